/*
 * Finishes the multiplayer game activity whenever the startup error dialog is dismissed, reaching
 * it through StartErrorDialog's starter.
 */
package unnamed;

import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
	private StartErrorDialog dialogRunnable;

	FinishOnDismissListener(StartErrorDialog dialogRunnable) {
		this.dialogRunnable = dialogRunnable;
	}

	public final void onDismiss(DialogInterface dialog) {
		dialogRunnable.starter.game.finish();
	}
}
