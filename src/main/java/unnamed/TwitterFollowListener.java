/*
 * Click handler that sends the user to follow a Twitter account. It prefers an installed Twitter
 * client and otherwise uses a browser, in both cases through a chooser. A package lookup decides
 * the branch, and its NameNotFoundException leads to the web profile.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.MainActivity;
import com.ixredex.game.backgammon.samsung.paid.R;

import java.util.List;

public final class TwitterFollowListener implements View.OnClickListener {

    private MainActivity activity;

    public TwitterFollowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Here we try to open the twitter client, if it doesn't exist, it will open in the browser.
        try {
            // This line should cause an error, if the twitter client is absent.
            activity.getPackageManager().getApplicationInfo("com.twitter.android", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.twitter.com/#!/examplestudio/following"));
            // Lists every activity that can view the URL, so that the intent can be pinned to one
            // that looks like a Twitter client.
            List<ResolveInfo> matches = activity.getPackageManager().queryIntentActivities(intent, 0);
            // When the client is installed but no activity matches, the loop ends and the click
            // opens nothing.
            if (!matches.isEmpty()) {
                for (ResolveInfo info : matches) {
                    // A match is "twi" anywhere in the package or class name, ignoring case. The
                    // first match wins, and the method then returns.
                    if (info.activityInfo.packageName.toLowerCase().contains("twi")
                            || info.activityInfo.name.toLowerCase().contains("twi")) {
                        // setPackage limits the chooser to activities in the matched package.
                        intent.setPackage(info.activityInfo.packageName);
                        activity.startActivity(
                                Intent.createChooser(intent, activity.getString(R.string.lib_follow_us_with)));
                        return;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.twitter.com/examplestudio/"));
            // CLEAR_WHEN_TASK_RESET lets the page be cleared when the task is reset. This fallback
            // is started for a result with request code 3.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivityForResult(
                    Intent.createChooser(intent, activity.getString(R.string.lib_follow_us_with)),
                    3);
        }
    }
}
