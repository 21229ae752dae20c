/*
 * Folding bar tied to a statistics screen. Every expand or collapse also makes this bar the
 * screen's current stats view, loads the player stats stored in its tag, and enables the clear
 * button only while the bar is expanded.
 */
package unnamed;

import android.content.Context;

import com.ixredex.game.backgammon.samsung.paid.UserStatisticsActivity;
import com.ixredex.game.backgammon.samsung.paid.widget.FoldingBar;

public final class UserFoldingBar extends FoldingBar {

    private UserStatisticsActivity statisticsActivity;

    public UserFoldingBar(UserStatisticsActivity activity, Context context) {
        super(context);
        this.statisticsActivity = activity;
    }

    @Override
    public final void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
        // The tag must hold a PlayerStats, or the cast fails.
        UserStatisticsActivity.setStatistics(statisticsActivity, (PlayerStats)getTag());
        UserStatisticsActivity.setStatsView(statisticsActivity, this);
        UserStatisticsActivity.setClearButtonEnabled(statisticsActivity, expanded);
    }
}
