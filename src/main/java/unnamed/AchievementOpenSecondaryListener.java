/*
 * A second click handler that also opens the leaderboard through Achievement.showLeaderboard,
 * whichever view fired it.
 */
package unnamed;

import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.Achievement;

public final class AchievementOpenSecondaryListener implements View.OnClickListener {
    public final void onClick(View view) {
        Achievement.showLeaderboard();
    }
}
