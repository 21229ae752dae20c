/*
 * Runnable that launches the store screen for the held activity each time it runs.
 */
package unnamed;

import com.ixredex.game.backgammon.samsung.paid.MatchActivity;
import com.ixredex.game.backgammon.samsung.paid.Product;

public final class AdRemovalTask implements Runnable {

    /**
     * Held only to be passed to the store launcher.
     */
    private MatchActivity activity;

    public AdRemovalTask(MatchActivity writer) {
        this.activity = writer;
    }

    @Override
    public final void run() {
        Product product = Product.AD_REMOVAL;
        Product.launchStore(activity);
    }
}
