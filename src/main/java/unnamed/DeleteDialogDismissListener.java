package unnamed;

import android.view.View;

/**
 * A listener to dismiss the Really Delete dialog
 */
public final class DeleteDialogDismissListener implements View.OnClickListener {
	public 	final void onClick(View v) {
		// Closes the dialog last stored by DeleteConfirmListener.
		AppState.deleteDialog.dismiss();
	}
}
