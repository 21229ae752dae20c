package unnamed;

import android.view.View;

/**
 * A listener to dismiss the player popup
 */
public final class PopupDismissListener implements View.OnClickListener {
	public final void onClick(final View v) {
		// Closes whatever popup AppState.playerPopup holds at click time.
		AppState.playerPopup.dismiss();
	}
}
