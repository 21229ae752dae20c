/*
 * Turns a dialog cancel into a click on the wrapped view listener, so cancelling and clicking
 * share one path.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

public final class CancelForwardListener implements DialogInterface.OnCancelListener {
    private View.OnClickListener listener;

    public CancelForwardListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        // The wrapped listener must accept a null view.
        this.listener.onClick(null);
    }
}
