/*
 * MoreGames2 variant that treats a device as a tablet when its screen height is at least 530 dp;
 * at density 2.0 that means 1060 pixels or more.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import com.ixredex.app.MoreGames2;

public final class LargeScreenMoreGames extends MoreGames2
{
    public LargeScreenMoreGames(Context context)
    {
        super(context);
    }

    @Override
    public final boolean isTablet()
    {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return displayMetrics.heightPixels >= displayMetrics.density * 530F;
    }
}
