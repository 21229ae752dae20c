/*
 * Click handler that opens the achievements screen through Achievement.showAchievements, whatever
 * view was clicked.
 */
package unnamed;

import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.Achievement;

public final class AchievementFirstListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        Achievement.showAchievements();
    }
}
