/*
 * Runnable that records a progress percentage for one achievement id and, for one particular id
 * only, also passes the same percentage to a second achievement award through the activity.
 */
package unnamed;

import com.ixredex.game.backgammon.samsung.paid.Achievement;
import com.ixredex.game.backgammon.samsung.paid.FBAchievements;
import com.ixredex.game.backgammon.samsung.paid.MatchActivity;

public final class AchievementProgressTask implements Runnable {

    private MatchActivity activity;
    private String achievementId;
    private float progress;

    public AchievementProgressTask(MatchActivity activity, String achievementId, float progress) {
        this.activity = activity;
        this.achievementId = achievementId;
        this.progress = progress;
    }

    @Override
    public final void run() {
        // Every id is updated here first; the extra award below is an addition, not a replacement.
        Achievement.fromAppleId(achievementId).setProgressPercent(progress);
        if (achievementId.equals("grp.DicesAreNotRigged")) {
            FBAchievements.GAME_OF_CHANCE.awardPercent(activity, progress);
        }
    }
}
