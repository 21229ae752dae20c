/*
 * Runnable that tells the fragment's list view that a focusable view, the list itself, is
 * available.
 */
package unnamed;

import android.support.v4.app.ListFragment;

public final class ListFocusRunner implements Runnable {
    private ListFragment listFragment;

    public ListFocusRunner(ListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public final void run() {
        this.listFragment.getListView().focusableViewAvailable(this.listFragment.getListView());
    }
}
