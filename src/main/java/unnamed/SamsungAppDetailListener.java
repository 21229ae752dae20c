/*
 * Click handler that opens the store's product page for one entry of a product id array. The entry
 * is picked by an index fixed at construction.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixredex.app.MoreGames2;

public final class SamsungAppDetailListener implements View.OnClickListener {

    private MoreGames2 games;
    private String[] productIds;
    private int index;

    public SamsungAppDetailListener(MoreGames2 games, String[] productIds, int index) {
        this.games = games;
        this.productIds = productIds;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        games.getContext().startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "samsungapps://ProductDetail/" + productIds[index])).
                        setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
