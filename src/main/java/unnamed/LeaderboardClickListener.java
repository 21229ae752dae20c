package unnamed;

import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.LeaderboardActivity;

/**
 * Sends a click to LeaderboardActivity.inviteFriend with the Facebook id captured when the listener
 * was built.
 */
public final class LeaderboardClickListener implements View.OnClickListener {
    private LeaderboardActivity activity;
    private String facebookId;

    public LeaderboardClickListener(LeaderboardActivity activity, String facebookId) {
        this.activity = activity;
        this.facebookId = facebookId;
    }

    @Override
    public void onClick(View v) {
        LeaderboardActivity.inviteFriend(activity, facebookId);
    }
}
