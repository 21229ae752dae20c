/*
 * Opens a share chooser that offers every app accepting plain-text sends, apart from a fixed
 * exclusion list. Each app gets the share subject and the invitation text followed by the share
 * URL.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.MainActivity;
import com.ixredex.game.backgammon.samsung.paid.R;

import java.util.ArrayList;
import java.util.List;

public final class ShareChooserListener implements View.OnClickListener {
    private MainActivity activity;

    public ShareChooserListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String subject = MainActivity.getApp(activity).getShareSubject();
        String url = MainActivity.getApp(activity).getShareUrl();
        String message = activity.getString(R.string.I_love_playing_Backgammon_Join_me);

        List<Intent> targetShareIntents = new ArrayList<Intent>();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Queries the activities that handle an implicit plain-text ACTION_SEND; an empty result
        // makes the click do nothing.
        List<ResolveInfo> resInfos = activity.getPackageManager().queryIntentActivities(shareIntent, 0);

        if (!resInfos.isEmpty()) {
            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;
                Intent targetedShare = new Intent(Intent.ACTION_SEND);

                // All three branches set the same type, subject and text, so every target receives
                // identical content.
                if (packageName.equals("com.google.android.apps.plus")) {
                    targetedShare.setType("text/plain");
                    targetedShare.putExtra(Intent.EXTRA_SUBJECT, subject);
                    targetedShare.putExtra(Intent.EXTRA_TEXT, message + "\n" + url);

                } else if (packageName.equals("com.android.mms")) {
                    targetedShare.setType("text/plain");
                    targetedShare.putExtra(Intent.EXTRA_SUBJECT, subject);
                    targetedShare.putExtra(Intent.EXTRA_TEXT, message + "\n" + url);


                } else {
                    targetedShare.setType("text/plain");
                    targetedShare.putExtra(Intent.EXTRA_SUBJECT, subject);
                    targetedShare.putExtra(Intent.EXTRA_TEXT, message + "\n" + url);
                }

                // Packages in this list get no intent and never appear in the chooser; every other
                // package is pinned with setPackage.
                if ((packageName.equals("xcxin.filexpert") || packageName.equals("com.sina.weibo") ||
                     packageName.equals("com.sina.news")   || packageName.equals("com.facebook.katana") ||
                     packageName.equals("com.twitter.android"))) {
                } else {
                    targetedShare.setPackage(packageName);
                    targetShareIntents.add(targetedShare);
                }
            }

            try {
                // The first targeted intent becomes the chooser's main entry and the rest are
                // added as initial intents, so each app appears once. If every app was excluded,
                // remove(0) throws and the catch leaves the click without effect.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), activity.getString(R.string.lib_share));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                activity.startActivity(chooserIntent);
            } catch (Exception e) {
            }
        }
    }
}
