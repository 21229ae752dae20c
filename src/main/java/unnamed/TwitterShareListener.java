/*
 * Shares the invitation with an image through the app whose package is com.twitter.android, or
 * opens the service's website when no app accepts plain-text sends.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.MainActivity;
import com.ixredex.game.backgammon.samsung.paid.R;

import java.util.ArrayList;
import java.util.List;

public final class TwitterShareListener implements View.OnClickListener {
    private MainActivity activity;

    public TwitterShareListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        List<Intent> targetShareIntents = new ArrayList<Intent>();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        List<ResolveInfo> resInfos = activity.getPackageManager().queryIntentActivities(shareIntent, 0);

        // The website fallback runs only when no app at all handles plain-text ACTION_SEND, not
        // merely when that one package is missing.
        if (!resInfos.isEmpty()) {
            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;
                Intent targetedShare = new Intent(Intent.ACTION_SEND);

                String subject = MainActivity.getApp(activity).getShareSubject();
                String url = MainActivity.getApp(activity).getShareUrl();
                String body = activity.getString(R.string.I_love_playing_Backgammon_Join_me);

                // Only activities from this package are kept, each pinned to it with setPackage.
                if (packageName.equals("com.twitter.android")) {
                    // The intent is typed image/png and carries the bundled drawable as an
                    // android.resource stream URI, built from the package name and resource id,
                    // along with the subject and text.
                    targetedShare.setType("image/png");
                    targetedShare.putExtra(Intent.EXTRA_SUBJECT, subject);
                    targetedShare.putExtra(Intent.EXTRA_TEXT, body + "\n" + url);
                    targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.drawable.twitter3));
                    targetedShare.setPackage(packageName);

                    targetShareIntents.add(targetedShare);
                }
            }

            try {
                // The first intent heads the chooser, and any others become initial intents.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), activity.getString(R.string.lib_share));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                activity.startActivity(chooserIntent);
            } catch (Exception e) {
                // device has no twitter app installed and/or active on the system
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.twitter.com"));
            activity.startActivity(intent);
        }
    }
}
