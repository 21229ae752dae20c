/*
 * Runnable that makes the activity's chat window visible and then gives focus to the chat input.
 */
package unnamed;

import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.MatchActivity;

public final class ShowAndFocusTask implements Runnable {

    private MatchActivity activity;

    public ShowAndFocusTask(MatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MatchActivity.getChatWindow(activity).setVisibility(View.VISIBLE);
        // Focus is requested only after the window is shown, because a view that is not visible
        // cannot take focus.
        MatchActivity.getChatEdit(activity).requestFocus();
    }
}
