/*
 * Robolectric tests of the dice from random.org, served by a local RandomOrgServer whose address
 * goes into the backgammon.randomorg property. bufferedMatch enables the setting, builds a
 * MatchActivity, starts filling its RandomOrgDiceFetcher and waits for the fetch to end. roll
 * draws one die through the private getRandomNumber and checks that it lies between 1 and 6.
 * tearDown clears the property and stops any server still running.
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.RandomOrgServer;
import unnamed.RandomOrgDiceFetcher;

/** Dice from random.org (its local replacement), asked for by the test acting as the engine. */
@RunWith(AppTestRunner.class)
public class MatchDiceTest {
	/**
	 * Set only while a test's server is running; null tells tearDown there is nothing to stop.
	 */
	private HttpServer server;

	@After
	public void tearDown() {
		System.clearProperty("backgammon.randomorg");
		if (server != null) {
			server.stop(0);
		}
	}

	private static MatchActivity bufferedMatch(final String randomOrg) throws InterruptedException {
		System.setProperty("backgammon.randomorg", randomOrg);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("randomOrgNumbers", true).commit();
		final MatchActivity match = Robolectric.buildActivity(MatchActivity.class).setup().get();
		// bufferNumbers fills the buffer in the background; waiting until running is false means
		// the fetch has finished or failed.
		ReflectionHelpers.callInstanceMethod(match, "bufferNumbers");
		final RandomOrgDiceFetcher fetcher = ReflectionHelpers.getField(match, "randomBuffer");
		assertTrue(Screens.idleUntil(() -> !fetcher.running));
		return match;
	}

	private static int roll(final MatchActivity match) {
		final int die = ReflectionHelpers.<Integer>callInstanceMethod(match, "getRandomNumber");
		assertTrue(die + " is no die", die >= 1 && die <= 6);
		return die;
	}

	@Test
	public void diceComeFromRandomOrg() throws IOException, InterruptedException {
		server = RandomOrgServer.start();
		final MatchActivity match = bufferedMatch("http://127.0.0.1:" + server.getAddress().getPort());
		final RandomOrgDiceFetcher fetcher = ReflectionHelpers.getField(match, "randomBuffer");
		// The first fill puts 1000 numbers in the buffer.
		assertEquals(1000, fetcher.filled);
		final int[] counts = new int[7];
		// At one number a roll, 952 rolls leave 48 of the 1000 numbers, under the mark of 50.
		for (int i = 0; i < 952; i++) {
			counts[roll(match)]++;
		}
		assertEquals(0, counts[0]);
		// Each face has to appear more than 100 times in 952 rolls; the expected count is about
		// 159.
		assertTrue(Arrays.toString(counts), Arrays.stream(counts, 1, 7).allMatch(c -> c > 100));
		// below 50 left: the rest moves to the front and the buffer is filled up again
		assertTrue(Screens.idleUntil(() -> !fetcher.running));
		assertEquals(1000, fetcher.filled);
		assertEquals(1, fetcher.used);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(match).getBoolean("randomOrgNumbers", false));
	}

	@Test
	public void withoutRandomOrgTheFallbackShows() throws IOException, InterruptedException {
		server = RandomOrgServer.start();
		final String gone = "http://127.0.0.1:" + server.getAddress().getPort();
		// The server is stopped before use, so its address refuses connections.
		server.stop(0);
		server = null;
		final MatchActivity match = bufferedMatch(gone);
		roll(match);
		// A failed fetch turns the randomOrgNumbers setting off and shows a notice.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(match).getBoolean("randomOrgNumbers", true));
		assertTrue(Screens.idleUntil(() -> Screens.latestDialog() != null && Screens.latestDialog().isShowing()));
		assertEquals(match.getString(R.string.No_numbers_from_randomorg_available_Falling_back_to_pseudorandom_numbers),
				((TextView) Screens.latestDialog().findViewById(R.id.prompt)).getText().toString());
		// After falling back, the dice still come out between 1 and 6.
		for (int i = 0; i < 20; i++) {
			roll(match);
		}
	}
}
