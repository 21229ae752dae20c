/*
 * Holds the dialog given at construction and dismisses it on any click of the view this listener
 * is set on.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Dismiss a dialog when clicked.
 */
public final class DismissClickListener implements View.OnClickListener {
   private Dialog dialog;
   public DismissClickListener(final Dialog dialog) { this.dialog = dialog; }
   @Override public final void onClick(final View v) { dialog.dismiss(); }
}
