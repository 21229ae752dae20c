/*
 * Click handler that opens the leaderboard through Achievement.showLeaderboard, whatever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.Achievement;

public final class AchievementSecondListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        Achievement.showLeaderboard();
    }
}
