/*
 * Click handler that puts the current user's ProfilePictureView into the game screen's frame,
 * inset by a margin on every side, and then dismisses the dialog it was built with.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.widget.ProfilePictureView;
import com.ixredex.app.FacebookHelper;
import com.ixredex.game.backgammon.samsung.paid.MultiplayerGame;
import com.ixredex.game.backgammon.samsung.paid.R;

public final class PlayerPictureClickListener implements View.OnClickListener
{
    /**
     * Activity whose frame receives the picture view.
     */
    private MultiplayerGame game;
    /**
     * Dialog closed at the end of every click.
     */
    private Dialog dialog;

    public PlayerPictureClickListener(MultiplayerGame game, Dialog dialog)
    {
        super();
        this.game = game;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        // The view is looked up by the helper's current user id, so that user must already be set.
        ProfilePictureView profilePictureView = BaseGameActivity.facebookHelper.getProfileView(BaseGameActivity.facebookHelper.currentUser.getId());
        // The view matches the parent in width and height; the following lines cast these same
        // params back, inset them by one margin dimension on each side, and add the view at index 1.
        profilePictureView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ((FrameLayout.LayoutParams)profilePictureView.getLayoutParams()).leftMargin = (int)MultiplayerGame.getActiveGame().getResources().getDimension(R.dimen.multiplayer_game_player_picture_margin);
        ((FrameLayout.LayoutParams)profilePictureView.getLayoutParams()).rightMargin = (int)MultiplayerGame.getActiveGame().getResources().getDimension(R.dimen.multiplayer_game_player_picture_margin);
        ((FrameLayout.LayoutParams)profilePictureView.getLayoutParams()).topMargin = (int)MultiplayerGame.getActiveGame().getResources().getDimension(R.dimen.multiplayer_game_player_picture_margin);
        ((FrameLayout.LayoutParams)profilePictureView.getLayoutParams()).bottomMargin = (int)MultiplayerGame.getActiveGame().getResources().getDimension(R.dimen.multiplayer_game_player_picture_margin);
        ((FrameLayout)game.findViewById(R.id.multiplayer_game_frame)).addView(profilePictureView, 1);
        // The arrival listener is attached only while a session is open; without one the view is
        // still added, but gets no listener.
        if(FacebookHelper.isSessionOpen())
        {
            profilePictureView.setOnImageArrivedListener(new ProfilePictureArrivedListener(profilePictureView));
        }

        // The dialog closes whether or not a session is open.
        dialog.dismiss();
    }
}
