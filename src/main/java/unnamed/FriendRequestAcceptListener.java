/*
 * Yes action of the dialog for an incoming friend request: it accepts the request, then refreshes
 * the game's friend list, its request list and the invite poller.
 */
package unnamed;

import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.MultiplayerGame;

import java.io.IOException;

final class FriendRequestAcceptListener implements View.OnClickListener
{
    private FriendRequestClickListener owner;
    private PendingRequest request;

    FriendRequestAcceptListener(FriendRequestClickListener owner, PendingRequest request)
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
            ((FriendRequest)request).accept();
            // Accepting changes the player's friend list, so that list is copied from the player
            // into the game before the friends view is redrawn.
            MultiplayerGame.setFriends(owner.game, MultiplayerGame.getPlayer(owner.game).getFriends());
            MultiplayerGame.showFriends(owner.game);
            MultiplayerGame.getFriendRequests(owner.game).remove(request);
            MultiplayerGame.showFriendRequests(owner.game);
            // Runs after both lists are updated, so the poller sees the new friend and the removed
            // request together.
            InvitePoller.updatePollState(MultiplayerGame.getFriends(owner.game), MultiplayerGame.getFriendRequests(owner.game));
        }
        catch(IOException ioe)
        {
            // If accept() throws, none of the list updates above run, and the resolved error
            // message is shown in a dialog.
            new YesNoDialog(owner.game, BaseGameActivity.controller.resolve(ioe)).show();
        }
    }
}
