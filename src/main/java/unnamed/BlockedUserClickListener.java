/*
 * Asks for confirmation before unblocking the tapped entry of the blocked-user list; the yes
 * button hands that user to BlockedUserRemoveConfirm.
 */
package unnamed;

import com.ixredex.game.backgammon.samsung.paid.MultiplayerGame;
import com.ixredex.game.backgammon.samsung.paid.R;

public final class BlockedUserClickListener implements IntCallback {
    final MultiplayerGame game;

    public BlockedUserClickListener(MultiplayerGame game) {
        this.game = game;
    }

    @Override
    public final void onValue(int index) {
        // The index is one-based, so index 1 selects element 0 of the blocked list.
        final UserProfile player = MultiplayerGame.getBlockedUsers(game).get(index - 1);
        YesNoDialog confirmRemove = new YesNoDialog(
            game, game.getString(R.string.Blocked_Users),
            game.getString(R.string.Really_remove__from_your_blocklist).replace("%@", player.toString())
        );
        confirmRemove.setYesListener(new BlockedUserRemoveConfirm(this, player));
        confirmRemove.show();
    }
}
