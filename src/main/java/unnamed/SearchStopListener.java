package unnamed;

import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.LobbyActivity;

/**
 * Closes the match dialog before passing control back to LobbyActivity.refuseMatch.
 */
final class SearchStopListener implements View.OnClickListener {

    private MatchSearchTask owner;

    SearchStopListener(MatchSearchTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppState.dismissMatchDialog();
        LobbyActivity.refuseMatch(owner.activity);
    }
}
