package unnamed;

import com.ixredex.game.backgammon.samsung.paid.MatchActivity;

public final class JoinMatchRunnable implements Runnable {
    private MatchActivity activity;
    private String matchId;

    public JoinMatchRunnable(MatchActivity activity, String matchId) {
        this.activity = activity;
        this.matchId = matchId;
    }

    @Override
    public final void run() {
        try {
            // matchId must be a decimal integer. A parse failure or any join error is swallowed
            // silently.
            AppState.showConfirmDialog(activity, new UserProfile(Integer.parseInt(matchId)), null, null);
        } catch (Exception e) {}
    }
}
