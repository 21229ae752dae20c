/*
 * Click handler that dismisses the dialog supplied at construction on any click; the dialog must
 * be non-null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public final class HideDialogListener implements View.OnClickListener
{
    private Dialog dialog;

    public HideDialogListener(Dialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
