/*
 * Opens a delete confirmation dialog when a view is clicked. The dialog is kept in
 * AppState.deleteDialog so the cancel button's DeleteDialogDismissListener can find and dismiss
 * it. The OK button runs the listener given to the constructor.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.ixredex.game.backgammon.samsung.paid.R;

/**
 * A listener that shows the delete confirm dialog.
 */
public final class DeleteConfirmListener implements View.OnClickListener {
	private Context context;
	private UserProfile user;
	private View.OnClickListener listener;
	
	public DeleteConfirmListener(final Context context, final UserProfile user, final View.OnClickListener listener) {
		this.context = context;
		this.user = user;
		this.listener = listener;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public final void onClick(View v) {
		// Each click builds a new dialog and replaces the shared AppState.deleteDialog reference.
		AppState.deleteDialog = new Dialog(this.context);
		new FontApplier(AppState.deleteDialog).applyFont("sui generis rg.ttf");
		// Window features must be requested before setContentView, or Android throws when the
		// content is added.
		AppState.deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);		    	
		// A fully transparent window, so only the layout's own background shows.
		AppState.deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		AppState.deleteDialog.setContentView(R.layout.multiplayer_really_delete);
		AppState.deleteDialog.findViewById(R.id.mutliplayer_really_delete_cancel).setOnClickListener(new DeleteDialogDismissListener());
		AppState.deleteDialog.findViewById(R.id.mutliplayer_really_delete_ok).setOnClickListener(this.listener);		    			
		AppState.deleteDialog.show();
	}
}
