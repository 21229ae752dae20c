/*
 * Runnable that closes the match dialog and updates the lobby status to say that the opponent
 * refused and that searching goes on.
 */
package unnamed;

import com.ixredex.game.backgammon.samsung.paid.LobbyActivity;
import com.ixredex.game.backgammon.samsung.paid.R;

public final class OpponentRefusedRunnable implements Runnable {
    private LobbyActivity activity;

    public OpponentRefusedRunnable(LobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        AppState.dismissMatchDialog();

        String message = activity.getString(R.string.Opponent_refused_match);
        // Builds two lines separated by a blank line, such as "<refused text>.\n\n<searching
        // text>...".
        LobbyActivity.getStatusView(activity).setText(
                (message + ".\n\n" + activity.getString(R.string.Searching_for_another_match)) + "...");
    }
}
