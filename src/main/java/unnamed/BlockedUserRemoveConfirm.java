/*
 * Yes-button action for unblocking a user; it reaches the game through the parent listener's
 * package-visible field.
 */
package unnamed;

import android.content.DialogInterface;

import com.ixredex.game.backgammon.samsung.paid.MultiplayerGame;

import java.io.IOException;

final class BlockedUserRemoveConfirm implements DialogInterface.OnClickListener {
    private BlockedUserClickListener parent;
    private UserProfile player;

    BlockedUserRemoveConfirm(BlockedUserClickListener parent, UserProfile player) {
        this.parent = parent;
        this.player = player;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The server call runs first, so if removeBlock throws IOException, the local list and the
        // display stay unchanged and the error is shown instead.
        try {
            MultiplayerGame.getPlayer(parent.game).removeBlock(player);
            MultiplayerGame.getBlockedUsers(parent.game).remove(player);
            MultiplayerGame.showBlockedUsers(parent.game);
        } catch (IOException removeError) {
            new YesNoDialog(parent.game, BaseGameActivity.controller.resolve(removeError)).show();
        }
    }
}
