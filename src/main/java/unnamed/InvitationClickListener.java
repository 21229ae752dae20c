/*
 * Opens InvitationResponseActivity for the tapped invite, handing over the invite's id and the
 * OPEN state as intent extras.
 */
package unnamed;

import android.content.Intent;

import com.ixredex.game.backgammon.samsung.paid.InvitationResponseActivity;
import com.ixredex.game.backgammon.samsung.paid.MultiplayerGame;
import com.ixredex.game.backgammon.samsung.paid.net.InvitationState;

public final class InvitationClickListener implements IntCallback
{
    private MultiplayerGame game;

    public InvitationClickListener(MultiplayerGame game)
    {
        super();
        this.game = game;
    }

    @Override
    public final void onValue(int i)
    {
        Intent intent = new Intent(game, InvitationResponseActivity.class);
        // Rows count from 1, so row i reads invite i - 1 from the game's list.
        intent.putExtra("com.ixredex.game.backgammon.samsung.paid.intent.extra.id", MultiplayerGame.getInvites(game).get(i - 1).id);
        intent.putExtra("com.ixredex.game.backgammon.samsung.paid.intent.extra.state", InvitationState.OPEN);
        // The game activity serves as the context that starts the new activity.
        game.startActivity(intent);
    }
}
