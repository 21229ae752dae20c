/*
 * Plays the engine's part by calling MatchActivity's private upcalls through reflection. Each
 * argument carries its exact Java type, so the String, boolean and int signatures here must match
 * the activity's methods. The upcalls cover per-player statistics stored in PlayerStats under the
 * names from preferences, text helpers, turning a screenshot into a save thumbnail, deleting a
 * save, and opening the result screen. Player names are written to preferences before the activity
 * is built, because the statistics are tied to those names.
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import unnamed.PlayerStats;

/** The test acts as the engine: it calls the upcalls of MatchActivity. */
@RunWith(AppTestRunner.class)
public class MatchUpcallTest {

	/**
	 * commit() finishes before the activity is created, so the activity reads these names.
	 */
	private static MatchActivity match(final String green, final String red) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("greenPlayerName", green).putString("redPlayerName", red).commit();
		return Robolectric.buildActivity(MatchActivity.class).setup().get();
	}

	/**
	 * The return type is inferred at the call site; a wrong expected type fails with a cast error
	 * at the assertion.
	 */
	private static <T> T call(final MatchActivity match, final String upcall, final ClassParameter<?>... args) {
		return ReflectionHelpers.callInstanceMethod(match, upcall, args);
	}

	private static ClassParameter<?> key(final String key) {
		return ClassParameter.from(String.class, key);
	}

	/**
	 * true addresses the green player, false the red one.
	 */
	private static ClassParameter<?> green(final boolean green) {
		return ClassParameter.from(boolean.class, green);
	}

	private static ClassParameter<?> n(final int value) {
		return ClassParameter.from(int.class, value);
	}

	@Test
	public void statisticsKeysAndTexts() {
		final MatchActivity match = match("Anna", Computer.EASY.toStorageString());
		call(match, "incrementForKey", key("userWonGames"), green(true));
		call(match, "incrementForKey", key("userWonGames"), green(true));
		call(match, "increaseValueForKey", key("userWonPoints"), green(true), n(3));
		call(match, "setValueForKey", key("userPip"), green(false), n(167));
		// Red's pip goes 167 - 7 = 160, the value expected for the computer below.
		call(match, "increaseValueForKey", key("userPip"), green(false), n(-7));
		assertEquals(2, (int) call(match, "getValueForKey", key("userWonGames"), green(true)));
		assertEquals(0, (int) call(match, "getValueForKey", key("userWonGames"), green(false)));
		final PlayerStats anna = PlayerStats.findOrCreate("Anna");
		assertEquals(2, anna.getWonGames());
		// The key "userWonPoints" is read back from PlayerStats as the stat "WonPoints".
		assertEquals(3, anna.getStat("WonPoints"));
		// Only red's pip was set, so green's stays 0.
		assertEquals(0, anna.getPip());
		final PlayerStats computer = PlayerStats.findOrCreate(Computer.EASY.toStorageString());
		assertEquals(160, computer.getPip());
		assertEquals(1450, computer.getElo());

		assertEquals("Anna wins a Gammon with 2 points", call(match, "winPopUpString", key("Anna"), key("Gammon"), n(2)));
		// resolveUserId shows a stored computer name as Computer, drops a leading non-breaking
		// space, and passes ordinary and empty names through.
		assertEquals("Computer", call(match, "resolveUserId", key(Computer.HARD.toStorageString())));
		assertEquals("Bob", call(match, "resolveUserId", key("\u00a0Bob")));
		assertEquals("Anna", call(match, "resolveUserId", key("Anna")));
		assertEquals("", call(match, "resolveUserId", key("")));
	}

	@Test
	public void savedGameThumbnailAndDelete() throws IOException {
		final MatchActivity match = match("Anna", "Bob");
		final File dir = new File(match.getApplicationInfo().dataDir);
		final File json = new File(dir, "7.save.json"), png = new File(dir, "7.save.png");
		Files.write(json.toPath(), "{}".getBytes());
		// the engine's screenshot: the board at the bottom, in the surface's shape, under a 100 px strip
		final View gl = match.findViewById(R.id.gl_surfaceview);
		// The screenshot is 100 px taller than the surface. The next lines paint it red and draw a
		// rectangle with the default Paint over the top 100 px strip.
		final Bitmap screenshot = Bitmap.createBitmap(gl.getWidth(), gl.getHeight() + 100, Bitmap.Config.ARGB_8888);
		screenshot.eraseColor(Color.RED);
		new Canvas(screenshot).drawRect(0, 0, gl.getWidth(), 100, new Paint());
		try (OutputStream out = new FileOutputStream(png)) {
			screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The upcall receives only the file name; the file is resolved in the data directory.
		call(match, "resizeScreenshot", key("7.save.png"));
		// The match id is taken from the file name's prefix, "7", and stored in the intent.
		assertEquals("7", match.getIntent().getStringExtra("matchID"));
		final Bitmap thumbnail = BitmapFactory.decodeFile(png.getPath());
		assertEquals(96, thumbnail.getWidth());
		assertEquals(64, thumbnail.getHeight());
		// The top middle pixel of the 96x64 thumbnail is red, so the strip was cut off before
		// scaling.
		assertEquals(Color.RED, thumbnail.getPixel(48, 0));

		// The id is an int, and both files of that save are removed.
		call(match, "deleteSaveGame", n(7));
		assertFalse(json.exists());
		assertFalse(png.exists());
	}

	@Test
	public void finishedMatchOpensTheResult() throws InterruptedException {
		final MatchActivity match = match("Anna", "Bob");
		final int[] history = {4, 3, 0};
		call(match, "finishTournament", ClassParameter.from(int[].class, history), n(3));
		// Opening the result screen happens later on the looper, so the test waits until the
		// activity finishes.
		assertTrue(Screens.idleUntil(match::isFinishing));
		final Intent result = shadowOf(match).getNextStartedActivity();
		assertEquals(MatchResultActivity.class.getName(), result.getComponent().getClassName());
		assertArrayEquals(history, result.getIntArrayExtra("results"));
		assertEquals(3, result.getIntExtra("length", 0));
	}
}
