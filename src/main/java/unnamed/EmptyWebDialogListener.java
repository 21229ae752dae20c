/*
 * Web dialog completion listener that ignores both the returned values and any error.
 */
package unnamed;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;

public final class EmptyWebDialogListener implements WebDialog.OnCompleteListener {
    @Override
    public void onComplete(Bundle values, FacebookException error) {
    }
}
