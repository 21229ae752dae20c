/*
 * Removes a friend on the server and then from the local list, refreshes invite polling and the
 * friend view, and closes the player popup.
 */
package unnamed;

import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.MultiplayerGame;

import java.io.IOException;

public final class FriendDeleteListener implements View.OnClickListener {
    private MultiplayerGame game;
    private UserProfile player;

    public FriendDeleteListener(MultiplayerGame game, UserProfile player) {
        this.game = game;
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        // If removeFriend throws IOException, the local list, polling and popup stay as they were
        // and the error is shown.
        try {
            MultiplayerGame.getPlayer(game).removeFriend(player);
            MultiplayerGame.getFriends(game).remove(player);

            InvitePoller.updatePollState(MultiplayerGame.getFriends(game), MultiplayerGame.getFriendRequests(game));
            MultiplayerGame.showFriends(game);
            AppState.closePlayerPopup();
        } catch (IOException removeError) {
            new YesNoDialog(game, BaseGameActivity.controller.resolve(removeError)).show();
        }
    }
}
