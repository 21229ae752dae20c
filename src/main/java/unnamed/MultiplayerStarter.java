package unnamed;

import com.ixredex.game.backgammon.samsung.paid.MultiplayerGame;

public final class MultiplayerStarter implements Runnable {
	final MultiplayerGame game;

	public MultiplayerStarter(MultiplayerGame game) {
		this.game = game;
	}

	public final void run() {
		// Failures are posted to AppUtil.mainHandler so the error dialog is built there.
		try { MultiplayerGame.refresh(game); }
		catch (Exception error) {
			AppUtil.mainHandler.post(new StartErrorDialog(this, error));
		}
	}
}
