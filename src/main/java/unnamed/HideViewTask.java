/*
 * Runnable that hides the activity's chat window using GONE, so the window also gives up its
 * layout space.
 */
package unnamed;

import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.MatchActivity;

public final class HideViewTask implements Runnable {

    private MatchActivity activity;

    public HideViewTask(MatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MatchActivity.getChatWindow(this.activity).setVisibility(View.GONE);
    }
}
