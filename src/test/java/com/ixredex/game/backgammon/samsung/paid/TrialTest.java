/*
 * Robolectric tests of the trial limits on the expert computer level and the tutor. Each test
 * writes settings straight into the default shared preferences, then does three things: it starts
 * MatchActivity to count trial uses, opens MatchResultActivity to see whether a purchase offer
 * dialog appears, and opens the Options screen through SettingsTest to see what is warned of or
 * dropped. PurchaseTest installs the store and sets the paid flag. The @After hook clears that
 * flag so a purchase made in one test does not carry into the next.
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class TrialTest {
	/**
	 * These are the same preferences the activities read, so values put here steer the next
	 * activity started.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	private static void startMatch() {
		// Only create() is run; the asserts after each call show that this alone counts a trial
		// use.
		Robolectric.buildActivity(MatchActivity.class).create();
	}

	/** An offline match result, scores tied. */
	private static MatchResultActivity showResult() {
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchResultActivity.class).putExtra("results", new int[0]);
		// setup() runs the lifecycle through resume, so any offer dialog is already showing when
		// this returns.
		return Robolectric.buildActivity(MatchResultActivity.class, intent).setup().get();
	}

	private static String prompt(final Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.prompt)).getText().toString();
	}

	@After
	public void unpay() {
		// Runs after each test, so a test that marks the app paid leaves later tests unpaid.
		PurchaseTest.setPaid(false);
	}

	@Test
	public void trialsAreCountedWarnedOfferedOnceAndEndedByTheOptions() {
		PurchaseTest.installStore();
		// Difficulty 0 goes with the expert level here, and the tutor is on, so one match start
		// counts one use of each trial.
		prefs.edit().putString("opponent", "computer").putFloat("difficulty", 0).putBoolean("tutorEnabled", true)
				.putString("greenPlayerName", Computer.EXPERT.toStorageString()).putString("redPlayerName", "Anna").commit();
		startMatch();
		assertEquals(1, prefs.getInt("expertTrial", 0));
		assertEquals(1, prefs.getInt("tutorTrial", 0));
		// Unpaid, with a store to sell it: a touch on the expert level warns of the trials left.
		final MainPreferenceActivity options = SettingsTest.openOptions().get();
		options.findViewById(R.id.player_2_iq_hard).performClick();
		// With hard selected first, touching expert brings up the warning dialog.
		SettingsTest.touch(options.findViewById(R.id.player_2_iq_expert));
		// The first match spent one of three uses, so 2 remain.
		assertEquals("You can try the expert level 2 more times.", prompt(ShadowDialog.getLatestDialog()));
		// Expert stays chosen, so the two match starts below bring the count from 1 to 3, the
		// number the offer reports.
		options.findViewById(R.id.player_2_iq_expert).performClick();
		options.finish();
		startMatch();
		startMatch();
		assertEquals(3, prefs.getInt("expertTrial", 0));

		// Used up: the next result offers the purchase, for the tutor and then for the expert level.
		final int shown = ShadowDialog.getShownDialogs().size();
		final MatchResultActivity result = showResult();
		final Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("Trial", ((TextView) offer.findViewById(R.id.title)).getText().toString());
		assertEquals("You have used the expert level 3 times on trial.\n\nGet the full version now?", prompt(offer));
		// Two dialogs open for one result, one offer each for the tutor and the expert level, with
		// the expert one on top.
		assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
		offer.findViewById(R.id.yes).performClick();
		// Yes starts an activity whose data is the store page.
		assertEquals(PurchaseTest.STORE_PAGE, shadowOf(result).getNextStartedActivity().getDataString());
		showResult();
		// A second result adds no dialog, because each offer is shown only once.
		assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());

		// Used up: the Options drop the expert level (also as a player name) and the tutor, and count no use.
		final MainPreferenceActivity reset = SettingsTest.openOptions().get();
		// Opening Options with the trials used up moves the level to hard, unchecks the move
		// rating, and renames the green player to hard, without counting a use.
		assertTrue(SettingsTest.checked(reset).contains("player_2_iq_hard"));
		assertFalse(SettingsTest.checked(reset).contains("move_rating"));
		assertEquals(Computer.HARD.getNoise(), prefs.getFloat("difficulty", -1), 0);
		assertEquals(Computer.HARD.toStorageString(), prefs.getString("greenPlayerName", null));
		assertEquals(3, prefs.getInt("expertTrial", 0));
	}

	@Test
	public void onlyTrialUsesCountAndTheFullVersionNeedsNoTrial() {
		// A human match followed by a hard computer match uses neither trial, so both counters
		// stay at 0.
		prefs.edit().putString("opponent", "human").putFloat("difficulty", 0).putString("greenPlayerName", "Anna").putString("redPlayerName", "Ben").commit();
		startMatch();
		prefs.edit().putString("opponent", "computer").putFloat("difficulty", Computer.HARD.getNoise()).commit();
		startMatch();
		assertEquals(0, prefs.getInt("expertTrial", 0) + prefs.getInt("tutorTrial", 0));
		// With trials left nothing is offered; once used up, "no" opens nothing and the offer counts as shown.
		prefs.edit().putInt("expertTrial", 2).putInt("tutorTrial", 3).putBoolean("didShowTutorTrialPopup", true).commit();
		int shown = ShadowDialog.getShownDialogs().size();
		showResult();
		// With expert at 2 of 3, the result shows no dialog.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		prefs.edit().putInt("expertTrial", 3).commit();
		final MatchResultActivity result = showResult();
		ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
		// Declining starts no activity, yet it still records the expert offer as shown.
		assertNull(shadowOf(result).getNextStartedActivity());
		assertTrue(prefs.getBoolean("didShowExpertTrialPopup", false));
		// Paid: expert level and tutor stay on, with no warning, whatever the trials say.
		PurchaseTest.setPaid(true);
		// The counters stay at their limits and the shown flag is removed, so only the paid state
		// keeps the offer and the reset away.
		prefs.edit().putFloat("difficulty", 0).putBoolean("tutorEnabled", true).remove("didShowExpertTrialPopup").putInt("rateAfter", 9).commit();
		shown = ShadowDialog.getShownDialogs().size();
		showResult();
		final MainPreferenceActivity options = SettingsTest.openOptions().get();
		options.findViewById(R.id.player_2_iq_hard).performClick();
		SettingsTest.touch(options.findViewById(R.id.player_2_iq_expert));
		// No dialog opened, and difficulty and tutor keep their values.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		assertEquals(0f, prefs.getFloat("difficulty", -1), 0);
		assertTrue(prefs.getBoolean("tutorEnabled", false));
	}
}
