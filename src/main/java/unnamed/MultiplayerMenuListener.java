/*
 * Click handler that opens the country picker of the multiplayer game it was built with, ignoring
 * the clicked view.
 */
package unnamed;

import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.MultiplayerGame;

public final class MultiplayerMenuListener implements View.OnClickListener {
	private MultiplayerGame game;

	public MultiplayerMenuListener(MultiplayerGame game) {
		this.game = game;
	}

	@Override
	public final void onClick(View view) {
		MultiplayerGame.showCountryPicker(game);
	}
}
