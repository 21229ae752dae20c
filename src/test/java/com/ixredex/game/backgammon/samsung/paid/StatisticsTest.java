/*
 * Checks the statistics screen: one folding section for each computer level, followed by the human
 * players, the figures an opened section shows, and the clear button, which resets the last opened
 * section after a yes. Figures reach storage in three ways: through PlayerStats.setStat, through
 * the match screen's storage methods called by reflection, or by migrating old preferences in
 * Application.onCreate. Each is then read back on screen through figures().
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import unnamed.PlayerStats;

@RunWith(AppTestRunner.class)
public class StatisticsTest {

	/**
	 * All-zero figures, as a section shows after a reset: ELO 1500 and every count and rate 0.
	 */
	private static final String ZERO = "[ELO] [1500] [Matches won] [0] [0.0%] [Matches lost] [0] [0.0%] [Games won] [0] [0.0%] "
			+ "[Games lost] [0] [0.0%] [Gammons won] [0] [0.0%] [Gammons lost] [0] [0.0%] [Backgammons won] [0] [0.0%] "
			+ "[Backgammons lost] [0] [0.0%] [Points per game] [0.0] [Rolls] [0] [Pips] [0] [Pips per roll] [0.0] "
			+ "[Opening rolls won] [0] [0.0%] [Doubles] [0] [0.0%] [2 doubles in a row] [0] [0.0%] [3 doubles in a row] [0] [0.0%] "
			+ "[4 doubles in a row] [0] [0.0%] [5 doubles in a row] [0] [0.0%] ";

	/** Sets the player's statistics columns: name, value, name, value... */
	private static void put(final String player, final Object... columns) {
		final PlayerStats stats = PlayerStats.findOrCreate(player);
		for (int i = 0; i < columns.length; i += 2) {
			// setStat returns whether it accepted the column name, so an unknown name fails the
			// test.
			assertTrue(stats.setStat((String) columns[i], (Integer) columns[i + 1]));
		}
	}

	/** The statistics screen, opened with the main menu's stats button. */
	private static UserStatisticsActivity open() {
		final MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.stats).performClick();
		// Built from the intent the stats button started.
		return Robolectric.buildActivity(UserStatisticsActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	private static ViewGroup section(final UserStatisticsActivity screen, final int index) {
		// The children of folding_stats are the sections, in the order the labels assertion lists.
		return (ViewGroup) ((ViewGroup) screen.findViewById(R.id.folding_stats)).getChildAt(index);
	}

	/** Taps the section's fold toggle (FoldingBar gives it id 99999). */
	private static void toggle(final View section) {
		section.findViewById(99999).performClick();
	}

	/** The figures an open section shows (its content view gets id 1 when expanded). */
	private static String figures(final View section) {
		return Screens.texts(section.findViewById(1));
	}

	private static void answer(final int button) {
		Screens.latestDialog().findViewById(button).performClick();
	}

	@Test
	public void sectionsShowEachPlayersFiguresAndClearResetsOne() {
		put("Bob", "WonGames", 5);
		put("Anna", "Elo", 1523, "WonTournaments", 2, "LostTournaments", 1, "WonGames", 3, "LostGames", 1, "WonGammons", 1,
				"LostGammons", 2, "WonBackgammons", 1, "WonPoints", 6, "Rolls", 40, "Pip", 330, "WonOpeningRolls", 3,
				"LostOpeningRolls", 1, "Doubles", 8, "TwoDoublesRow", 4, "ThreeDoublesRow", 2, "FourDoublesRow", 1);
		final UserStatisticsActivity screen = open();

		final ViewGroup sections = (ViewGroup) screen.findViewById(R.id.folding_stats);
		final StringBuilder labels = new StringBuilder();
		for (int i = 0; i < sections.getChildCount(); i++) {
			labels.append(Screens.texts(sections.getChildAt(i)));
		}
		// Computer levels come first, Easy to Expert, then humans sorted by name: Bob was created
		// first but Anna is listed first, so index 4 is Anna.
		assertEquals("[AI Easy] [AI Medium] [AI Hard] [AI Expert] [Anna] [Bob] ", labels.toString());
		final View clear = screen.findViewById(R.id.clear);
		// With no section open there is nothing to clear.
		assertFalse(clear.isEnabled());

		final ViewGroup anna = section(screen, 4);
		toggle(anna);
		assertTrue(clear.isEnabled());
		// Worked figures: matches 2 won of 3 is 66.7%, games 3 of 4 is 75.0%, 6 points over 4
		// games is 1.5 a game, 330 pips over 40 rolls is 8.25, doubles 8 of 40 rolls is 20.0%, and
		// runs of doubles are also over rolls (4 of 40 is 10.0%).
		assertEquals("[ELO] [1523] [Matches won] [2] [66.7%] [Matches lost] [1] [33.3%] [Games won] [3] [75.0%] "
				+ "[Games lost] [1] [25.0%] [Gammons won] [1] [33.3%] [Gammons lost] [2] [66.7%] [Backgammons won] [1] [100.0%] "
				+ "[Backgammons lost] [0] [0.0%] [Points per game] [1.5] [Rolls] [40] [Pips] [330] [Pips per roll] [8.25] "
				+ "[Opening rolls won] [3] [75.0%] [Doubles] [8] [20.0%] [2 doubles in a row] [4] [10.0%] [3 doubles in a row] [2] [5.0%] "
				+ "[4 doubles in a row] [1] [2.5%] [5 doubles in a row] [0] [0.0%] ", figures(anna));

		clear.performClick();
		assertEquals(screen.getString(R.string.Do_you_realy_want_to_reset_the_statistics_from_this_user),
				((TextView) Screens.latestDialog().findViewById(R.id.prompt)).getText().toString());
		answer(R.id.yes);
		assertEquals(ZERO, figures(anna));
		assertFalse(clear.isEnabled());
		// Only Anna's stored figures are reset; Bob keeps his 5 won games.
		assertEquals(0, PlayerStats.findOrCreate("Anna").getWonGames());
		assertEquals(5, PlayerStats.findOrCreate("Bob").getWonGames());
	}

	@Test
	public void clearActsOnTheLastOpenedSectionAndRestoresComputerElo() {
		// Hard starts with a raised ELO of 1800 so that the reset value can be told apart from it.
		put(Computer.HARD.toStorageString(), "Elo", 1800, "WonGames", 2);
		put("Anna", "WonGames", 4);
		final UserStatisticsActivity screen = open();
		final View clear = screen.findViewById(R.id.clear);
		final ViewGroup anna = section(screen, 4), hard = section(screen, 2);
		// Both sections are opened, Hard last, so clear acts on Hard.
		toggle(anna);
		toggle(hard);

		clear.performClick();
		// No leaves everything as it was, and the button stays enabled.
		answer(R.id.no);
		assertTrue(clear.isEnabled());
		assertEquals(1800, PlayerStats.findOrCreate(Computer.HARD.toStorageString()).getElo());

		clear.performClick();
		answer(R.id.yes);
		// A computer level resets to its own ELO, 1750 for Hard, not to the human 1500; Anna's
		// figures stay.
		assertEquals(ZERO.replace("1500", "1750"), figures(hard));
		assertEquals(4, PlayerStats.findOrCreate("Anna").getWonGames());

		// Closing and reopening Hard keeps clear enabled; the tap on Anna's toggle that follows
		// leaves it disabled.
		toggle(hard);
		toggle(hard);
		assertTrue(clear.isEnabled());
		toggle(anna);
		assertFalse(clear.isEnabled());
	}

	@Test
	public void oldStatisticsBecomeTheFirstPlayersOnFirstStart() {
		final Application app = (Application) RuntimeEnvironment.getApplication();
		put("Anna", "WonGammons", 5);
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// The old key player_1_name holds the first player's name, and volume is removed before
		// onCreate runs a second time.
		prefs.edit().remove("volume").putString("player_1_name", "Anna").commit();
		// The old statistics live in a separate stats preferences file; they are expected to
		// replace Anna's figures, including her 5 won gammons.
		app.getSharedPreferences("stats", 0).edit().putInt("total_human_dice", 95).putInt("all_of_a_kind_count", 4)
				.putInt("lost_round_count", 5).putInt("won_round_count", 7).putInt("lost_tournament_count", 1)
				.putInt("won_tournament_count", 2).commit();
		app.onCreate();

		final ViewGroup anna = section(open(), 4);
		toggle(anna);
		// Migrated figures: games 7 won and 5 lost (58.3%), matches 2 won and 1 lost, 95 pips,
		// doubles 4 of 10 rolls (40.0%) and 9.5 pips a roll; the gammons written earlier are gone.
		assertEquals("[ELO] [1500] [Matches won] [2] [66.7%] [Matches lost] [1] [33.3%] [Games won] [7] [58.3%] "
				+ "[Games lost] [5] [41.7%] [Gammons won] [0] [0.0%] [Gammons lost] [0] [0.0%] [Backgammons won] [0] [0.0%] "
				+ "[Backgammons lost] [0] [0.0%] [Points per game] [0.25] [Rolls] [10] [Pips] [95] [Pips per roll] [9.5] "
				+ "[Opening rolls won] [0] [0.0%] [Doubles] [4] [40.0%] [2 doubles in a row] [0] [0.0%] [3 doubles in a row] [0] [0.0%] "
				+ "[4 doubles in a row] [0] [0.0%] [5 doubles in a row] [0] [0.0%] ", figures(anna));
		// The old name carries over to the new player1Name key.
		assertEquals("Anna", prefs.getString("player1Name", null));
	}

	/**
	 * Calls a storage method of the match screen by name with a key and a side, plus an int value
	 * when one is given; green true reaches the green player's figures, false the red player's.
	 */
	private static void engine(final MatchActivity match, final String upcall, final String key, final boolean green, final Integer value) {
		if (value == null) {
			ReflectionHelpers.callInstanceMethod(match, upcall, ClassParameter.from(String.class, key), ClassParameter.from(boolean.class, green));
		} else {
			ReflectionHelpers.callInstanceMethod(match, upcall, ClassParameter.from(String.class, key), ClassParameter.from(boolean.class, green),
					ClassParameter.from(int.class, value));
		}
	}

	@Test
	public void statisticsTheEngineWritesShowOnTheScreen() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("greenPlayerName", "Anna")
				.putString("redPlayerName", Computer.EXPERT.toStorageString()).commit();
		// The match screen is only created; the storage calls below do not need it to be started.
		final MatchActivity match = Robolectric.buildActivity(MatchActivity.class).create().get();
		engine(match, "incrementForKey", "userWonOpeningRolls", true, null);
		engine(match, "increaseValueForKey", "userRolls", true, 12);
		engine(match, "increaseValueForKey", "userPip", true, 98);
		engine(match, "incrementForKey", "userDoubles", true, null);
		engine(match, "incrementForKey", "userWonGames", true, null);
		engine(match, "incrementForKey", "userWonGammons", true, null);
		engine(match, "increaseValueForKey", "userWonPoints", true, 2);
		engine(match, "incrementForKey", "userLostGames", false, null);
		// Reads Anna's current ELO so the next write adds 16 to it: 1500 plus 16 gives the 1516
		// shown.
		final int elo = ReflectionHelpers.callInstanceMethod(match, "getValueForKey", ClassParameter.from(String.class, "userElo"),
				ClassParameter.from(boolean.class, true));
		engine(match, "setValueForKey", "userElo", true, elo + 16);
		// The red side is the expert computer, so its section shows ELO 1984 and one lost game.
		engine(match, "setValueForKey", "userElo", false, 1984);

		final UserStatisticsActivity screen = open();
		final ViewGroup anna = section(screen, 4), expert = section(screen, 3);
		toggle(anna);
		// Worked figures: 98 pips over 12 rolls is 8.166667, one double in 12 rolls is 8.3%, and 2
		// points in one game is 2.0 a game.
		assertEquals("[ELO] [1516] [Matches won] [0] [0.0%] [Matches lost] [0] [0.0%] [Games won] [1] [100.0%] "
				+ "[Games lost] [0] [0.0%] [Gammons won] [1] [100.0%] [Gammons lost] [0] [0.0%] [Backgammons won] [0] [0.0%] "
				+ "[Backgammons lost] [0] [0.0%] [Points per game] [2.0] [Rolls] [12] [Pips] [98] [Pips per roll] [8.166667] "
				+ "[Opening rolls won] [1] [100.0%] [Doubles] [1] [8.3%] [2 doubles in a row] [0] [0.0%] [3 doubles in a row] [0] [0.0%] "
				+ "[4 doubles in a row] [0] [0.0%] [5 doubles in a row] [0] [0.0%] ", figures(anna));
		toggle(expert);
		assertTrue(figures(expert).startsWith("[ELO] [1984] [Matches won] [0] [0.0%] [Matches lost] [0] [0.0%] [Games won] [0] [0.0%] "
				+ "[Games lost] [1] [100.0%] "));
	}
}
