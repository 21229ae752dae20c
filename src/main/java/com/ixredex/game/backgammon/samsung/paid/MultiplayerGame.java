/*
 * Drives the multiplayer home screen: button clicks open the avatar, rename and add-friend dialogs
 * or start lobby matching, and onCreate and onRestart post start-up work to AppUtil.workHandler.
 * Server data comes in through loadData, which fetches the current user's profile into the invite,
 * friend, friend-request and blocked-user lists and then posts a PlayerInfoUpdater2 to
 * AppUtil.uiHandler; the static show methods turn those lists into FoldingBar contents. The static
 * accessors and setters let helper listeners and runnables reach this activity's private state.
 * The static activeGame reference is set in onResume and cleared in onPause, so setProfilePicture
 * acts only while the screen is in the foreground.
 */
package com.ixredex.game.backgammon.samsung.paid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.widget.ProfilePictureView;
import com.ixredex.game.backgammon.samsung.paid.widget.FoldingBar;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppState;
import unnamed.AppUtil;
import unnamed.BaseGameActivity;
import unnamed.BlockedUserClickListener;
import unnamed.Callback;
import unnamed.CallbackUtil;
import unnamed.CancelDialogClickListener;
import unnamed.CloseAndClearListener;
import unnamed.Countries;
import unnamed.CountryPickListener;
import unnamed.CurrentUser;
import unnamed.DismissDialogClickListener;
import unnamed.FontApplier;
import unnamed.FoldingBarAutoOpener;
import unnamed.FoldingBarAutoOpenerAlt;
import unnamed.FoldingBarAutoOpenerThird;
import unnamed.FriendDeleteListener;
import unnamed.FriendRequestClickListener;
import unnamed.GameInvite;
import unnamed.GameInviteBase;
import unnamed.GameSelectionListener;
import unnamed.InvitationClickListener;
import unnamed.InvitePoller;
import unnamed.MultiplayerMenuListener;
import unnamed.MultiplayerStarter;
import unnamed.PendingRequest;
import unnamed.PlayerDeleteListener;
import unnamed.PlayerInfoUpdater2;
import unnamed.PlayerPictureClickListener;
import unnamed.AddFriendListener;
import unnamed.RenameNicknameListener;
import unnamed.SilentStartRunnable;
import unnamed.StatusListBuilder;
import unnamed.FriendRequest;
import unnamed.UserProfile;
import unnamed.YesNoDialog;

/**
 * The multiplayer home screen.
 */
public class MultiplayerGame extends BaseGameActivity implements View.OnClickListener, Callback {
	/** Static reference to the active game. */
	private static MultiplayerGame activeGame;

	/** Current player. */
	private CurrentUser player;
	/** List of open game invites. */
	private List<GameInvite> invites;
	/** List of friends. */
	private List<UserProfile> friends;
	/** List of friend requests (received and sent). */
	private List<PendingRequest> friendRequests;
	/** List of blocked users. */
	private List<UserProfile> blockedUsers;
	/** Player name view. */
	private TextView playerNameView;
	/** Game font. */
	private Typeface typeface;

	@Override
	public void onClick(View view) {
		// Each branch compares the clicked view against a fresh findViewById lookup, so at most
		// one branch matches a given click. With an open Facebook session the user first chooses
		// between a local photo and a Facebook import; otherwise the system image picker opens
		// straight away.
		if (view == findViewById(R.id.multiplayer_game_picture)) {
			// show photo picker dialog
			if (facebookHelper.isSessionOpen()) {
				Dialog dialog = new Dialog(this);
				new FontApplier(dialog).apply("sui generis rg.ttf");

				// requestWindowFeature must run before setContentView, because Android throws when
				// a window feature is requested after content has been added.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.setContentView(R.layout.choose_avatar);
				dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
				dialog.findViewById(R.id.select_from_photos).setOnClickListener(new CloseAndClearListener(this, dialog));
				dialog.findViewById(R.id.import_from_facebook).setOnClickListener(
					new PlayerPictureClickListener(this, dialog));
				dialog.show();
			}
			else {
				startImagePicker();
			}
		}

		if (view == findViewById(R.id.multiplayer_button_player_edit)) {
			// show rename dialog
			Dialog dialog = new Dialog(this);
			new FontApplier(dialog).apply("sui generis rg.ttf");

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.multiplayer_game_dialog_rename);
			dialog.getWindow()
					.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			((TextView)dialog.findViewById(R.id.mutliplayer_game_popup_rename_username))
				.setText(player.toString());
			dialog.findViewById(R.id.mutliplayer_game_popup_rename_ok).setOnClickListener(
				new RenameNicknameListener(this, dialog));
			dialog.findViewById(R.id.mutliplayer_game_popup_rename_cancel)
				.setOnClickListener(new CancelDialogClickListener(dialog));
			dialog.findViewById(R.id.mutliplayer_game_popup_rename_country).setOnClickListener(
				new MultiplayerMenuListener(this));
			dialog.show();
		}

