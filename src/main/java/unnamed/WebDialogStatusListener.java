package unnamed;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;

/**
 * Ignores the outcome of a web dialog, whether it succeeded or failed.
 */
public final class WebDialogStatusListener implements WebDialog.OnCompleteListener {

    @Override
    public void onComplete(Bundle values, FacebookException error) {
    }
}
