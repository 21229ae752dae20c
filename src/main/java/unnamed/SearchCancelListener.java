package unnamed;

import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.LobbyActivity;

/**
 * Closes the match dialog before passing control back to LobbyActivity.acceptMatch.
 */
final class SearchCancelListener implements View.OnClickListener {

    private MatchSearchTask owner;

    SearchCancelListener(MatchSearchTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppState.dismissMatchDialog();
        LobbyActivity.acceptMatch(owner.activity);
    }
}
