/*
 * Runnable that closes the lobby and starts MatchActivity for the given match, passing its id
 * under the "matchID" extra.
 */
package unnamed;

import android.content.Intent;

import com.ixredex.game.backgammon.samsung.paid.LobbyActivity;
import com.ixredex.game.backgammon.samsung.paid.MatchActivity;

public final class MatchStartRunnable implements Runnable {
    private LobbyActivity activity;
    private String matchId;

    public MatchStartRunnable(LobbyActivity activity, String matchId) {
        this.activity = activity;
        this.matchId = matchId;
    }

    @Override
    public void run() {
        // finish() only marks the lobby to close after this returns, so the activity can still
        // start MatchActivity below.
        activity.finish();
        final Intent gameIntent = new Intent(activity, MatchActivity.class);
        gameIntent.putExtra("matchID", matchId);
        activity.startActivity(gameIntent);
    }
}
