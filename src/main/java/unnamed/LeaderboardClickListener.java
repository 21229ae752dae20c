package unnamed;

import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.LeaderboardActivity;

/**
 * Sends a click to LeaderboardActivity.inviteFriend with the match id captured when the listener
 * was built.
 */
public final class LeaderboardClickListener implements View.OnClickListener {
    private LeaderboardActivity activity;
    private String matchId;

    public LeaderboardClickListener(LeaderboardActivity activity, String matchId) {
        this.activity = activity;
        this.matchId = matchId;
    }

    @Override
    public void onClick(View v) {
        LeaderboardActivity.inviteFriend(activity, matchId);
    }
}
