package unnamed;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	/**
	 * A dialog listener to dismiss a dialog
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The button index is ignored; any button closes the dialog.
		dialog.dismiss();
	}
}
