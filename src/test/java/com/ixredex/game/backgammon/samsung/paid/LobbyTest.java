/*
 * Robolectric tests of the lobby, with the test acting as the engine by calling the lobby's
 * private upcalls through reflection. f proposes an opponent, r reports a refusal and s starts an
 * agreed match. The criteria extra picks the screen: 0 searches for an automatch, 1 searches by
 * Elo range and -1 waits for an invited opponent. Each lobby is built through lobby(), which keeps
 * its controller so that tearDown can destroy it. idle and popup advance fake time or wait until
 * the lobby's timer and dialogs catch up.
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.GameServer;
import unnamed.AppState;
import unnamed.CurrentUser;

/** The test acts as the engine: it calls the lobby's upcalls s, r and f. */
@RunWith(AppTestRunner.class)
public class LobbyTest {
	@Rule
	public final OnlineTestServer online = new OnlineTestServer();
	/**
	 * Holds the controller of every lobby a test built, in build order, so tearDown can destroy
	 * each one.
	 */
	private final List<ActivityController<LobbyActivity>> lobbies = new ArrayList<>();
	private GameServer.User bob;

	@Before
	public void setUp() throws Exception {
		final GameServer.User ann = online.addUser("Ann");
		ann.elo = 1600;
		(bob = online.addUser("Bob")).elo = 1650;
		// Gil is on Ann's blocked list; he is 100 Elo away from her because he keeps the server's
		// default rating.
		ann.blocked.add(online.addUser("Gil"));
		AppState.currentUser = CurrentUser.login("Ann", "secret1");
	}

	@After
	public void tearDown() {
		// ends the lobbies' timer loops
		for (final ActivityController<LobbyActivity> lobby : lobbies) {
			lobby.destroy();
		}
	}

	@Test
	public void automatchShowsTheProposedOpponentAndStartsTheAgreedMatch() throws Exception {
		final LobbyActivity lobby = lobby(0);
		assertEquals(lobby.getString(R.string.Searching_for_a_match) + "...", status(lobby));
		assertEquals(View.GONE, lobby.findViewById(R.id.offline).getVisibility());

		// propose always passes Bob's name and Elo, so only the id varies between calls.
		propose(lobby, Integer.toString(bob.id));
		Dialog popup = popup("Bob");
		// The parent of the name view holds the whole profile, which Screens.texts renders as
		// bracketed texts.
		assertEquals("[Bob] [Rank 1] [ELO 1650] [Finished 100%] ", Screens.texts((View) popup.findViewById(R.id.multiplayer_game_popup_player_name).getParent()));
		assertEquals(View.GONE, popup.findViewById(R.id.multiplayer_game_popup_delete).getVisibility());
		assertEquals(lobby.getString(R.string.Searching_for_another_match) + "...", status(lobby));
		// Accepting closes the popup at once; the result only comes later, through the r or s
		// upcall.
		popup.findViewById(R.id.multiplayer_game_popup_play).performClick();
		assertFalse(popup.isShowing());
		// the opponent refused: searching goes on
		ReflectionHelpers.callInstanceMethod(lobby, "r");
		// The refusal shows up after the main looper has run, so the status is polled instead of
		// being read at once.
		assertTrue(Screens.idleUntil(() -> status(lobby).startsWith(lobby.getString(R.string.Opponent_refused_match))));
		assertEquals(lobby.getString(R.string.Opponent_refused_match) + ".\n\n" + lobby.getString(R.string.Searching_for_another_match) + "...", status(lobby));
		// close and cancel refuse
		propose(lobby, Integer.toString(bob.id));
		popup = popup("Bob");
		popup.findViewById(R.id.multiplayer_game_popup_close).performClick();
		assertFalse(popup.isShowing());
		propose(lobby, Integer.toString(bob.id));
		popup = popup("Bob");
		popup.cancel();
		assertFalse(popup.isShowing());

		// s carries the match id: the lobby finishes and hands that id to MatchActivity in its
		// matchID extra.
		ReflectionHelpers.callInstanceMethod(lobby, "s", ClassParameter.from(String.class, "match-0123456789"));
		assertTrue(Screens.idleUntil(lobby::isFinishing));
		final Intent match = shadowOf(lobby).getNextStartedActivity();
		assertEquals(MatchActivity.class.getName(), match.getComponent().getClassName());
		assertEquals("match-0123456789", match.getStringExtra("matchID"));
	}

