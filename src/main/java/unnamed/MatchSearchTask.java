/*
 * Runnable that sets the lobby status to searching and shows the match dialog for the given
 * opponent profile. It wires the dialog's two buttons to listeners that dismiss the dialog and
 * report back to the lobby.
 */
package unnamed;

import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.LobbyActivity;
import com.ixredex.game.backgammon.samsung.paid.R;

public final class MatchSearchTask implements Runnable {

    /**
     * Package-visible so that both listeners can reach the lobby through their owner.
     */
    final LobbyActivity activity;
    private UserProfile request;

    public MatchSearchTask(LobbyActivity activity, UserProfile request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void run() {

        LobbyActivity.getStatusView(activity).setText(
                activity.getString(R.string.Searching_for_another_match) + "...");

        final View.OnClickListener onCancel = new SearchCancelListener(this);
        final View.OnClickListener onOpponentFound = new SearchStopListener(this);

        // SearchStopListener, passed second, ends in LobbyActivity.refuseMatch.
        // SearchCancelListener, passed third, ends in acceptMatch.
        AppState.showMatchDialog(activity, request, onOpponentFound, onCancel, true);
    }

}
