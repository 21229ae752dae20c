/*
 * Dismisses the dialog given at construction whenever the view this listener is attached to is
 * clicked.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses a dialog
 */
final class DialogDismissListener implements View.OnClickListener {
	private Dialog dialog;
	
	DialogDismissListener(final Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final View v) {
		this.dialog.dismiss();
	}
}
