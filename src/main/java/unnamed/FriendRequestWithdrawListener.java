/*
 * Withdraws a friend request the player sent, then drops it from the game's request list, passes
 * both lists to the invite poller and redraws the request view; an IOException from any step shows
 * the resolved error instead.
 */
package unnamed;

import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.MultiplayerGame;

import java.io.IOException;

/**
 * Yes action for a SentFriendRequest; the cast holds because only that branch attaches it.
 */
final class FriendRequestWithdrawListener implements View.OnClickListener
{
    private FriendRequestClickListener owner;
    private PendingRequest request;

    FriendRequestWithdrawListener(FriendRequestClickListener owner, PendingRequest request)
    {
        super();
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void onClick(View view)
    {
        try
        {
            ((SentFriendRequest)request).withdraw();
            // Removal happens only after withdraw() returns, so a failed withdraw keeps the entry
            // listed.
            MultiplayerGame.getFriendRequests(owner.game).remove(request);
            InvitePoller.updatePollState(MultiplayerGame.getFriends(owner.game), MultiplayerGame.getFriendRequests(owner.game));
            MultiplayerGame.showFriendRequests(owner.game);
        }
        catch(IOException ioe)
        {
            new YesNoDialog(owner.game, BaseGameActivity.controller.resolve(ioe)).show();
        }
    }
}
