package unnamed;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;
import com.ixredex.app.FacebookHelper;

/**
 * Handles both the success and the failure outcome of a web dialog.
 */
public final class WebDialogStatusListener implements WebDialog.OnCompleteListener {

    @Override
    public void onComplete(Bundle values, FacebookException error) {
        // Success here requires a non-empty bundle and no error.
        if (values != null && !values.isEmpty() && error == null) {
            BackgammonHostReward callback = FacebookHelper.sharedCallback;
        } else {
            BackgammonHostReward callback = FacebookHelper.sharedCallback;
        }
    }
}
