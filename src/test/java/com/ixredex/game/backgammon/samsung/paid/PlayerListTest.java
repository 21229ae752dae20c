/*
 * Tests the players screen reached from the statistics screen: renaming a player by tapping a row,
 * deleting one after confirmation, and committing an open edit with the keyboard's done action or
 * with the first finish. Players are created with PlayerStats.findOrCreate before the screen
 * opens. rows() reads the list's visible texts and stored() reads the names PlayerStats keeps, so
 * each step is checked both on screen and in storage.
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.PlayerStats;

@RunWith(AppTestRunner.class)
public class PlayerListTest {

	/** The players screen, opened with the statistics screen's edit button, its rows laid out. */
	private static ActivityController<UserListActivity> open(final String... players) {
		for (final String player : players) {
			PlayerStats.findOrCreate(player);
		}
		// The list screen is built from the intent the edit button started, so it receives
		// whatever extras the statistics screen passes.
		final UserStatisticsActivity stats = Robolectric.buildActivity(UserStatisticsActivity.class).setup().get();
		stats.findViewById(R.id.edit).performClick();
		final ActivityController<UserListActivity> list = Robolectric.buildActivity(UserListActivity.class,
				shadowOf(stats).getNextStartedActivity()).setup();
		// Runs pending main-looper work so the ListView lays out its rows; row() uses getChildAt,
		// which finds nothing before layout.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	private static View row(final UserListActivity screen, final int index) {
		// getChildAt counts laid-out rows only, which with two or three players are all of them.
		return ((ListView) screen.findViewById(R.id.list)).getChildAt(index);
	}

	private static String rows(final UserListActivity screen) {
		shadowOf(Looper.getMainLooper()).idle();
		return Screens.texts(screen.findViewById(R.id.list));
	}

	private static String stored() {
		return Arrays.toString(PlayerStats.loadAll(true, false));
	}

	private static String prompt() {
		return ((TextView) Screens.latestDialog().findViewById(R.id.prompt)).getText().toString();
	}

	@Test
	public void tapRenamesAndDeleteRemovesAPlayer() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Both player1Name and greenPlayerName hold Anna, so the test can check that a rename
		// reaches each stored reference to the name.
		prefs.edit().putString("player1Name", "Anna").putString("greenPlayerName", "Anna").commit();
		final UserListActivity screen = open("Anna", "Bob").get();
		assertEquals("[Anna] [Edit] [Delete] [Bob] [Edit] [Delete] ", rows(screen));

		final View anna = row(screen, 0);
		final EditText edit = (EditText) anna.findViewById(R.id.name_edit);
		anna.performClick();
		assertTrue(edit.isShown());
		assertEquals("Anna", edit.getText().toString());
		// Bob is taken, so this commit is refused with the name_exists prompt and the editor stays
		// open.
		edit.setText("Bob");
		anna.performClick();
		assertEquals(screen.getString(R.string.name_exists), prompt());
		assertTrue(edit.isShown());
		edit.setText("Carla");
		anna.performClick();
		assertFalse(edit.isShown());
		assertEquals("[Carla] [Edit] [Delete] [Bob] [Edit] [Delete] ", rows(screen));
		// Stored names come back sorted: Bob before Carla.
		assertEquals("[Bob, Carla]", stored());
		assertEquals("Carla", prefs.getString("player1Name", null));
		assertEquals("Carla", prefs.getString("greenPlayerName", null));

		// Row 1 is Bob; removing him needs the yes in the confirmation dialog.
		row(screen, 1).findViewById(R.id.delete).performClick();
		assertEquals(screen.getString(R.string.Do_you_realy_want_to_delete_this_user), prompt());
		Screens.latestDialog().findViewById(R.id.yes).performClick();
		assertEquals("[Carla] [Edit] [Delete] ", rows(screen));
		assertEquals("[Carla]", stored());
	}

	@Test
	public void keyboardAndBackCommitTheOpenEditAndOnlyHumansAreRenamed() {
		// A name that begins with a no-break space gets no Edit button, and its row click is not
		// handled (performClick returns false).
		final UserListActivity screen = open("Anna", "\u00a0Zed").get();
		assertEquals("[Anna] [Edit] [Delete] [Zed] [Delete] ", rows(screen));
		assertFalse(row(screen, 1).performClick());

		final View anna = row(screen, 0);
		final EditText edit = (EditText) anna.findViewById(R.id.name_edit);
		anna.performClick();
		// An empty name is refused with the Please_set_your_name_first prompt; IME_ACTION_DONE
		// commits just as a second tap does.
		edit.setText("");
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(screen.getString(R.string.Please_set_your_name_first), prompt());
		assertTrue(edit.isShown());
		edit.setText("Dora");
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertFalse(edit.isShown());
		assertEquals("[Dora, Zed]", stored());

		anna.performClick();
		edit.setText("Eve");
		// The first finish only commits the open edit and keeps the screen; a second finish closes
		// it.
		screen.finish();
		assertFalse(screen.isFinishing());
		assertEquals("[Eve] [Edit] [Delete] [Zed] [Delete] ", rows(screen));
		assertEquals("[Eve, Zed]", stored());
		screen.finish();
		assertTrue(screen.isFinishing());
	}
}
