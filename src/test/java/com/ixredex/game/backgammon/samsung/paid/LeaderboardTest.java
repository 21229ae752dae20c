/*
 * Robolectric tests of the leaderboard screen, run against the player accounts of the
 * OnlineTestServer rule. open seeds players with falling Elo, logs in P5 and may open a Facebook
 * session. It then taps the charts button of a real main menu and builds the LeaderboardActivity
 * from the intent that tap started. podium reads one of the three podium slots, and the tests wait
 * with Screens.idleUntil because rows and podium fill in after loading. The Facebook session is
 * closed after each test so that no test starts logged in.
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.Session;

import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import unnamed.AppState;
import unnamed.CurrentUser;

@RunWith(AppTestRunner.class)
public class LeaderboardTest {
	@Rule
	public final OnlineTestServer online = new OnlineTestServer();

	@After
	public void closeFacebook() {
		// The active Facebook session is shared state that outlives the activity, so it is closed
		// and its token cleared here.
		Session.getActiveSession().closeAndClearTokenInformation();
	}

	/** Players P1 … Pn (n ≥ 5), ranked in that order; P5 is logged in. Opens the leaderboard from the main menu. */
	private LeaderboardActivity open(final int players, final boolean facebook) throws Exception {
		for (int i = 1; i <= players; i++) {
			// Elo is 2000 - 10 * i, so P1 has 1990, P5 1950 and P25 1750; the ranking order is the
			// numbering.
			online.addUser("P" + i).elo = 2000 - 10 * i;
		}
		AppState.currentUser = CurrentUser.login("P5", "secret1");
		final MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		if (facebook) {
			Session.openActiveSession(menu, true, null);
		}
		menu.findViewById(R.id.charts).performClick();
		// Building from the intent the menu really started gives the leaderboard the same extras a
		// user's tap would.
		return Robolectric.buildActivity(LeaderboardActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	private static String podium(final LeaderboardActivity board, final int place) {
		final int[][] ids = {{R.id.podest1, R.id.podest_name1, R.id.podest_elo1}, {R.id.podest2, R.id.podest_name2, R.id.podest_elo2},
				{R.id.podest3, R.id.podest_name3, R.id.podest_elo3}};
		// place is 1 to 3; a slot that is not VISIBLE reads "-", else name and Elo joined by a
		// space, such as "P1 1990".
		return board.findViewById(ids[place - 1][0]).getVisibility() != View.VISIBLE ? "-"
				: ((TextView) board.findViewById(ids[place - 1][1])).getText() + " " + ((TextView) board.findViewById(ids[place - 1][2])).getText();
	}

	@Test
	public void rankingLoadsInPagesWhileScrollingWithPodium() throws Exception {
		final LeaderboardActivity board = open(25, false);
		final ViewGroup rows = board.findViewById(R.id.leaderboard);
		// The top three sit on the podium, so the first page of 17 rows runs from P4 to P20.
		assertTrue(Screens.idleUntil(() -> rows.getChildCount() == 17));
		assertEquals("P1 1990 | P2 1980 | P3 1970", podium(board, 1) + " | " + podium(board, 2) + " | " + podium(board, 3));
		assertEquals(View.GONE, board.findViewById(R.id.podest_challenge1).getVisibility());
		assertEquals(View.GONE, board.findViewById(R.id.facebook_elo).getVisibility());
		assertEquals("[4] [P4] [1960] ", Screens.texts(rows.getChildAt(0)));
		assertEquals("[5] [P5] [1950] ", Screens.texts(rows.getChildAt(1)));

		// The next page comes only when the list is scrolled near its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Two seconds without scrolling load nothing more.
		assertEquals(17, rows.getChildCount());
		((ScrollView) board.findViewById(R.id.scroll)).scrollTo(0, rows.getHeight());
		// Scrolling to the bottom loads the rest: 5 more rows, P21 to P25, making 22, the last of
		// them P25 with 1750.
		assertTrue(Screens.idleUntil(() -> rows.getChildCount() == 22));
		assertEquals("[25] [P25] [1750] ", Screens.texts(rows.getChildAt(21)));
	}

	@Test
	public void facebookTabShowsNoFriendsWhenFacebookAnswersWithAnError() throws Exception {
		final LeaderboardActivity board = open(5, true);
		// With five players, a filled third podium slot shows that the online ranking has arrived.
		assertTrue(Screens.idleUntil(() -> "P3 1970".equals(podium(board, 3))));
		assertEquals(View.VISIBLE, board.findViewById(R.id.facebook_elo).getVisibility());

		board.findViewById(R.id.facebook_elo).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// After the Facebook tab's request, every podium slot is hidden and the list holds no
		// rows.
		assertEquals("- - -", podium(board, 1) + " " + podium(board, 2) + " " + podium(board, 3));
		assertEquals(0, ((ViewGroup) board.findViewById(R.id.leaderboard)).getChildCount());
		assertEquals(View.INVISIBLE, board.findViewById(R.id.facebook_invite).getVisibility());
		// The active tab's label is green and the other tab's label is white.
		assertEquals(Color.GREEN, ((TextView) board.findViewById(R.id.facebook_elo_text)).getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView) board.findViewById(R.id.online_elo_text)).getCurrentTextColor());

		// Going back to the online tab loads the online ranking again and turns its label green.
		board.findViewById(R.id.online_elo).performClick();
		assertTrue(Screens.idleUntil(() -> "P1 1990".equals(podium(board, 1))));
		assertEquals(Color.GREEN, ((TextView) board.findViewById(R.id.online_elo_text)).getCurrentTextColor());
	}
}
