/*
 * When a Facebook profile image finishes loading, hands its drawable to MultiplayerGame as the
 * profile picture. This happens only while a shared reward callback is set.
 */
package unnamed;

import android.widget.ImageView;

import com.facebook.widget.ProfilePictureView;
import com.ixredex.app.FacebookHelper;
import com.ixredex.game.backgammon.samsung.paid.MultiplayerGame;

public final class ProfilePictureArrivedListener implements ProfilePictureView.OnImageArrivedListener {
    private ProfilePictureView view;

    public ProfilePictureArrivedListener(ProfilePictureView view) {
        this.view = view;
    }

    @Override
    public void onArrive(ImageView image) {
        // If no shared callback is set, the arrived image is dropped and MultiplayerGame keeps its
        // current picture.
        if (FacebookHelper.sharedCallback != null) {
            BackgammonHostReward callback = FacebookHelper.sharedCallback;
            view.getProfileId();
            MultiplayerGame.setProfilePicture(image.getDrawable());
        }
    }
}
