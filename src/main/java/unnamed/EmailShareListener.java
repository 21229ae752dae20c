/*
 * Opens a mail composer through a chooser. The mail is prefilled with the app's share subject and
 * a body made of the invitation string followed by the share URL.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.MainActivity;
import com.ixredex.game.backgammon.samsung.paid.R;

public final class EmailShareListener implements View.OnClickListener {
    private MainActivity activity;

    public EmailShareListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        String shareUrl = MainActivity.getApp(activity).getShareUrl();
        String emailText = activity.getString(R.string.I_love_playing_Backgammon_Join_me);

        // A VIEW intent on a bare mailto: URI lets any mail handler open, with no recipient filled
        // in.
        Intent intentMessage = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"));
        intentMessage.putExtra(Intent.EXTRA_SUBJECT, MainActivity.getApp(activity).getShareSubject());
        intentMessage.putExtra(Intent.EXTRA_TEXT, emailText + "\n" + shareUrl);
        activity.startActivity(Intent.createChooser(intentMessage, "Send Email"));
    }
}
