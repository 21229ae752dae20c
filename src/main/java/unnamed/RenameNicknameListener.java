/*
 * Applies the nickname typed in the rename dialog to the player and shows the new name in the game
 * view.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.MultiplayerGame;
import com.ixredex.game.backgammon.samsung.paid.R;

import java.io.IOException;

public final class RenameNicknameListener implements View.OnClickListener {
	private MultiplayerGame game;
	private Dialog dialog;

	public RenameNicknameListener(MultiplayerGame game, Dialog dialog) {
		this.game = game;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		String newNick = AppUtil.getText(dialog.findViewById(R.id.mutliplayer_game_popup_rename_username));

		// Blank input shows a missing-nickname message and keeps the dialog open without
		// contacting the server.
		if (AppUtil.isNotBlank(newNick)) {
			// If changeNickname throws IOException, the name view is left untouched and the dialog
			// stays open.
			try {
				MultiplayerGame.getPlayer(game).changeNickname(newNick);
				MultiplayerGame.getPlayerNameView(game).setText(MultiplayerGame.getPlayer(game).toString());
				dialog.dismiss();
			} catch (IOException renameError) {
				new YesNoDialog(game, BaseGameActivity.controller.resolve(renameError)).show();
			}
		} else { new YesNoDialog(game, R.string.Missing_nickname_Please_enter_a_nickname).show(); }
	}
}