	@Test
	public void skillMatchWidensTheRangeWhileManualIsTickedElseTheBarSetsIt() throws Exception {
		// the other players' distances from Ann: 10, 20, ... 80, Bob 50, Gil 100
		for (int i = 1; i <= 8; i++) {
			// P1 to P8 get 1610 to 1680, so the automatic range at plus or minus 20 takes in P1
			// and P2, and at plus or minus 30 also P3.
			online.addUser("P" + i).elo = 1600 + 10 * i;
		}
		final LobbyActivity lobby = lobby(1);
		final CheckBox manual = lobby.findViewById(R.id.elo_range_manual);
		final SeekBar bar = lobby.findViewById(R.id.elo_range_bar);
		assertTrue(manual.isChecked());
		assertEquals(View.INVISIBLE, ((View) bar.getParent()).getVisibility());
		// A skill lobby starts with the box ticked and the bar hidden, at a range of Ann's 1600
		// plus or minus 10.
		assertEquals(range(lobby, 1590, 1610), title(lobby));
		// 20 seconds later the server is asked for 20 % of the players
		assertTrue(Screens.idleUntil(() -> range(lobby, 1580, 1620).equals(title(lobby))));
		assertEquals(20, bar.getProgress());

		manual.performClick();
		assertEquals(View.VISIBLE, ((View) bar.getParent()).getVisibility());
		// With the box unticked, the bar's progress sets the half-width: 150 gives 1450 to 1750.
		bar.setProgress(150);
		assertEquals(range(lobby, 1450, 1750), title(lobby));
		idle(21_000);
		// More than the 20 seconds of a widening step pass without any change while the bar sets
		// the range.
		assertEquals(range(lobby, 1450, 1750), title(lobby));
		manual.performClick();
		assertEquals(View.INVISIBLE, ((View) bar.getParent()).getVisibility());
		// Ticking the box again hides the bar and returns to automatic widening, which next shows
		// 1570 to 1630.
		assertTrue(Screens.idleUntil(() -> range(lobby, 1570, 1630).equals(title(lobby))));
	}

	@Test
	public void theWaitingScreenOffersAnOfflineMatchAndGuestsAreRefused() throws Exception {
		final LobbyActivity waiting = lobby(-1);
		assertEquals(waiting.getString(R.string.Waiting_for_Opponent_to_accept_invite) + "\n\n" + waiting.getString(R.string.You_can_play_an_offline_match_in_the_meantime), status(waiting));
		waiting.findViewById(R.id.offline).performClick();
		assertEquals(MatchCourseActivity.class.getName(), shadowOf(waiting).getNextStartedActivity().getComponent().getClassName());

		// the engine proposes a guest or an unknown player: refused without a dialog
		propose(waiting, "0");
		propose(waiting, "999");
		idle(200);
		assertNull(AppState.playerPopup);
		// a guest may automatch but not skill-match
		AppState.currentUser = null;
		assertEquals(waiting.getString(R.string.Searching_for_a_match) + "...", status(lobby(0)));
		assertTrue(lobby(1).isFinishing());
	}

	/** Lets the main looper and the lobby's timer run for this long (fake time). */
	private static void idle(final long millis) throws InterruptedException {
		// Time advances in 50 ms steps, so 200 ms is four steps; the 1 ms real sleep gives
		// background threads a moment between steps.
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(1);
		}
	}

	private LobbyActivity lobby(final int criteria) {
		// The criteria extra under this key is all that separates the three lobby screens.
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), LobbyActivity.class).putExtra("com.ixredex.game.backgammon.samsung.paid.intent.extra.criteria", criteria);
		lobbies.add(Robolectric.buildActivity(LobbyActivity.class, intent).setup());
		return lobbies.get(lobbies.size() - 1).get();
	}

	private static void propose(final LobbyActivity lobby, final String userId) {
		// The arguments are user id, name, an int and an Elo; the name is always "Bob" and the Elo
		// 1650, whatever id is passed.
		ReflectionHelpers.callInstanceMethod(lobby, "f", ClassParameter.from(String.class, userId), ClassParameter.from(String.class, "Bob"),
				ClassParameter.from(int.class, 0), ClassParameter.from(double.class, 1650.0));
	}

	/** Waits until the match dialog shows the player's profile. */
	static Dialog popup(final String name) throws InterruptedException {
		// The name must match as well, so a popup left over from an earlier proposal does not
		// pass.
		assertTrue(Screens.idleUntil(() -> AppState.playerPopup != null && AppState.playerPopup.isShowing()
				&& name.equals(((TextView) AppState.playerPopup.findViewById(R.id.multiplayer_game_popup_player_name)).getText().toString())));
		return AppState.playerPopup;
	}

	private static String status(final LobbyActivity lobby) {
		return ((TextView) lobby.findViewById(R.id.status)).getText().toString();
	}

	private static String title(final LobbyActivity lobby) {
		return ((TextView) lobby.findViewById(R.id.elo_title)).getText().toString();
	}

	private static String range(final LobbyActivity lobby, final int from, final int to) {
		// Formatting the same resource the lobby uses keeps the expected text right in any locale.
		return String.format(lobby.getString(R.string.Current_elo_range_d__d), from, to);
	}
}
