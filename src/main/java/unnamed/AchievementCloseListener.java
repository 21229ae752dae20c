/*
 * Click handler that opens the achievements screen through Achievement.showAchievements, ignoring
 * the clicked view.
 */
package unnamed;

import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.Achievement;

public final class AchievementCloseListener implements View.OnClickListener {
    public final void onClick(View view) {
        Achievement.showAchievements();
    }
}
