package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.FBAchievements;
import com.ixredex.game.backgammon.samsung.paid.MainActivity;
import com.ixredex.game.backgammon.samsung.paid.R;

public final class FacebookLikeListener implements View.OnClickListener {

    private MainActivity activity;

    public FacebookLikeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both branches start their activities through shareHelper.activity, not through this
        // listener's own activity field.
        ShareHelper shareHelper = new ShareHelper(activity);

        // Here we try to open the Facebook app, if it doesn't exist, it will open in the browser.
        try {
            // This line should cause an exception, if the Facebook app is absent.
            shareHelper.activity.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://profile/YOUR_PAGE_ID"));
            // CLEAR_WHEN_TASK_RESET lets the opened page be cleared when the task is reset, and
            // NEW_TASK starts it in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareHelper.activity.startActivity(Intent.createChooser(intent, shareHelper.activity.getString(R.string.lib_like_us_with)));
        } catch (PackageManager.NameNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.facebook.com/examplestudio"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only this fallback is started for a result, with request code 2, so the activity's
            // onActivityResult can see it come back.
            shareHelper.activity.startActivityForResult(Intent.createChooser(intent, shareHelper.activity.getString(R.string.lib_like_us_with)), 2);
        }
        // The award happens after either branch. It does not depend on whether the user actually
        // likes the page.
        FBAchievements.FAITHFUL_FAN.award(activity);
    }
}
