/*
 * Callback for a native Facebook dialog that does nothing on completion and, on error, only reads
 * the exception's message.
 */
package unnamed;

import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public final class FacebookDialogCallback implements FacebookDialog.Callback {
    @Override
    public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
        error.getMessage();
    }

    @Override
    public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
    }
}
