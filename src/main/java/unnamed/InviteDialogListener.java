/*
 * Turns the result of a Facebook invite web dialog into a call on the shared reward callback.
 */
package unnamed;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;
import com.ixredex.app.FacebookHelper;

public final class InviteDialogListener implements WebDialog.OnCompleteListener {
    @Override
    public void onComplete(Bundle values, FacebookException error) {
        if (values != null && error == null && values.size() > 0) {
            // The count is the bundle size minus one. Four entries give 3, and one entry gives 0,
            // which BackgammonHostReward ignores.
            FacebookHelper.sharedCallback.grantReward(true, values.size() - 1);
        } else {
            FacebookHelper.sharedCallback.grantReward(false, 0);
        }
    }
}
