/*
 * Shows a startup failure as a dialog whose dismissal finishes the game activity; if the dialog
 * cannot be built or shown, the activity finishes at once.
 */
package unnamed;

final class StartErrorDialog implements Runnable {
	final MultiplayerStarter starter;
	private Exception error;

	StartErrorDialog(MultiplayerStarter starter, Exception error) {
		this.starter = starter;
		this.error = error;
	}

	public final void run() {
		try {
			YesNoDialog dialog = new YesNoDialog(starter.game, BaseGameActivity.controller.resolve(error));
			dialog.setOnDismissListener(new FinishOnDismissListener(this));
			dialog.show();
		} catch (Exception dialogError) { starter.game.finish(); }
	}
}
