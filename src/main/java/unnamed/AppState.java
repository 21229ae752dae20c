package unnamed;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.ixredex.game.backgammon.samsung.paid.LobbyActivity;
import com.ixredex.game.backgammon.samsung.paid.MatchActivity;
import com.ixredex.game.backgammon.samsung.paid.R;

import java.io.IOException;

/**
 * The online state shared by all screens: the signed-in user, the screens that online events
 * reach, the sent invite and the player popup.
 */
public final class AppState {
	/** The connection of the lobby, closed when the lobby finishes. */
	public interface Connection {
		void disconnect() throws IOException;
	}

	public static Context context;
	public static SharedPreferences preferences;
	public static NotificationManager notificationManager;
	public static BaseGameActivity foregroundActivity, lobbyActivity, matchActivity, matchResultActivity;
	public static Connection connection;
	public static CurrentUser currentUser;
	/** The invite this user sent and waits on. */
	public static GameInviteBase pendingInvite;
	public static Dialog playerPopup, deleteDialog;
	public static Drawable playerAvatar;

	private AppState() {
	}

	/** Keeps the signed-in user for the next start and starts listening for invites. */
	public static void setCurrentUser(final CurrentUser user) {
		currentUser = user;
		preferences.edit().putString("myOnlineID", Integer.toString(user.userId)).putString("loginAccessToken", user.accessToken).commit();
		InvitePoller.startPolling(context);
	}

	public static boolean isLoggedIn() {
		return currentUser != null;
	}

	/** The last match was online: it named an opponent and this user is signed in. */
	public static boolean isOnline() {
		return currentUser != null && preferences.getString("oppOnlineID", null) != null;
	}

	/** The opponent of the last online match. */
	public static UserProfile getOpponent() throws IOException {
		return new UserProfile(Integer.parseInt(preferences.getString("oppOnlineID", null)));
	}

	/** Invites the user to a match and waits for the answer in the lobby. */
	public static void inviteUser(final UserProfile user) throws IOException {
		pendingInvite = currentUser.inviteToGame(user);
		start(new Intent(context, LobbyActivity.class).putExtra("com.ixredex.game.backgammon.samsung.paid.intent.extra.criteria", -1));
	}

	public static void rematch(final UserProfile opponent) throws IOException {
		inviteUser(opponent);
	}

	/** Closes the player popup, and the delete confirmation while it shows, once its action is done. */
	public static void closePlayerPopup() {
		dismissMatchDialog();
		if (deleteDialog != null && deleteDialog.isShowing()) {
			deleteDialog.dismiss();
		}
	}

	/** The inviter's side: the invited player accepted. */
	public static void startGame(final String gameName) {
		pendingInvite = null;
		startMatch(gameName);
	}

	/** The invited player's side: the invite was accepted. */
	public static void startInvitedMatch(final String gameName) {
		startMatch(gameName);
	}

	public static void removeInvitation(final int inviteId) {
		notificationManager.cancel(inviteId);
	}

	public static void cancelInvite(final int inviteId) {
		removeInvitation(inviteId);
	}

	private static void startMatch(final String gameName) {
		start(new Intent(context, MatchActivity.class).putExtra("matchID", gameName));
	}

	private static void start(final Intent intent) {
		AppUtil.handler.post(new Runnable() {
			@Override
			public void run() {
				if (foregroundActivity != null) {
					foregroundActivity.startActivity(intent);
				} else {
					context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			}
		});
	}

	/** The player popup: profile, report and close, and the given play and delete actions. */
	public static void showConfirmDialog(final BaseGameActivity activity, final UserProfile user, final View.OnClickListener play, final View.OnClickListener delete) {
		final Dialog dialog = new Dialog(activity);
		new FontApplier(dialog).apply("sui generis rg.ttf");
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.multiplayer_game_popup);
		final ImageView avatar = (ImageView) dialog.findViewById(R.id.multiplayer_game_popup_player_picture);
		dialog.findViewById(R.id.multiplayer_game_popup_close).setOnClickListener(new PopupDismissListener());
		dialog.findViewById(R.id.multiplayer_game_popup_report).setOnClickListener(new ReportClickListener(activity, user, avatar));
		setAction(dialog.findViewById(R.id.multiplayer_game_popup_play), play);
		setAction(dialog.findViewById(R.id.multiplayer_game_popup_delete), delete == null ? null : new DeleteConfirmListener(activity, user, delete));
		playerPopup = dialog;
		playerAvatar = null;
		AppUtil.backgroundHandler.post(new PlayerImageLoader(user, activity, new PlayerInfoUpdater(avatar, user, activity)));
		dialog.show();
	}

	/** The proposed opponent: play accepts, close or cancel refuses. */
	public static void showMatchDialog(final LobbyActivity activity, final UserProfile user, final View.OnClickListener refuse, final View.OnClickListener accept, final boolean cancelable) {
		showConfirmDialog(activity, user, accept, null);
		playerPopup.findViewById(R.id.multiplayer_game_popup_close).setOnClickListener(refuse);
		playerPopup.setCancelable(cancelable);
		playerPopup.setOnCancelListener(new CancelForwardListener(refuse));
	}

	public static void dismissMatchDialog() {
		if (playerPopup != null && playerPopup.isShowing()) {
			playerPopup.dismiss();
		}
	}

	private static void setAction(final View button, final View.OnClickListener listener) {
		button.setOnClickListener(listener);
		button.setVisibility(listener == null ? View.GONE : View.VISIBLE);
	}
}
