/*
 * Refreshes the multiplayer game and discards any exception, unlike MultiplayerStarter, which
 * reports failures in an error dialog.
 */
package unnamed;

import com.ixredex.game.backgammon.samsung.paid.MultiplayerGame;

public final class SilentStartRunnable implements Runnable {
	private MultiplayerGame game;

	public SilentStartRunnable(MultiplayerGame game) {
		this.game = game;
	}

	public final void run() {
		try { MultiplayerGame.refresh(game); }
		catch (Exception ignored) {}
	}
}
