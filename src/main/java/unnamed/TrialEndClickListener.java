/*
 * Handles the buttons of a trial-end dialog: the positive button opens the store, and either way
 * an analytics event records whether the player chose to buy, tagged with the product name.
 */
package unnamed;

import android.content.DialogInterface;

import com.flurry.android.FlurryAgent;
import com.ixredex.game.backgammon.samsung.paid.Product;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class TrialEndClickListener implements DialogInterface.OnClickListener
{
    private Product product;
    private BaseGameActivity helper;

    public TrialEndClickListener(Product product, BaseGameActivity aactivity)
    {
        super();
        this.product = product;
        this.helper = aactivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        // -1 is DialogInterface.BUTTON_POSITIVE; any other button counts as declined.
        boolean buy = i == -1;
        if(buy)
        {
            Product.launchStore(helper);
        }
        Map<String,String> map = new HashMap<String,String>(1);
        // The key is "Purchased" or "Declined"; the value is the product name, capitalized with
        // the English locale, followed by " Trial End".
        map.put(buy ? "Purchased" : "Declined", (new StringBuilder()).append(AppUtil.capitalize(this.product.name(), Locale.ENGLISH)).append(" Trial End").toString());
        FlurryAgent.logEvent("Trial End", map);
    }
}
