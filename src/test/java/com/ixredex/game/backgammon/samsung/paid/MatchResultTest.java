/*
 * Tests the match result screen, which is opened with the engine's per-game history under
 * "results" and the match length under "length". Default preferences name the green player and an
 * easy computer as red. The tests check the per-game rows, the totals and winner marking, the
 * restart and menu buttons, sharing through a chooser, and the rate and trial dialogs. Preferences
 * persist between result() calls within a test, so the dialog test relies on the exact number and
 * order of those calls.
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
public class MatchResultTest {
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// commit() writes synchronously, so the names are in place before any result screen reads
		// them.
		prefs.edit().putString("greenPlayerName", "Anna").putString("redPlayerName", Computer.EASY.toStorageString()).commit();
	}

	/** The result of a match to 3 as the engine reports it: Anna 2, computer 1, Anna reaches 3. */
	private static MatchResultActivity result(final int... history) {
		// The history values are passed through unchanged; how they map to winners and points is
		// pinned down only by the expected rows in the tests.
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchResultActivity.class).putExtra("results", history).putExtra("length", 3);
		return Robolectric.buildActivity(MatchResultActivity.class, intent).setup().get();
	}

	private static String text(final View view, final int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void resultShowsTheGamesWinnerAndTotals() {
		final MatchResultActivity result = result(4, 3, 0);
		final ListView list = result.findViewById(R.id.list);
		// The totals follow from these rows: green 2 + 1 = 3, red 1.
		final String[] rows = {"1 Anna 2 points", "2 Computer 1 points", "3 Anna 1 points"};
		assertEquals(rows.length, list.getAdapter().getCount());
		for (int i = 0; i < rows.length; i++) {
			final View row = list.getAdapter().getView(i, null, list);
			assertEquals(rows[i], text(row, R.id.order) + " " + text(row, R.id.name) + " " + text(row, R.id.score));
		}
		assertEquals("Anna", text(result.getWindow().getDecorView(), R.id.result_name_player1));
		assertEquals("3", text(result.getWindow().getDecorView(), R.id.result_totalscore_player1));
		assertEquals("Computer", text(result.getWindow().getDecorView(), R.id.result_name_player2));
		assertEquals("1", text(result.getWindow().getDecorView(), R.id.result_totalscore_player2));
		// Only the winner's background is shown.
		assertEquals(View.VISIBLE, result.findViewById(R.id.result_bg_player1).getVisibility());
		assertEquals(View.GONE, result.findViewById(R.id.result_bg_player2).getVisibility());
		assertEquals(View.GONE, result.findViewById(R.id.result_rank_player1).getVisibility());
		assertEquals(View.GONE, result.findViewById(R.id.tournament_again).getVisibility());
		// Each of the four text views must hold some text; their content is not checked.
		for (final int tight : new int[] {R.id.tight_1, R.id.tight_2, R.id.tight_3, R.id.tight_4}) {
			assertTrue(((TextView) result.findViewById(tight)).length() > 0);
		}
		assertEquals(View.VISIBLE, result.findViewById(R.id.result_share_bar).getVisibility());

		// Start opens a new match and closes the result screen.
		result.findViewById(R.id.tournament_start).performClick();
		assertEquals(MatchActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
		assertTrue(result.isFinishing());
		// A fresh result screen is needed because the first one is already finishing.
		final MatchResultActivity again = result(4, 3, 0);
		again.findViewById(R.id.tournament_menu).performClick();
		// Menu starts nothing and only finishes.
		assertNull(shadowOf(again).getNextStartedActivity());
		assertTrue(again.isFinishing());
	}

	private static void shareTarget(final String app) {
		final ResolveInfo target = new ResolveInfo();
		target.activityInfo = new ActivityInfo();
		target.activityInfo.packageName = app;
		target.activityInfo.name = "Share";
		// Each call adds one more ACTION_SEND text/plain target, so the second share below sees
		// both registered apps.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land")
	public void winnerSharesThroughTheChooser() {
		MatchResultActivity result = result(4, 3, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Screens.showsWhole(result.findViewById(R.id.result_share)));
		// only an app the code leaves out: the code's error message
		shareTarget("com.sina.weibo");
		result.findViewById(R.id.result_share).performClick();
		// The error text comes from the library string resource and is read from the latest
		// dialog's message view.
		assertEquals(result.getString(R.string.lib_something_went_wrong_while_trying_to_share),
				((TextView) Screens.latestDialog().findViewById(android.R.id.message)).getText().toString());

		shareTarget("org.example.notes");
		result.findViewById(R.id.result_share).performClick();
		// With a usable target present, the share goes through the system chooser.
		final Intent chooser = shadowOf(result).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The wrapped share intent is pinned to the one usable package.
		assertEquals("org.example.notes", share.getPackage());
		// The text names the match length, 3 points here.
		assertEquals("I just won a Backgammon match with 3 points. Try to beat me!\nhttp://www.gamestudio.example/backgammongold-en.html",
				share.getStringExtra(Intent.EXTRA_TEXT));

		// a lost match offers nothing to share
		result = result(2, 5, 1);
		assertEquals(View.GONE, result.findViewById(R.id.result_share_bar).getVisibility());
		// For this history red is the winner, with a total of 3.
		assertEquals(View.VISIBLE, result.findViewById(R.id.result_bg_player2).getVisibility());
		assertEquals("3", text(result.getWindow().getDecorView(), R.id.result_totalscore_player2));
	}

	@Test
	public void rateDialogOnTheThirdResultAndTrialOffer() {
		result(4, 3, 0);
		// The first result already shows a dialog; the next result must not replace it.
		final Dialog first = Screens.latestDialog();
		result(4, 3, 0);
		assertEquals(first, Screens.latestDialog());
		final MatchResultActivity third = result(4, 3, 0);
		// The third result opens a new, showing dialog: the rate prompt.
		final Dialog rate = Screens.latestDialog();
		assertTrue(rate != first && rate.isShowing());
		rate.findViewById(R.id.rate_like).performClick();
		// Liking opens the store page of this app's own package and stores 0 under "rateAfter".
		assertEquals("samsungapps://ProductDetail/" + third.getPackageName(), shadowOf(third).getNextStartedActivity().getDataString());
		assertEquals(0, prefs.getInt("rateAfter", -1));
		result(4, 3, 0);
		// After the rate prompt was answered, a further result opens no new dialog.
		assertEquals(rate, Screens.latestDialog());

		// the expert trial used up: offered once
		prefs.edit().putInt("expertTrial", 3).commit();
		result(4, 3, 0);
		final Dialog offer = Screens.latestDialog();
		assertEquals(third.getString(R.string.Trial), text(offer.getWindow().getDecorView(), R.id.title));
		result(4, 3, 0);
		assertEquals(offer, Screens.latestDialog());
	}
}
