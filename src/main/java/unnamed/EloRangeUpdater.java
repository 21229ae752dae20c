/*
 * Runnable that refreshes the lobby's Elo range bar and its caption from the activity's current
 * range and the matchmaker's rating.
 */
package unnamed;

import com.ixredex.game.backgammon.samsung.paid.LobbyActivity;
import com.ixredex.game.backgammon.samsung.paid.R;

public final class EloRangeUpdater implements Runnable {
    private LobbyActivity activity;

    public EloRangeUpdater(LobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LobbyActivity.getEloRangeBar(activity).setProgress(LobbyActivity.getEloRange(activity));
        // The caption bounds are the rating minus and plus the range, each rounded, so Elo 1500
        // with range 200 shows 1300 and 1700.
        LobbyActivity.getEloTitle(activity).setText(String.format(
            activity.getString(R.string.Current_elo_range_d__d),
            Math.round(LobbyActivity.getMatchmaker(activity).getElo() - LobbyActivity.getEloRange(activity)),
            Math.round(LobbyActivity.getMatchmaker(activity).getElo() + LobbyActivity.getEloRange(activity))));
    }
}
