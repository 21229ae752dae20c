/*
 * Click handler that shares the app's share link, with a fixed story text, through the Facebook
 * share dialog when a session is open. Otherwise it asks the helper to open a session. The
 * dialog's pending call is handed to the helper's uiHelper so that the result can be tracked.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.facebook.widget.FacebookDialog;
import com.ixredex.app.FacebookHelper;
import com.ixredex.game.backgammon.samsung.paid.MainActivity;
import com.ixredex.game.backgammon.samsung.paid.R;

public final class FacebookShareListener implements View.OnClickListener {
    private MainActivity activity;

    public FacebookShareListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FacebookHelper fbh = BaseGameActivity.facebookHelper;
        String link = MainActivity.getApp(activity).getShareLink();
        String story = activity.getString(R.string.I_love_playing_Backgammon_Join_me);
        // No picture is set, and the builder receives null.
        String picture = null;
        if (FacebookHelper.isSessionOpen()) {
            try {
                FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(fbh.activity)
                        .setLink(link)
                        .setDescription(story)
                        .setPicture(picture)
                        .build();
                // present() shows the dialog. Its pending call is registered so that the outcome
                // comes back through uiHelper.
                fbh.uiHelper.trackPendingDialogCall(shareDialog.present());
            } catch (Exception e) {
                // Any exception from building or presenting the dialog falls back to opening the
                // Facebook website in a browser.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.facebook.com"));
                fbh.activity.startActivity(intent);
            }
        } else {
            // On this path the click shares nothing. It only starts the login.
            fbh.openSession();
        }
    }
}
