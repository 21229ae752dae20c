/*
 * Replaces the player popup with a report dialog showing the player's name and current avatar. The
 * close button dismisses the dialog. The report button hands this listener and the dialog to
 * ReportSubmitListener, which reads context and player from here.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixredex.game.backgammon.samsung.paid.R;

/**
 * A listener to show the report dialog
 */
public final class ReportClickListener implements View.OnClickListener {
	/**
	 * Package-visible so ReportSubmitListener can read the context and the reported player.
	 */
	final Context context;
	final UserProfile player;
	private ImageView avatar;
	
	public ReportClickListener(final Context context, final UserProfile player, final ImageView avatar) {
		this.context = context;
		this.player = player;
		this.avatar = avatar;
	}
	
	@Override
	public final void onClick(final View v) {
 		AppState.playerPopup.dismiss();
 		final Dialog dialog = new Dialog(this.context, R.style.Theme);
 		new FontApplier(dialog).applyFont("sui generis rg.ttf");
 	 	dialog.setContentView(R.layout.report);
 	 	final TextView name = (TextView) dialog.findViewById(R.id.report_name);
    	name.setText(player.toString());
     	final ImageView picture =  (ImageView) dialog.findViewById(R.id.report_picture);
     	// Shows whatever drawable the avatar view holds at click time.
     	picture.setImageDrawable(avatar.getDrawable());
     	dialog.findViewById(R.id.report_close).setOnClickListener(new DialogDismissListener(dialog));
     	dialog.findViewById(R.id.report).setOnClickListener(new ReportSubmitListener(this, dialog));		
  		dialog.show();
	}
}
