/*
 * Handles a tap on a row of the friend-request list by opening a yes/no dialog whose buttons are
 * wired to listeners acting on that one request. Each listener receives this object, so it reaches
 * the shared game through the game field.
 */
package unnamed;

import com.ixredex.game.backgammon.samsung.paid.MultiplayerGame;
import com.ixredex.game.backgammon.samsung.paid.R;

public final class FriendRequestClickListener implements IntCallback
{
    /**
     * Read directly by the accept, decline and withdraw listeners, which live in the same package.
     */
    final MultiplayerGame game;

    public FriendRequestClickListener(MultiplayerGame game)
    {
        super();
        this.game = game;
    }

    @Override
    public final void onValue(int i)
    {
        // Rows count from 1, so row i maps to list index i - 1; tapping row 1 picks the first
        // request.
        PendingRequest pendingRequest = MultiplayerGame.getFriendRequests(game).get(i - 1);
        // FriendRequest asks to accept or decline; SentFriendRequest only offers a withdraw; any
        // other type does nothing.
        if(pendingRequest instanceof FriendRequest)
        {
            // The "%@" placeholder in the prompt text is replaced by the request's toString().
            YesNoDialog answerDialog = new YesNoDialog(game, game.getString(R.string.Friend_Requests), game.getString(R.string.Accept_friend_request_from_).replace("%@", pendingRequest.toString()));
            answerDialog.setYesListener(new FriendRequestAcceptListener(this, pendingRequest));
            answerDialog.setNoListener(new FriendRequestDeclineListener(this, pendingRequest));
            answerDialog.show();
        } else
        if(pendingRequest instanceof SentFriendRequest)
        {
            YesNoDialog withdrawDialog = new YesNoDialog(game, game.getString(R.string.Friend_Requests), game.getString(R.string.Withdraw_friend_request_to_).replace("%@", pendingRequest.toString()));
            withdrawDialog.setYesListener(new FriendRequestWithdrawListener(this, pendingRequest));
            withdrawDialog.show();
        }
    }
}
