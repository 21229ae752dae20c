/*
 * Publishes the user's Elo as a score, rounded by adding .5 before truncating, so 1499.5 becomes
 * 1500.
 */
package unnamed;

public final class ProgressUpdateRunnable implements Runnable {
    private CurrentUser user;

    public ProgressUpdateRunnable(CurrentUser user) {
        this.user = user;
    }

    @Override
    public final void run() {
        BaseGameActivity.facebookHelper.publishScore((int)(user.getElo() + .5));
    }
}
