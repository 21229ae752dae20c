package unnamed;

import com.ixredex.game.backgammon.samsung.paid.MatchActivity;

public final class JoinMatchRunnable implements Runnable {
    private MatchActivity activity;
    private String playerId;

    public JoinMatchRunnable(MatchActivity activity, String playerId) {
        this.activity = activity;
        this.playerId = playerId;
    }

    @Override
    public final void run() {
        try {
            // playerId must be a decimal integer. A parse failure or any other error is swallowed
            // silently.
            AppState.showConfirmDialog(activity, new UserProfile(Integer.parseInt(playerId)), null, null);
        } catch (Exception e) {}
    }
}
