/*
 * Handles the add-friend dialog's confirm button. It sends a friend request for the typed
 * nickname, records the result, refreshes the request list, closes the dialog and updates invite
 * polling.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.MultiplayerGame;
import com.ixredex.game.backgammon.samsung.paid.R;

import java.io.IOException;

public final class AddFriendListener implements View.OnClickListener {
	private MultiplayerGame game;
	private Dialog dialog;

	public AddFriendListener(MultiplayerGame game, Dialog dialog) {
		this.game = game;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// If the request throws IOException, nothing is added, the dialog stays open and the
		// resolved error is shown.
		try {
			MultiplayerGame.getFriendRequests(game).add(
				MultiplayerGame.getPlayer(game).sendFriendRequestByNickname(AppUtil.getText(
					dialog.findViewById(R.id.mutliplayer_game_popup_addfriends_username)
				))
			);

			MultiplayerGame.showFriendRequests(game);
			dialog.dismiss();

			InvitePoller.updatePollState(MultiplayerGame.getFriends(game), MultiplayerGame.getFriendRequests(game));
		} catch (IOException e) {
			new YesNoDialog(game, BaseGameActivity.controller.resolve(e)).show();
		}
	}
}
