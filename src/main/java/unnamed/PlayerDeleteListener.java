package unnamed;

import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.MultiplayerGame;

import java.io.IOException;

public final class PlayerDeleteListener implements View.OnClickListener {
    private MultiplayerGame game;
    private UserProfile player;

    public PlayerDeleteListener(MultiplayerGame game, UserProfile player) {
        this.game = game;
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The popup closes only after the invite is sent. An IOException is shown as an error
            // dialog.
            AppState.inviteUser(player);
            AppState.closePlayerPopup();
        } catch (IOException e) {
            new YesNoDialog(game, BaseGameActivity.controller.resolve(e)).show();
        }
    }
}
