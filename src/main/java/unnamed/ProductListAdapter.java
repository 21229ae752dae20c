/*
 * List adapter that shows each Product value as a row with title, description and icon. Row count,
 * position mapping and enabling all depend on Product.isFullVersionUnlocked(): when it is false
 * every product is listed and enabled, and when it is true the count drops to zero.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixredex.game.backgammon.samsung.paid.Product;
import com.ixredex.game.backgammon.samsung.paid.R;

public final class ProductListAdapter extends BaseAdapter
{
    private final transient LayoutInflater inflater;
    private final transient Product products[];

    public ProductListAdapter(Context context)
    {
        super();
        // Product is initialized with the context before values() is read.
        Product.initialize(context);
        products = Product.values();
        inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    }

    public final Product getProductAt(int i)
    {
        return products[(int)getItemId(i)];
    }

    @Override
    public final boolean areAllItemsEnabled()
    {
        // Reports that some rows may be disabled, so the list asks isEnabled for each row.
        return false;
    }

    @Override
    public final int getCount()
    {
        int i = products.length;
        // Each pass subtracts one while the full version is unlocked, so the result is either
        // products.length or 0.
        for(int j = i; j > 0; j--)
        {
            if(Product.isFullVersionUnlocked())
            {
                i--;
            }
        }

        return i;
    }

    @Override
    public final Object getItem(int i)
    {
        return getProductAt(i);
    }

    @Override
    public final long getItemId(int i)
    {
        // Starting at -1, j rises once for each decrement of i; while the full version is not
        // unlocked, position 2 gives j = 2.
        int j = -1;
        while(i >=0)
        {
            j++;
            if(!Product.isFullVersionUnlocked())
            {
                i--;
            }
        }

        return j;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1 = view;
        if(view1 == null)
        {
            // A row is inflated only when no recycled view is passed in.
            view1 = inflater.inflate(R.layout.product_row, null);
        }
        Product product = getProductAt(i);
        ((TextView)view1.findViewById(R.id.title)).setText(product.getTitle());
        ((TextView)view1.findViewById(R.id.description)).setText(product.getDescription());
        ((ImageView)view1.findViewById(R.id.icon)).setImageDrawable(product.getIcon());
        // The background is set on every call, recycled rows included.
        view1.setBackgroundResource(R.drawable.box_1);
        return view1;
    }

    @Override
    public final boolean isEnabled(int i)
    {
        getProductAt(i);
        return !Product.isFullVersionUnlocked();
    }
}
