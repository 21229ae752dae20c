/*
 * Holds an achievement and an amount, and submits that amount through submitValue when run, so the
 * submission can be queued or posted.
 */
package unnamed;

import com.ixredex.game.backgammon.samsung.paid.Achievement;

public final class AchievementUnlockRunnable implements Runnable {
    private Achievement achievement;
    private long amount;

    public AchievementUnlockRunnable(Achievement achievement, long amount) {
        this.achievement = achievement;
        this.amount = amount;
    }

    public final void run() {
        achievement.submitValue(amount);
    }
}
