/*
 * Click handler that opens the leaderboard through Achievement.showLeaderboard, ignoring the
 * clicked view.
 */
package unnamed;

import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.Achievement;

public final class AchievementOpenListener implements View.OnClickListener {
    public final void onClick(View view) {
        Achievement.showLeaderboard();
    }
}
