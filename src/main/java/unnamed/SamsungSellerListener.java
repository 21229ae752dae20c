/*
 * Click handler that opens a seller page in the store app through a samsungapps URI.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixredex.app.MoreGames2;

public final class SamsungSellerListener implements View.OnClickListener {

    private MoreGames2 games;

    public SamsungSellerListener(MoreGames2 games) {
        this.games = games;
    }

    @Override
    public void onClick(View v) {
        // NEW_TASK is set because the launch goes through the MoreGames2 context, which need not
        // be an activity.
        games.getContext().startActivity(
                new Intent(Intent.ACTION_VIEW,
                        Uri.parse("samsungapps://SellerDetail/YOUR_SELLER_ID")).
                        setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
