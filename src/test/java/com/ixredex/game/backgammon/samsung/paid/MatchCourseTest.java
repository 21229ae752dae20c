/*
 * Robolectric tests of the new-match setup screen, which is reached from the main menu's start
 * button or built on its own. open waits until the folded new-match bar has created the name
 * fields. The tests fill in players, tap start and then check the started MatchActivity and the
 * stored preferences. The static match list and the default preferences are the state the tests
 * rely on.
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.PlayerStats;

@RunWith(AppTestRunner.class)
public class MatchCourseTest {
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// matchList is static, so it is cleared to keep one test's matches out of the next.
		MatchCourseActivity.matchList = null;
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** The setup opens with its new-match bar unfolding. */
	private static MatchCourseActivity open(final Intent intent) throws InterruptedException {
		final MatchCourseActivity course = Robolectric.buildActivity(MatchCourseActivity.class, intent).setup().get();
		// The name fields do not exist until the new-match bar has unfolded, so findViewById
		// returns null before then.
		assertTrue(Screens.idleUntil(() -> course.findViewById(R.id.player_1_name) != null));
		return course;
	}

	@Test
	public void startSetsUpAMatchBetweenTwoLocalPlayers() throws InterruptedException {
		// Anna is stored as a local player, so she is the only entry the name field offers.
		PlayerStats.findOrCreate("Anna");
		final MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.start).performClick();
		final MatchCourseActivity course = open(shadowOf(menu).getNextStartedActivity());
		final AutoCompleteTextView name1 = course.findViewById(R.id.player_1_name);
		final AutoCompleteTextView name2 = course.findViewById(R.id.player_2_name);
		// only local humans are offered, not the four computer levels
		final ListAdapter players = name1.getAdapter();
		assertEquals(1, players.getCount());
		assertEquals("Anna", players.getItem(0).toString());
		// Player 2's name stays disabled while the computer is the opponent, and picking a human
		// enables it.
		assertFalse(name2.isEnabled());
		name1.setText(players.getItem(0).toString());
		course.findViewById(R.id.player_2_species_human).performClick();
		assertTrue(name2.isEnabled());
		name2.setText("Bob");
		course.findViewById(R.id.tournamentStart).performClick();

		final Intent match = shadowOf(course).getNextStartedActivity();
		assertEquals(MatchActivity.class.getName(), match.getComponent().getClassName());
		// No matchID extra means a local match rather than an online one.
		assertFalse(match.hasExtra("matchID"));
		assertTrue(course.isFinishing());
		assertEquals("Anna", prefs.getString("player1Name", null));
		assertEquals("Bob", prefs.getString("player2Name", null));
		assertEquals("human", prefs.getString("opponent", null));
		// the settings migration of a first start makes player 1 red
		assertEquals("Bob", prefs.getString("greenPlayerName", null));
		assertEquals("Anna", prefs.getString("redPlayerName", null));
	}

	@Test
	public void computerOpponentMissingNamesAndStoredChoice() throws InterruptedException {
		// "nobody" is no known opponent type, and player 1 is set to play green.
		prefs.edit().putString("opponent", "nobody").putString("player2Name", "Bob").putBoolean("player1IsGreenPlayer", true).commit();
		MatchCourseActivity course = open(null);
		// an unknown stored opponent preselects the computer
		assertTrue(((CompoundButton) course.findViewById(R.id.player_2_species_computer)).isChecked());
		course.findViewById(R.id.tournamentStart).performClick();
		final Dialog refused = Screens.latestDialog();
		// A missing player 1 name stops the start with a prompt: nothing is started and the screen
		// stays open.
		assertEquals(course.getString(R.string.Please_set_your_name_first), ((TextView) refused.findViewById(R.id.prompt)).getText().toString());
		assertNull(shadowOf(course).getNextStartedActivity());
		assertFalse(course.isFinishing());
		refused.dismiss();

		((AutoCompleteTextView) course.findViewById(R.id.player_1_name)).setText("Anna");
		course.findViewById(R.id.tournamentStart).performClick();
		assertTrue(course.isFinishing());
		assertEquals("computer", prefs.getString("opponent", null));
		assertEquals("Anna", prefs.getString("greenPlayerName", null));
		// A computer opponent is stored under its level's storage string, here MEDIUM.
		assertEquals(Computer.MEDIUM.toStorageString(), prefs.getString("redPlayerName", null));
		// Choosing the computer leaves the stored player 2 name untouched.
		assertEquals("Bob", prefs.getString("player2Name", null));

		// a human opponent without a name is refused as well; the stored choice comes back
		prefs.edit().putString("opponent", "human").commit();
		course = open(null);
		assertTrue(course.findViewById(R.id.player_2_name).isEnabled());
		((AutoCompleteTextView) course.findViewById(R.id.player_2_name)).setText(" ");
		course.findViewById(R.id.tournamentStart).performClick();
		assertFalse(course.isFinishing());
		// The prompt must be a new dialog, not the one dismissed earlier.
		assertTrue(Screens.latestDialog() != refused && Screens.latestDialog().isShowing());
	}
}
