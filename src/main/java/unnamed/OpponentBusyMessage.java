/*
 * Replaces the text of a view, which must be a TextView, with the opponent-busy notice and the
 * offline-play hint, separated by a blank line.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.ixredex.game.backgammon.samsung.paid.R;

public final class OpponentBusyMessage implements Runnable {
    private View view;

    public OpponentBusyMessage(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        ((TextView) view).setText(
            view.getContext().getString(R.string.Opponent_is_playing_another_online_game)
            + "\n\n" + view.getContext().getString(R.string.You_can_play_an_offline_match_in_the_meantime)
        );
    }
}
