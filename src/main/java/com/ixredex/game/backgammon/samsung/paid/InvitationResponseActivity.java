/*
 * Handles the user's answer to a game invitation named by intent extras. onCreate finds the
 * invitation among the current user's invites and passes the requested InvitationState to
 * handleState. handleState first fetches the invitation's live status: a dead invitation is
 * removed and reported as cancelled, and an accepted one starts the match. An open or busy one is
 * handled according to the requested state, possibly through a yes/no dialog whose answer
 * re-enters handleState. Any exception is shown in a message dialog, and dismissing or cancelling
 * that dialog finishes the activity.
 */
package com.ixredex.game.backgammon.samsung.paid;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.ixredex.game.backgammon.samsung.paid.net.InvitationState;

import java.io.IOException;

import unnamed.AppState;
import unnamed.BaseGameActivity;
import unnamed.CurrentUser;
import unnamed.GameInvite;
import unnamed.YesNoDialog;

public class InvitationResponseActivity extends BaseGameActivity implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

	private CurrentUser player;

	private GameInvite invitation;

	/**
	 * Removes the local invitation, starts the match under its game name and closes the screen;
	 * used both when this side accepts and when the fetched status is already accepted.
	 */
	private void clearInvitation() {
		AppState.removeInvitation(this.invitation.id);
		AppState.startInvitedMatch(this.invitation.gameName);
		this.finish();
	}

	private void handleState(InvitationState state) throws IOException {
		// The fetched status takes precedence over the requested state, so an invitation withdrawn
		// in the meantime is reported as cancelled even if the user has just accepted.
		InvitationState inviteState = this.invitation.fetchStatus();
		switch (inviteState) {
		case NOT_FOUND:
		case CANCELLED:
		case REJECTED:
			AppState.removeInvitation(this.invitation.id);
			showCancelledMessage();
			return;
		case OPEN:
		case BUSY:
		
			// A null requested state makes this switch throw NullPointerException, which the
			// callers' catch blocks show as an error message.
			switch (state) {
			case NOT_FOUND:
			case CANCELLED:
			case REJECTED:
				invitation.reject();
				AppState.removeInvitation(this.invitation.id);
				finish();
				return;
			
			case OPEN:
				// The "%@" placeholder in the localized text is replaced by the invitation's
				// string form.
				final YesNoDialog dialog = new YesNoDialog(this, getString(R.string.Game_Invite), getString(R.string._wants_to_play_Backgammon_with_you_Start_a_game_now).replace(
						"%@", this.invitation.toString()));
				dialog.getWindow().setLayout(
			    (int) getResources().getDimension(R.dimen.multiplayer_dialog_width),
			    (int) getResources().getDimension(R.dimen.multiplayer_dialog_height));
				((LinearLayout.LayoutParams) dialog.findViewById(R.id.prompt).getLayoutParams()).weight = 1;
				((LinearLayout.LayoutParams) dialog.findViewById(R.id.prompt).getLayoutParams()).gravity = Gravity.BOTTOM;
				dialog.setYesListener(this);
				dialog.setNoListener(this);
				dialog.setOnCancelListener(this);
				dialog.show();
				return;

			case BUSY:
				invitation.rejectAsBusy();
				finish();
				return;

			case ACCEPTED:
				invitation.accept();
				clearInvitation();
				return;
			}
			return;

		case ACCEPTED:
			clearInvitation();
			return;
		}
	}

	private void showError(Exception ex) {
		showMessage(controller.resolve(ex));
	}

	private void showMessage(final String message) {
		final YesNoDialog dialog = new YesNoDialog(this, message);
		dialog.setOnDismissListener(this);
		dialog.setOnCancelListener(this);
		dialog.show();
	}
	
	private void showCancelledMessage() {
		this.showMessage(this.getString(R.string.Invite_has_been_cancelled));
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		this.finish();
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		try {
			switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				// No
				this.handleState(InvitationState.REJECTED);
				break;

			case DialogInterface.BUTTON_POSITIVE:
				// Yes
				this.handleState(InvitationState.ACCEPTED);
				break;
			}
		}
		catch (final Exception ex) {
			this.showError(ex);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			final Intent intent = this.getIntent();
			// A missing id extra defaults to 0, which matches only an invitation whose id is 0.
			final int id = intent.getIntExtra("com.ixredex.game.backgammon.samsung.paid.intent.extra.id", 0);
			final InvitationState state = (InvitationState) intent
					.getSerializableExtra("com.ixredex.game.backgammon.samsung.paid.intent.extra.state");
			this.player = AppState.currentUser;
			for (final GameInvite invitation : this.player.getInvites()) {
				if (invitation.id == id) {
					this.invitation = invitation;
					this.handleState(state);
					return;
				}
			}

			// No matching invitation is held locally, so the id is removed and the user sees the
			// cancelled message.
			AppState.removeInvitation(id);
			this.showCancelledMessage();
			return;
		}
		catch (final Exception ex) {
			this.showError(ex);
		}
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		this.finish();
	}
}
