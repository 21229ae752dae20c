/*
 * Sends a user report built from the report dialog's checkboxes and text. The dialog is dismissed
 * on success; on failure the resolved error is shown and the dialog is left open.
 */
package unnamed;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixredex.game.backgammon.samsung.paid.R;

/**
 * A listener to submit a report
 */
final class ReportSubmitListener implements View.OnClickListener {
	private ReportClickListener owner;
	private Dialog dialog;
	
	ReportSubmitListener(final ReportClickListener owner, final Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		try {
			String reasons = ""; 
			if (((CompoundButton)this.dialog.findViewById(R.id.report_check1)).isChecked()) {
				// Each reason ends with two spaces: checking boxes 1 and 3 gives "Inappropriate
				// Picture  Inappropriate Username  ", and checking none gives an empty string.
				reasons += "Inappropriate Picture  ";
			}
			if (((CompoundButton)this.dialog.findViewById(R.id.report_check2)).isChecked()) {
				reasons += "Verbal Harassment  ";
			}
			if (((CompoundButton)this.dialog.findViewById(R.id.report_check3)).isChecked()) {
				reasons += "Inappropriate Username  ";
			}
			if (((CompoundButton)this.dialog.findViewById(R.id.report_check4)).isChecked()) {
				reasons += "Other";
			}
			String details = ((TextView)this.dialog.findViewById(R.id.report_details)).getText().toString();
			if (((CompoundButton)this.dialog.findViewById(R.id.report_log)).isChecked()) {
				// The stored chat log is appended directly after the typed details, with no
				// separator.
				details += PreferenceManager.getDefaultSharedPreferences(this.owner.context).getString("lastChatlog", "");
			}
			AppState.currentUser.reportUser(this.owner.player, reasons, details);
			this.dialog.dismiss();
		} catch (Exception e) {
			// Any failure here, including the casts above, is shown through the error resolver.
			new YesNoDialog(this.owner.context, BaseGameActivity.controller.resolve(e)).show();
		}
		
	}
}
