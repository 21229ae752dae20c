/*
 * Click handler that closes the given dialog and then asks the shared Facebook helper to open a
 * session.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    private Dialog dialog;

    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        BaseGameActivity.facebookHelper.openSession();
    }

}
