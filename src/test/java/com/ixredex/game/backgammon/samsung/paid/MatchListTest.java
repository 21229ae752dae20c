/*
 * Robolectric tests that write match saves into the app's data directory the way the engine does,
 * then drive the course screen and the saved-match list by clicks. Each save is two files named
 * after the match id: a JSON state and a PNG thumbnail. The course screen keeps the scanned saves
 * in the static MatchCourseActivity.matchList, so setUp clears it and each test's course screen
 * reads the files that test writes. Opening a save is followed end to end: the list starts
 * MatchActivity with the id, copies the players into default preferences and returns RESULT_OK,
 * and that result finishes the course screen.
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class MatchListTest {
	private File dataDir;

	@Before
	public void setUp() {
		// Without this reset a list cached by an earlier test would be shown instead of the files
		// written below.
		MatchCourseActivity.matchList = null;
		dataDir = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir);
	}

	/** A save as the engine writes it: state and 96x64 thumbnail. */
	private void save(final String id, final long date, final String green, final String red, final int greenPip, final int redPip) throws IOException {
		// The JSON holds the date, the name per colour and the pip count per colour, the fields
		// the list rows display.
		Files.write(new File(dataDir, id + ".save.json").toPath(), ("{\"date\": " + date + ", \"names\": {\"green\": \"" + green
				+ "\", \"red\": \"" + red + "\"}, \"board\": {\"pip\": {\"green\": " + greenPip + ", \"red\": " + redPip + "}}}").getBytes("UTF-8"));
		try (OutputStream out = new FileOutputStream(new File(dataDir, id + ".save.png"))) {
			// A blank bitmap in the thumbnail size; only its width is checked later.
			Bitmap.createBitmap(96, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void savedMatchesListNewestFirstAndOpen() throws IOException {
		save("3", 1_600_000_000L, "Anna", Computer.HARD.toStorageString(), 167, 142);
		save("5", 1_700_000_000L, "Bob", "Anna", 90, 120);
		// Despite the newest date, this save and the JSON-only save "9" written next are expected
		// to stay off the list, which shows 2 rows for these four files.
		save("-1", 1_800_000_000L, "Bob", "Carl", 1, 1);
		// A save with only a date, no names, no board and no thumbnail.
		Files.write(new File(dataDir, "9.save.json").toPath(), "{\"date\": 1}".getBytes());
		final MatchCourseActivity course = Robolectric.buildActivity(MatchCourseActivity.class).setup().get();
		// With saves present, the continue button is shown.
		assertEquals(View.VISIBLE, course.findViewById(R.id.latestmatch).getVisibility());
		course.findViewById(R.id.oldmatch).performClick();
		// The list is started for a result, which is what lets the course screen close itself once
		// a save is opened.
		final Intent listIntent = shadowOf(course).getNextStartedActivityForResult().intent;
		assertEquals(MatchListActivity.class.getName(), listIntent.getComponent().getClassName());

		final MatchListActivity list = Robolectric.buildActivity(MatchListActivity.class, listIntent).setup().get();
		final ListView rows = list.findViewById(R.id.list);
		assertEquals(2, rows.getAdapter().getCount());
		// Newest first: save "5" (1_700_000_000) comes before save "3" (1_600_000_000).
		final View newest = rows.getAdapter().getView(0, null, rows), older = rows.getAdapter().getView(1, null, rows);
		assertEquals("Bob vs Anna", ((TextView) newest.findViewById(R.id.names)).getText().toString());
		assertEquals("90/120", ((TextView) newest.findViewById(R.id.pips)).getText().toString());
		// The stored computer name is shown as the plain word Computer.
		assertEquals("Anna vs Computer", ((TextView) older.findViewById(R.id.names)).getText().toString());
		assertEquals("167/142", ((TextView) older.findViewById(R.id.pips)).getText().toString());
		// The stored date is in seconds and is shown as milliseconds: 1_600_000_000 becomes
		// 1_600_000_000_000. Spaces in the formatted text are replaced by tabs.
		assertEquals(java.text.DateFormat.getInstance().format(1_600_000_000_000L).replace(' ', '\t'),
				((TextView) older.findViewById(R.id.datetime)).getText().toString());
		final Bitmap thumbnail = ((BitmapDrawable) ((ImageView) older.findViewById(R.id.screenshot)).getDrawable()).getBitmap();
		assertEquals(96, thumbnail.getWidth());

		// Position 1 is the older row, which is save "3".
		rows.performItemClick(older, 1, 1);
		final Intent match = shadowOf(list).getNextStartedActivity();
		assertEquals(MatchActivity.class.getName(), match.getComponent().getClassName());
		assertEquals("3", match.getStringExtra("matchID"));
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertTrue(list.isFinishing());
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(list);
		assertEquals("Anna", prefs.getString("greenPlayerName", null));
		// Preferences keep the stored computer name, not the display text.
		assertEquals(Computer.HARD.toStorageString(), prefs.getString("redPlayerName", null));
		// Hands the list's RESULT_OK back to the course screen, which then finishes.
		shadowOf(course).receiveResult(listIntent, Activity.RESULT_OK, null);
		assertTrue(course.isFinishing());
	}

	@Test
	public void continueOpensTheNewestSave() throws IOException {
		// The data directory is empty here, so both buttons start hidden.
		MatchCourseActivity course = Robolectric.buildActivity(MatchCourseActivity.class).setup().get();
		assertEquals(View.GONE, course.findViewById(R.id.latestmatch).getVisibility());
		assertEquals(View.GONE, course.findViewById(R.id.oldmatch).getVisibility());

		save("12", 1_700_000_000L, "Bob", "Anna", 90, 120);
		// the list is kept until a match screen closes
		final MatchActivity match = Robolectric.buildActivity(MatchActivity.class).setup().destroy().get();
		assertNotNull(match);
		course = Robolectric.buildActivity(MatchCourseActivity.class).setup().get();
		// With a single save, only continue is offered.
		assertEquals(View.GONE, course.findViewById(R.id.oldmatch).getVisibility());
		course.findViewById(R.id.latestmatch).performClick();
		assertEquals("12", shadowOf(course).getNextStartedActivity().getStringExtra("matchID"));
		assertTrue(course.isFinishing());
		assertEquals("Bob", PreferenceManager.getDefaultSharedPreferences(course).getString("greenPlayerName", null));
	}
}
