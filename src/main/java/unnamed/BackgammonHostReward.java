/*
 * Awards the BACKGAMMON_HOST Facebook achievement to the owning activity, using a count taken from
 * a dialog's result.
 */
package unnamed;

import com.ixredex.game.backgammon.samsung.paid.FBAchievements;

public final class BackgammonHostReward {

    private BaseGameActivity owner;

    public BackgammonHostReward(BaseGameActivity activity) {
        owner = activity;
    }

    public void grantReward(boolean result, int requestCount) {
        // Nothing is awarded on failure or a zero count, so (true, 0) and (false, 3) both do
        // nothing.
        if (result && requestCount > 0) {
            FBAchievements.BACKGAMMON_HOST.awardCount(owner, requestCount);
        }
    }
}
