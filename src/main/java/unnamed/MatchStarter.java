/*
 * Runnable that replaces the activity's interstitial ad with a newly created one. Any
 * RuntimeException during the swap is swallowed, so the task ends quietly.
 */
package unnamed;

import com.ixredex.app.Advertisement;
import com.ixredex.game.backgammon.samsung.paid.MatchActivity;

public final class MatchStarter  implements Runnable {
    private MatchActivity activity;

    public MatchStarter(MatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            MatchActivity.getInterstitialAd(this.activity);
            Advertisement.noOp2();
            MatchActivity.setInterstitialAd(this.activity, activity.createInterstitialAd());
        } catch(RuntimeException ex) {

        }
    }
}
