/*
 * Tests MatchResultActivity after an online match Ann won against Bob. setUp gives Ann 1590 and
 * Bob 1600, signs Ann in and uploads a 60 by 60 avatar for her. It then raises Ann to 1602.5 as
 * the match screen would, and stores the names, Bob's id as oppOnlineID and recordedEloGain 12.5
 * in the default preferences. result() builds a fresh screen from a fixed score, and the tests
 * press its friend, block, rematch and new-search buttons. Each step is checked against the
 * server's lists, the views and the started intents.
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.GameServer;
import unnamed.AppState;
import unnamed.CurrentUser;

/** The result of an online match Ann won against Bob, who stays her opponent for the next steps. */
@RunWith(AppTestRunner.class)
public class OnlineResultTest {
	@Rule
	public final OnlineTestServer online = new OnlineTestServer();
	private GameServer.User ann, bob;

	@Before
	public void setUp() throws Exception {
		(ann = online.addUser("Ann")).elo = 1590;
		(bob = online.addUser("Bob")).elo = 1600;
		AppState.currentUser = CurrentUser.login("Ann", "secret1");
		// Only Ann gets an avatar, so her slot shows a 60-pixel bitmap and Bob's the anonymous
		// picture.
		AppState.currentUser.uploadAvatar(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)));
		// the win the match screen recorded: Ann moved up to rank 1
		ann.elo = 1602.5;
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("greenPlayerName", "Ann")
				.putString("redPlayerName", "\u00a0Bob").putString("oppOnlineID", Integer.toString(bob.id)).putFloat("recordedEloGain", 12.5f).commit();
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land")
	public void eloGainRankAvatarsThenFriendBlockAndRematch() throws Exception {
		final MatchResultActivity result = result();
		// The gain shown is the stored recordedEloGain of 12.5, prefixed with a plus sign.
		assertTrue(Screens.idleUntil(() -> text(result, R.id.result_elo_player1).equals(result.getString(R.string.ELO) + ": +12.5")));
		assertEquals(result.getString(R.string.Rank) + ": 1", text(result, R.id.result_rank_player1));
		assertEquals("Ann Bob", text(result, R.id.result_name_player1) + " " + text(result, R.id.result_name_player2));
		assertEquals(60, ((BitmapDrawable) avatar(result, R.id.result_avatar_player1)).getBitmap().getWidth());
		assertEquals(result.getDrawable(R.drawable.picture_anonym).getConstantState(), avatar(result, R.id.result_avatar_player2).getConstantState());
		// A positive gain gets the achievement_up background.
		assertEquals(result.getDrawable(R.drawable.achievement_up).getConstantState(), result.findViewById(R.id.result_gain_player1).getBackground().getConstantState());

		assertTrue(Screens.showsWhole(result.findViewById(R.id.result_add_friend_player2)) && Screens.showsWhole(result.findViewById(R.id.result_block_player2)));
		assertEquals(1, ((TextView) result.findViewById(R.id.tournament_menu)).getLineCount());
		result.findViewById(R.id.result_add_friend_player2).performClick();
		// The message string uses %@ as its name placeholder, replaced here by Bob.
		assertEquals(result.getString(R.string.Successfully_sent_request_to$_).replace("%@", "Bob"), OnlineLoginTest.prompt());
		assertTrue(online.server.requests.get(0).from == ann && online.server.requests.get(0).to == bob);
		assertEquals(View.GONE, result.findViewById(R.id.result_add_friend_player2).getVisibility());

		result.findViewById(R.id.result_block_player2).performClick();
		assertEquals(result.getString(R.string.Block_User), OnlineLoginTest.prompt());
		Screens.latestDialog().findViewById(R.id.yes).performClick();
		assertEquals(result.getString(R.string.User_was_added_to_your_block_list), OnlineLoginTest.prompt());
		assertTrue(ann.blocked.contains(bob));
		// Block leaves its button invisible, keeping its space, while a sent request removes the
		// friend button with GONE.
		assertEquals(View.INVISIBLE, result.findViewById(R.id.result_block_player2).getVisibility());

		// rematch: a new invite and the waiting lobby
		result.findViewById(R.id.tournament_again).performClick();
		// Rematch finishes the result screen and creates an invite to Bob that becomes
		// AppState.pendingInvite.
		assertTrue(result.isFinishing());
		assertEquals(online.server.invites.get(0).id, AppState.pendingInvite.id);
		assertTrue(online.server.invites.get(0).to == bob);
		// peekNextStartedActivity does not consume the intent, so the wait leaves it for
		// getNextStartedActivity to read.
		assertTrue(Screens.idleUntil(() -> shadowOf(result).peekNextStartedActivity() != null));
		final Intent lobby = shadowOf(result).getNextStartedActivity();
		assertEquals(LobbyActivity.class.getName(), lobby.getComponent().getClassName());
		// The default 0 differs from the expected -1, so a missing extra fails the check.
		assertEquals(-1, lobby.getIntExtra("com.ixredex.game.backgammon.samsung.paid.intent.extra.criteria", 0));
	}

	@Test
	public void theOpponentsRequestIsAcceptedAndANewSearchOpensTheLobby() throws Exception {
		// A pending request from Bob makes the add-friend button accept it rather than send a new
		// one.
		online.server.friendRequest(bob, ann);
		final MatchResultActivity result = result();
		result.findViewById(R.id.result_add_friend_player2).performClick();
		assertTrue(ann.friends.contains(bob) && bob.friends.contains(ann) && online.server.requests.isEmpty());
		// now friends: no request is offered
		assertEquals(View.GONE, result().findViewById(R.id.result_add_friend_player2).getVisibility());

		// The first screen is still used after the check on a second one; new search opens the
		// lobby and finishes it.
		result.findViewById(R.id.tournament_start).performClick();
		final Intent search = shadowOf(result).getNextStartedActivity();
		assertEquals(LobbyActivity.class.getName(), search.getComponent().getClassName());
		assertTrue(result.isFinishing());
	}

	/** Ann 2, Bob 1, Ann reaches 3. */
	private static MatchResultActivity result() {
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchResultActivity.class).putExtra("results", new int[] {4, 3, 0}).putExtra("length", 3);
		return Robolectric.buildActivity(MatchResultActivity.class, intent).setup().get();
	}

	private static String text(final MatchResultActivity result, final int id) {
		return ((TextView) result.findViewById(id)).getText().toString();
	}

	/**
	 * Drawables are compared by constant state because separately loaded drawables are different
	 * objects.
	 */
	private static Drawable avatar(final MatchResultActivity result, final int id) {
		return ((ImageView) result.findViewById(id)).getDrawable();
	}
}