		if (view == findViewById(R.id.multiplayer_game_automatch)) {
			// start auto-matching
			startActivity(new Intent(this, LobbyActivity.class));
		}

		// Skill matching opens the same LobbyActivity as automatch but adds the criteria extra
		// with value 1. While ELO_MATCHER is locked, the click opens its store page instead, which
		// fits the dimmed button that invoke sets up.
		if (view == findViewById(R.id.multiplayer_game_skillmatch)) {
			if (Product.ELO_MATCHER.isUnlocked()) {
				Intent intent = new Intent(this, LobbyActivity.class);
				intent.putExtra("com.ixredex.game.backgammon.samsung.paid.intent.extra.criteria", 1);
				startActivity(intent);
			}
			else {
				Product.ELO_MATCHER.launchStore(this);
			}
		}

		if (view == findViewById(R.id.multiplayer_button_add_friend)) {
			// show add friends dialog
			Dialog dialog = new Dialog(this);
			new FontApplier(dialog).apply("sui generis rg.ttf");
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.multiplayer_game_dialog_addfriends);
			dialog.getWindow()
					.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// The direct add button is hidden, so a friend can only be added by sending a request
			// through AddFriendListener.
			dialog.findViewById(R.id.mutliplayer_game_popup_addfriends_add).setVisibility(View.GONE);
			dialog.findViewById(R.id.mutliplayer_game_popup_addfriends_cancel).setOnClickListener(
				new DismissDialogClickListener(dialog));
			dialog.findViewById(R.id.mutliplayer_game_popup_addfriends_sendrequest).setOnClickListener(
				new AddFriendListener(this, dialog));
			dialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 6127053 is the request code that startImagePicker passes, so only that picker's result
		// is handled here; a cancelled pick, whose result is not RESULT_OK, is ignored.
		if (resultCode == Activity.RESULT_OK && requestCode == 6127053) {
			Uri targetUri = data.getData();
			try {
				// getBitmap decodes the chosen image from the content URI. A missing file raises
				// FileNotFoundException and other read failures raise IOException, and each is
				// turned into a message by controller.resolve and shown in a YesNoDialog.
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), targetUri);
				BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
				player.uploadAvatar(drawable);
				// The bitmap is recycled once uploadAvatar returns, so the drawable that wraps it
				// must not be drawn afterwards.
				bitmap.recycle();
			}
			catch (FileNotFoundException e) {
				new YesNoDialog(this, controller.resolve(e)).show();
			}
			catch (IOException e) {
				new YesNoDialog(this, controller.resolve(e)).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multiplayer_game);
		findViewById(R.id.multiplayer_game_automatch).setOnClickListener(this);
		findViewById(R.id.multiplayer_game_skillmatch).setOnClickListener(this);

		findViewById(R.id.multiplayer_button_player_edit).setOnClickListener(this);
		findViewById(R.id.multiplayer_button_add_friend).setOnClickListener(this);
		findViewById(R.id.multiplayer_game_picture).setOnClickListener(this);
		playerNameView = findViewById(R.id.multiplayer_game_player_name);
		// The name view's typeface is captured once here and reused for every label and list row
		// built by the show methods.
		typeface = playerNameView.getTypeface();
		// Data loading is handed to a MultiplayerStarter on AppUtil.workHandler instead of running
		// inside onCreate.
		AppUtil.workHandler.post(new MultiplayerStarter(this));
	}

	@Override
	protected void onPause() {
		// Cleared before super.onPause so static callers stop reaching this instance once it
		// leaves the foreground.
		activeGame = null;
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from the stopped state posts a SilentStartRunnable rather than repeating the
		// MultiplayerStarter from onCreate.
		AppUtil.workHandler.post(new SilentStartRunnable(this));
	}

	@Override
	protected void onResume() {
		activeGame = this;
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		((Application)getApplication()).updateTracking();
		// Runs invoke through CallbackUtil on every start, so the skill-match button state is
		// worked out again each time the screen becomes visible.
		CallbackUtil.invokeSafely(this);
	}

	@Override
	protected void onStop() {
		((Application)getApplication()).updateTracking();
		super.onStop();
	}

	@Override
	public final void invoke() {
		View view = findViewById(R.id.multiplayer_game_skillmatch);
		// A locked skill match stays clickable but is drawn at 75% opacity. It is hidden only when
		// the full version is not unlocked and the store cannot be shown; for example, locked with
		// a store available gives a visible button at 0.75.
		AppUtil.setViewAlpha(view, Product.ELO_MATCHER.isUnlocked() ? 1.0f : 0.75f);
		view.setVisibility(Product.ELO_MATCHER.isFullVersionUnlocked() || Product.ELO_MATCHER.canShowStore()
			? View.VISIBLE : View.GONE);
	}

	/**
	 * Gets the active game.
	 */
	public static MultiplayerGame getActiveGame() {
		// Null whenever no MultiplayerGame is between onResume and onPause.
		return activeGame;
	}

	/**
	 * Launches the image picker for profile photos.
	 */
	public static void launchImagePicker(MultiplayerGame activity) {
		// Static bridge to the private startImagePicker for code outside this class.
		activity.startImagePicker();
	}

	/**
	 * Opens the system content picker for an image.
	 */
	private void startImagePicker() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// Any image MIME type is accepted, and the result comes back to onActivityResult under
		// request code 6127053.
		startActivityForResult(intent, 6127053);
	}

	/**
	 * Gets the game invites.
	 */
	public static List<GameInvite> getInvites(MultiplayerGame activity) {
		// Returns the field itself, so callers see the same list that showInvites renders; it
		// stays null until loadData has run.
		return activity.invites;
	}

	/**
	 * Gets the friends list.
	 */
	public static List<UserProfile> getFriends(MultiplayerGame activity) {
		return activity.friends;
	}

	/**
	 * Gets the friend requests.
	 */
	public static List<PendingRequest> getFriendRequests(MultiplayerGame activity) {
		return activity.friendRequests;
	}

	/**
	 * Gets the blocked users.
	 */
	public static List<UserProfile> getBlockedUsers(MultiplayerGame activity) {
		return activity.blockedUsers;
	}

	/**
	 * Gets the current player.
	 */
	public static CurrentUser getPlayer(MultiplayerGame activity) {
		return activity.player;
	}

	/**
	 * Gets the player name view.
	 */
	public static TextView getPlayerNameView(MultiplayerGame activity) {
		return activity.playerNameView;
	}

	/**
	 * Sets the player's profile avatar.
	 */
	public static void setProfilePicture(Drawable drawable) {
		// Does nothing when no MultiplayerGame is in the foreground.
		if (activeGame != null) {
			try {
				FrameLayout frame = activeGame.findViewById(R.id.multiplayer_game_frame);
				for (int i = 0; i < frame.getChildCount(); i++) {
					if (frame.getChildAt(i) instanceof ProfilePictureView) {
						// Removing at i and then decrementing keeps the index on the child that
						// slid into the freed slot, so adjacent profile views are all removed; for
						// example, children [P, P, X] end as [X].
						frame.removeView(frame.getChildAt(i--));
					}
				}
				activeGame.player.uploadAvatar(drawable);
				// After the upload, loadData fetches the profile again so the avatar and lists
				// come from the server; an IOException from either step is only printed.
				activeGame.loadData();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Refreshes the screen.
	 */
	public static void refresh(MultiplayerGame activity) throws IOException {
		activity.loadData();
	}

	/**
	 * Handles a game request to a specific player.
	 */
	public static void challengeUser(MultiplayerGame activity, UserProfile user) {
		// Shows a confirm dialog for the user, passing a PlayerDeleteListener and a
		// FriendDeleteListener as its two actions.
		AppState.showConfirmDialog(
			activity, user, new PlayerDeleteListener(activity, user), new FriendDeleteListener(activity, user));
	}

	/**
	 * Sets the friends list.
	 */
	public static List<UserProfile> setFriends(MultiplayerGame activity, List<UserProfile> friends) {
		// Returns the assigned list so the call can also be used as an expression.
		return activity.friends = friends;
	}

	/**
	 * Reloads the data from the server.
	 */
	private void loadData() throws IOException {
		// The current user is read from AppState on every load, so a user set by the login screen
		// is picked up on the next refresh.
		player = AppState.currentUser;
		// Fields are replaced only after fetchProfile returns; an IOException leaves the previous
		// lists in place.
		player.fetchProfile();
		Drawable drawable = player.getAvatar(this);

		invites = player.getInvites();
		friends = player.getFriends();
		// A new list is built on each load, with received requests first and sent ones after,
		// which is the order the friend-request bar shows them in.
		friendRequests = new ArrayList<PendingRequest>();

		friendRequests.addAll(player.takeReceivedRequests());
		friendRequests.addAll(player.takeSentRequests());
		blockedUsers = player.getBlockedUsers();
		// Poll state is updated from the freshly built lists before the UI update is posted.
		InvitePoller.updatePollState(friends, friendRequests);
		// Views are updated by PlayerInfoUpdater2 on AppUtil.uiHandler rather than here, with the
		// avatar drawable already resolved above.
		AppUtil.uiHandler.post(new PlayerInfoUpdater2(this, drawable));
	}

	/**
	 * Shows the invites view.
	 */
	public static void showInvites(MultiplayerGame activity) {
		TextView label = new TextView(activity);
		label.setTypeface(activity.typeface);
		label.setTextColor(Color.WHITE);
		// The size is given in pixels because getDimension already returns a scaled pixel value,
		// so using COMPLEX_UNIT_PX avoids scaling it a second time.
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources()
			.getDimension(R.dimen.text_subtitle));
		label.setText(R.string.Game_Invites);

		StatusListBuilder builder = new StatusListBuilder(activity.getApplicationContext());
		for (GameInviteBase invite : activity.invites) {
			builder.addEntry(invite instanceof GameInvite, invite.toString(), -1);
		}
		FoldingBar invites = activity.findViewById(R.id.multiplayer_game_invites);
		invites.setToggleBackground(activity.getResources().getDrawable(R.drawable.bar_above));
		invites.setHandleBackground(activity.getResources().getDrawable(R.drawable.bar_ear2));
		invites.setLabel(label);
		invites.setBarBackground(activity.getResources().getDrawable(R.drawable.bar_ear));
		invites.setContents(builder.buildViews(activity.typeface));
		invites.setListener(new InvitationClickListener(activity));
		// rebuild runs last, after the label, backgrounds, contents and listener have all been set
		// on the bar.
		invites.rebuild();
		// Opening the bar is deferred by 100 ms through the UI handler instead of happening inside
		// this call.
		AppUtil.uiHandler.postDelayed(new FoldingBarAutoOpener(invites), 100);
	}

	/**
	 * Shows the friend list.
	 */
	public static void showFriends(MultiplayerGame activity) {
		TextView label = new TextView(activity);
		label.setTypeface(activity.typeface);
		label.setTextColor(Color.WHITE);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources()
			.getDimension(R.dimen.text_subtitle));
		label.setText(R.string.Play_with_Friends);

		StatusListBuilder builder = new StatusListBuilder(activity.getApplicationContext());
		// Sorts the shared friends list in place by UserProfile's natural ordering, so the list
		// that getFriends returns changes order too.
		Collections.sort(activity.friends);
		for (UserProfile user : activity.friends) {
			builder.addEntry(user.isOnline(), user.toString(), -11);
		}
		FoldingBar friends = activity.findViewById(R.id.multiplayer_play_with_friend);
		friends.setToggleBackground(activity.getResources().getDrawable(R.drawable.bar_middle));
		friends.setHandleBackground(activity.getResources().getDrawable(R.drawable.bar_ear2));
		friends.setLabel(label);
		friends.setBarBackground(activity.getResources().getDrawable(R.drawable.bar_ear));
		friends.setContents(builder.buildViews(activity.typeface));
		friends.setListener(new GameSelectionListener(activity));
		friends.rebuild();
		AppUtil.uiHandler.postDelayed(new FoldingBarAutoOpenerAlt(friends), 100);
	}

	/**
	 * Shows the friend request view.
	 */
	public static void showFriendRequests(MultiplayerGame activity) {
		TextView label = new TextView(activity);
		label.setTypeface(activity.typeface);
		label.setTextColor(Color.WHITE);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources()
			.getDimension(R.dimen.text_subtitle));
		label.setText(R.string.Friend_Requests);

		StatusListBuilder builder = new StatusListBuilder(activity.getApplicationContext());
		for (PendingRequest request : activity.friendRequests) {
			// The third value is the request timestamp divided by 60,000 and truncated to an int;
			// for example, 185,000 gives 3.
			builder.addEntry(
				request instanceof FriendRequest, request.toString(), (int)(request.timestamp / (60L * 1000L)));
		}
		FoldingBar requests = activity.findViewById(R.id.multiplayer_add_friends_requests);
		requests.setToggleBackground(activity.getResources().getDrawable(R.drawable.bar_middle));
		requests.setHandleBackground(activity.getResources().getDrawable(R.drawable.bar_ear2));
		requests.setLabel(label);
		requests.setBarBackground(activity.getResources().getDrawable(R.drawable.bar_ear));
		requests.setContents(builder.buildViews(activity.typeface));
		requests.setListener(new FriendRequestClickListener(activity));
		requests.rebuild();
		AppUtil.uiHandler.postDelayed(new FoldingBarAutoOpenerThird(requests), 100);
	}

	/**
	 * Shows the blocked users view.
	 */
	public static void showBlockedUsers(MultiplayerGame activity) {
		TextView label = new TextView(activity);
		label.setTypeface(activity.typeface);
		label.setTextColor(Color.WHITE);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources()
			.getDimension(R.dimen.text_subtitle));
		label.setText(R.string.Blocked_Users);

		StatusListBuilder builder = new StatusListBuilder(activity.getApplicationContext());
		Collections.sort(activity.blockedUsers);
		for (UserProfile user : activity.blockedUsers) {
			builder.addEntry(user.isOnline(), user.toString(), -11);
		}
		FoldingBar blocked = activity.findViewById(R.id.multiplayer_button_block_list);
		blocked.setToggleBackground(activity.getResources().getDrawable(R.drawable.bar_down));
		blocked.setHandleBackground(activity.getResources().getDrawable(R.drawable.bar_ear2));
		blocked.setLabel(label);
		blocked.setBarBackground(activity.getResources().getDrawable(R.drawable.bar_ear));
		blocked.setContents(builder.buildViews(activity.typeface));
		blocked.setListener(new BlockedUserClickListener(activity));
		// Unlike the other three bars, the blocked-users bar is not opened automatically after
		// rebuild.
		blocked.rebuild();
	}

	/**
	 * Shows the dialog for choosing a country.
	 */
	public static void showCountryPicker(MultiplayerGame activity) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.getWindow()
			.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ArrayAdapter<String> adapter =
			new ArrayAdapter<String>(activity, R.layout.country_row, Countries.getCountries(activity));
		// Because (None) sits at position 0, a tapped position p from 1 upward matches entry p - 1
		// of the country list.
		adapter.insert("(None)", 0);

		ListView list = new ListView(activity);
		list.setLayoutParams(new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		list.setDivider(activity.getResources().getDrawable(R.drawable.dividing_line));
		list.setBackgroundResource(R.drawable.share_bar);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new CountryPickListener(activity, dialog));
		dialog.setContentView(list);
		dialog.show();
	}
}
