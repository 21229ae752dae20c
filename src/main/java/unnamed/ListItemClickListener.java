/*
 * Item click listener bound to a list fragment whose handler does nothing, so row clicks routed to
 * it have no effect.
 */
package unnamed;

import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AdapterView;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    private ListFragment listFragment;

    public ListItemClickListener(ListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public final void onItemClick(final AdapterView<?> view, final View row, final int pos, final long id) {
        // Ignores every argument and the held fragment.
    }

}
