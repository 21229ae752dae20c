/*
 * No action of the dialog for an incoming friend request: it rejects the request, removes it from
 * the game's request list, updates the invite poller and redraws the request view.
 */
package unnamed;

import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.MultiplayerGame;

import java.io.IOException;

final class FriendRequestDeclineListener implements View.OnClickListener
{
    private FriendRequestClickListener owner;
    private PendingRequest request;

    FriendRequestDeclineListener(FriendRequestClickListener owner, PendingRequest request)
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
            ((FriendRequest)request).reject();
            MultiplayerGame.getFriendRequests(owner.game).remove(request);
            // Declining leaves the friend list unchanged, so only the request list differs from
            // before.
            InvitePoller.updatePollState(MultiplayerGame.getFriends(owner.game), MultiplayerGame.getFriendRequests(owner.game));
            MultiplayerGame.showFriendRequests(owner.game);
        }
        catch(IOException ioe)
        {
            // If reject() throws, the request stays in the list and the resolved error message is
            // shown in a dialog.
            new YesNoDialog(owner.game, BaseGameActivity.controller.resolve(ioe)).show();
        }
    }
}
