/*
 * Click handler that starts the game's image picker and then dismisses the dialog it was built
 * with; the clicked view is not used.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.MultiplayerGame;

public final class CloseAndClearListener implements View.OnClickListener {
    private MultiplayerGame game;
    private Dialog dialog;

    public CloseAndClearListener(MultiplayerGame game, Dialog dialog) {
        this.game = game;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MultiplayerGame.launchImagePicker(game);
        dialog.dismiss();
    }
}
