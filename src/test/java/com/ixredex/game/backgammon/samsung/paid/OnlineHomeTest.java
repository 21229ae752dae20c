/*
 * Tests MultiplayerGame, the online home screen, against the in-process GameServer held by the
 * OnlineTestServer rule. setUp builds a fixed social graph around the logged-in user: two friends,
 * two incoming friend requests, one outgoing request, a blocked user and a game invite. It then
 * logs in through CurrentUser, which the home screen uses when it opens. Each test opens the
 * screen, reads the FoldingBar lists as bracketed texts, clicks entries by their child ids, and
 * checks the changes on the server's User objects. Some tests point "backgammon.server" at port 1
 * on localhost to produce the unreachable-server prompts.
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.ixredex.game.backgammon.samsung.paid.widget.FoldingBar;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import billing.StoreBilling;
import server.GameServer;
import unnamed.AppState;
import unnamed.AppUtil;
import unnamed.CurrentUser;
import unnamed.UserProfile;

@RunWith(AppTestRunner.class)
public class OnlineHomeTest {
	/**
	 * Gives each test its own server; the users and links set up below are its data.
	 */
	@Rule
	public final OnlineTestServer online = new OnlineTestServer();
	private GameServer.User ann, cid, eve, gil;
	private ActivityController<MultiplayerGame> controller;
	private MultiplayerGame home;

	@Before
	public void setUp() throws Exception {
		// Closes any Facebook session left over, so the avatar starts as the anonymous
		// placeholder.
		Session.getActiveSession().closeAndClearTokenInformation();
		ann = online.addUser("Ann");
		ann.elo = 1620;
		ann.country = "DE";
		// 0.874 is expected to show as "Finished 87%".
		ann.finishRate = 0.874;
		online.addUser("Bob").elo = 1700;
		cid = online.addUser("Cid");
		// A recent "seen" time shows this friend with the online status icon; the other friend,
		// who has none, shows as offline.
		cid.seen = System.currentTimeMillis();
		befriend(online.addUser("Dan"));
		befriend(cid);
		// Two requests arrive at the user and one leaves from the user; the list marks them with
		// the in and out icons.
		online.server.friendRequest(eve = online.addUser("Eve"), ann);
		online.server.friendRequest(online.addUser("Kim"), ann);
		online.server.friendRequest(ann, online.addUser("Fay"));
		ann.blocked.add(gil = online.addUser("Gil"));
		online.server.invite(online.addUser("Hal"), ann);
		// Login comes after the users exist, so the server can find these credentials.
		AppState.currentUser = CurrentUser.login("Ann", "secret1");
	}

	@Test
	public void theHomeShowsTheProfileAndTheFourLists() throws Exception {
		open();
		assertEquals("[Ann] [Rank 2] [ELO 1620] [Finished 87%] ", Screens.texts((View) home.findViewById(R.id.multiplayer_game_player_name).getParent()));
		assertTrue(shows(((ImageView) home.findViewById(R.id.multiplayer_game_player_flag)).getDrawable(), R.drawable.de));
		assertTrue(shows(((ImageView) home.findViewById(R.id.multiplayer_game_picture)).getDrawable(), R.drawable.picture_anonym));
		assertEquals("[" + home.getString(R.string.Game_Invites) + "] [Hal] ", bar(R.id.multiplayer_game_invites));
		assertEquals("[" + home.getString(R.string.Play_with_Friends) + "] [Cid] [Dan] ", bar(R.id.multiplayer_play_with_friend));
		// Entries are numbered from 1 in display order, after the bar's title.
		assertTrue(status(R.id.multiplayer_play_with_friend, 1, R.drawable.status_on) && status(R.id.multiplayer_play_with_friend, 2, R.drawable.status_off));
		assertEquals("[" + home.getString(R.string.Friend_Requests) + "] [Eve] [0 min ago] [Kim] [0 min ago] [Fay] [0 min ago] ", bar(R.id.multiplayer_add_friends_requests));
		assertTrue(status(R.id.multiplayer_add_friends_requests, 1, R.drawable.multiplayer_in) && status(R.id.multiplayer_add_friends_requests, 3, R.drawable.multiplayer_out));
		// The block list starts folded and shows only its title; 99999 is its toggle.
		assertEquals("[" + home.getString(R.string.Blocked_Users) + "] ", bar(R.id.multiplayer_button_block_list));
		pick(R.id.multiplayer_button_block_list, 99999);
		assertEquals("[" + home.getString(R.string.Blocked_Users) + "] [Gil] ", bar(R.id.multiplayer_button_block_list));

		// With the server out of reach, a player's popup shows what the list knows; a profile
		// without an online flag counts as offline.
		System.setProperty("backgammon.server", "http://127.0.0.1:1");
		pick(R.id.multiplayer_play_with_friend, 1);
		assertTrue(Screens.idleUntil(() -> "[Cid] [Rank 3] [ELO 1500] [Finished 100%] ".equals(Screens.texts((View) AppState.playerPopup.findViewById(R.id.multiplayer_game_popup_player_name).getParent()))));
		// A profile built from JSON with no online field reports offline.
		assertFalse(new UserProfile(new JSONObject("{\"userId\": 7, \"nickname\": \"Ivy\", \"elo\": 1500}")).isOnline());
	}

	@Test
	public void renameAndSetTheCountry() throws Exception {
		open();
		home.findViewById(R.id.multiplayer_button_player_edit).performClick();
		final Dialog rename = Screens.latestDialog();
		assertEquals("Ann", OnlineLoginTest.field(rename, R.id.mutliplayer_game_popup_rename_username).getText().toString());
		OnlineLoginTest.field(rename, R.id.mutliplayer_game_popup_rename_username).setText("bob");
		rename.findViewById(R.id.mutliplayer_game_popup_rename_ok).performClick();
		// The lower-case "bob" is refused as a nickname already taken.
		assertEquals(home.getString(R.string.A_User_with_that_nickname_already_exists), OnlineLoginTest.prompt());
		OnlineLoginTest.field(rename, R.id.mutliplayer_game_popup_rename_username).setText("Annie");
		rename.findViewById(R.id.mutliplayer_game_popup_rename_ok).performClick();
		assertFalse(rename.isShowing());
		assertEquals("Annie", ann.nickname);
		// The new name shows on the home screen at once.
		assertEquals("Annie", ((TextView) home.findViewById(R.id.multiplayer_game_player_name)).getText().toString());

		home.findViewById(R.id.multiplayer_button_player_edit).performClick();
		Screens.latestDialog().findViewById(R.id.mutliplayer_game_popup_rename_country).performClick();
		final ListView countries = AppUtil.findChildrenOfType(Screens.latestDialog().getWindow().getDecorView(), ListView.class).iterator().next();
		pickCountry(countries, "France");
		assertEquals("FR", ann.country);
		assertTrue(shows(((ImageView) home.findViewById(R.id.multiplayer_game_player_flag)).getDrawable(), R.drawable.fr));
		// "(None)" stores an empty country and removes the flag.
		pickCountry(countries, "(None)");
		assertEquals("", ann.country);
		assertNull(((ImageView) home.findViewById(R.id.multiplayer_game_player_flag)).getDrawable());
	}

	@Test
	public void aPickedImageBecomesTheAvatar() throws Exception {
		open();
		home.findViewById(R.id.multiplayer_game_picture).performClick();
		final Intent picker = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		// the host hands back a 100x100 image for any picked one
		controller.pause().stop();
		shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// The image is uploaded to the server as picked, at 100x100.
		assertEquals("100x100", uploaded());
		// back on the home screen the new avatar is shown
		controller.restart().start().resume();
		// After the restart, the home screen shows the new 100 px avatar.
		assertTrue(Screens.idleUntil(() -> picture() == 100));

		// An upload that fails says why.
		System.setProperty("backgammon.server", "http://127.0.0.1:1");
		// This upload goes to the unreachable server and produces the unreachable prompt.
		shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
		assertEquals(home.getString(R.string.Server_Unreachable_Are_you_connected_to_the_internet), OnlineLoginTest.prompt());
	}

	@Test
	public void theFacebookPictureBecomesTheAvatar() throws Exception {
		open();
		Session.openActiveSession(home, true, null);
		// Lets the session finish opening before the import is offered.
		idle();
		home.findViewById(R.id.multiplayer_game_picture).performClick();
		Screens.latestDialog().findViewById(R.id.import_from_facebook).performClick();
		// Facebook's 200 px placeholder, scaled to 150 px
		assertTrue(Screens.idleUntil(() -> picture() == 150));
		assertEquals("150x150", uploaded());
		Session.getActiveSession().closeAndClearTokenInformation();
	}

	@Test
	public void addAFriendByNicknameOrEmail() throws Exception {
		online.addUser("Ivy");
		online.addUser("Jon");
		open();
		// A friend request can be sent by nickname or by email.
		addFriend("Ivy");
		addFriend("jon@example.com");
		addFriend("Zed");
		assertEquals(home.getString(R.string.Can_not_a_find_a_user_with_that_nickname_or_email_address), OnlineLoginTest.prompt());
		// The lower-case "cid" matches the existing friend Cid and is refused.
		addFriend("cid");
		assertEquals(home.getString(R.string.User_is_already_your_friend), OnlineLoginTest.prompt());
		idle();
		assertTrue(bar(R.id.multiplayer_add_friends_requests).endsWith("[Fay] [0 min ago] [Ivy] [0 min ago] [Jon] [0 min ago] "));
		// The server holds 3 requests from setUp plus the 2 sent here, 5 in all.
		assertEquals(5, online.server.requests.size());
	}

	@Test
	public void acceptDeclineAndWithdrawFriendRequests() throws Exception {
		open();
		// Entry 1 is the first incoming request; yes accepts it and makes the friendship mutual.
		pick(R.id.multiplayer_add_friends_requests, 1);
		Screens.latestDialog().findViewById(R.id.yes).performClick();
		idle();
		assertTrue(ann.friends.contains(eve) && eve.friends.contains(ann));
		assertEquals("[" + home.getString(R.string.Play_with_Friends) + "] [Cid] [Dan] [Eve] ", bar(R.id.multiplayer_play_with_friend));
		// The accepted request is gone, so entry 1 is now the second incoming request; no declines
		// it.
		pick(R.id.multiplayer_add_friends_requests, 1);
		Screens.latestDialog().findViewById(R.id.no).performClick();
		idle();
		// Entry 1 is now the outgoing request, so the dialog asks to withdraw it instead.
		pick(R.id.multiplayer_add_friends_requests, 1);
		assertEquals(home.getString(R.string.Withdraw_friend_request_to_).replace("%@", "Fay"), OnlineLoginTest.prompt());
		Screens.latestDialog().findViewById(R.id.yes).performClick();
		idle();
		assertEquals("[" + home.getString(R.string.Friend_Requests) + "] ", bar(R.id.multiplayer_add_friends_requests));
		assertTrue(online.server.requests.isEmpty());
		// The two friends from setUp plus the accepted one.
		assertEquals(3, ann.friends.size());
	}

	@Test
	public void removeAFriendAndUnblockAUser() throws Exception {
		open();
		pick(R.id.multiplayer_play_with_friend, 1);
		final Dialog popup = AppState.playerPopup;
		// The popup fills its name field later, so the test waits for it.
		assertTrue(Screens.idleUntil(() -> "Cid".equals(OnlineLoginTest.field(popup, R.id.multiplayer_game_popup_player_name).getText().toString())));
		popup.findViewById(R.id.multiplayer_game_popup_delete).performClick();
		// Removing a friend needs confirmation in a second dialog; afterwards both dialogs are
		// closed and the friendship is gone on both sides.
		AppState.deleteDialog.findViewById(R.id.mutliplayer_really_delete_ok).performClick();
		assertFalse(popup.isShowing() || AppState.deleteDialog.isShowing() || ann.friends.contains(cid) || cid.friends.contains(ann));
		idle();
		assertEquals("[" + home.getString(R.string.Play_with_Friends) + "] [Dan] ", bar(R.id.multiplayer_play_with_friend));

		// The bar is unfolded first, because only an open bar shows entry 1.
		pick(R.id.multiplayer_button_block_list, 99999);
		pick(R.id.multiplayer_button_block_list, 1);
		assertEquals(home.getString(R.string.Really_remove__from_your_blocklist).replace("%@", "Gil"), OnlineLoginTest.prompt());
		Screens.latestDialog().findViewById(R.id.yes).performClick();
		assertFalse(ann.blocked.contains(gil));
		assertEquals("[" + home.getString(R.string.Blocked_Users) + "] ", bar(R.id.multiplayer_button_block_list));
	}

	@Test
	public void automatchAndSkillMatchOpenTheLobby() throws Exception {
		final Application app = (Application) open().getApplication();
		assertEquals(View.GONE, home.findViewById(R.id.multiplayer_game_skillmatch).getVisibility());
		home.findViewById(R.id.multiplayer_game_automatch).performClick();
		final Intent automatch = shadowOf(home).getNextStartedActivity();
		assertEquals(LobbyActivity.class.getName(), automatch.getComponent().getClassName());
		// Without a purchase, automatch sends no criteria extra.
		assertFalse(automatch.hasExtra("com.ixredex.game.backgammon.samsung.paid.intent.extra.criteria"));
		StoreBilling.setPurchased(app.getPackageName(), true);
		try {
			// Product.initialize re-reads the purchase state set just above.
			Product.initialize(app);
			open();
			assertEquals(View.VISIBLE, home.findViewById(R.id.multiplayer_game_skillmatch).getVisibility());
			home.findViewById(R.id.multiplayer_game_skillmatch).performClick();
			assertEquals(1, shadowOf(home).getNextStartedActivity().getIntExtra("com.ixredex.game.backgammon.samsung.paid.intent.extra.criteria", 0));
		} finally {
			// Restores the unpaid state so later tests see the app as unpaid.
			StoreBilling.setPurchased(app.getPackageName(), false);
			Product.initialize(app);
		}
	}

	@Test
	public void anUnreachableServerShowsItsTextAndTheHomeCloses() throws Exception {
		final CurrentUser user = AppState.currentUser;
		// Without a current user, the login screen is used against the unreachable server.
		AppState.currentUser = null;
		System.setProperty("backgammon.server", "http://127.0.0.1:1");
		final MultiplayerLogin login = Robolectric.buildActivity(MultiplayerLogin.class).setup().get();
		login.findViewById(R.id.multiplayer_login_email).performClick();
		OnlineLoginTest.field(Screens.latestDialog(), R.id.mutliplayer_login_popup_name).setText("Ann");
		OnlineLoginTest.field(Screens.latestDialog(), R.id.mutliplayer_login_popup_pw).setText("secret1");
		Screens.latestDialog().findViewById(R.id.mutliplayer_login_popup_login).performClick();
		final String unreachable = login.getString(R.string.Server_Unreachable_Are_you_connected_to_the_internet);
		assertEquals(unreachable, OnlineLoginTest.prompt());

		AppState.currentUser = user;
		// With the user restored, the home screen cannot load, shows the same prompt, and closes
		// once it is answered with yes.
		home = Robolectric.buildActivity(MultiplayerGame.class).setup().get();
		assertTrue(Screens.idleUntil(() -> Screens.latestDialog().findViewById(R.id.prompt) != null && unreachable.equals(OnlineLoginTest.prompt())));
		Screens.latestDialog().findViewById(R.id.yes).performClick();
		idle();
		assertTrue(home.isFinishing());
	}

	private void addFriend(final String name) {
		home.findViewById(R.id.multiplayer_button_add_friend).performClick();
		OnlineLoginTest.field(Screens.latestDialog(), R.id.mutliplayer_game_popup_addfriends_username).setText(name);
		Screens.latestDialog().findViewById(R.id.mutliplayer_game_popup_addfriends_sendrequest).performClick();
	}

	private String uploaded() {
		// The avatar bytes the server received are decoded to read their size.
		final Bitmap avatar = BitmapFactory.decodeByteArray(ann.avatar, 0, ann.avatar.length);
		return avatar.getWidth() + "x" + avatar.getHeight();
	}

	/** The width of the avatar shown, 0 for the placeholder. */
	private int picture() {
		final Drawable shown = ((ImageView) home.findViewById(R.id.multiplayer_game_picture)).getDrawable();
		// The placeholder is not a BitmapDrawable, which is why it counts as 0.
		return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getWidth() : 0;
	}

	private void befriend(final GameServer.User friend) {
		ann.friends.add(friend);
		friend.friends.add(ann);
	}

	/** Opens the home screen and waits until it shows the loaded data and its bars are open. */
	private MultiplayerGame open() throws Exception {
		controller = Robolectric.buildActivity(MultiplayerGame.class).setup();
		home = controller.get();
		assertTrue(Screens.idleUntil(() -> home.findViewById(R.id.main).getVisibility() == View.VISIBLE));
		idle();
		return home;
	}

	/** Lets the bars open again after a change. */
	private static void idle() {
		// 150 ms of looper time lets the bars reopen after a change.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
	}

	private String bar(final int id) {
		return Screens.texts(home.findViewById(id));
	}

	/** Clicks the entry (1 = first) of an open bar, or its toggle (99999). */
	private void pick(final int bar, final int entry) {
		((FoldingBar) home.findViewById(bar)).findViewById(entry).performClick();
	}

	private boolean status(final int bar, final int entry, final int drawable) {
		// Child 0 of an entry carries the status icon as its background.
		return shows(((ViewGroup) home.findViewById(bar).findViewById(entry)).getChildAt(0).getBackground(), drawable);
	}

	private boolean shows(final Drawable shown, final int drawable) {
		// Drawables loaded from the same resource share a constant state, which is how the shown
		// image is matched to a resource.
		return shown != null && shown.getConstantState() == home.getDrawable(drawable).getConstantState();
	}

	@SuppressWarnings("unchecked")
	private static void pickCountry(final ListView list, final String name) {
		final ArrayAdapter<String> adapter = (ArrayAdapter<String>) list.getAdapter();
		final int position = adapter.getPosition(name);
		// Uses the adapter's position of the country name for both the position and the id of the
		// click.
		list.performItemClick(adapter.getView(position, null, list), position, position);
	}
}
