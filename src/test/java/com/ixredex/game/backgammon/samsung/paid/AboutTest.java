/*
 * Drives the about screen under Robolectric. It checks the credits line, the link buttons, the
 * support mail with the current settings and the legal dialog. It also checks the voucher entry
 * twice: once when everything is paid, and once when a local voucher server refuses a code.
 * Purchase state and the voucher server address are set before the clicks and reset in finally
 * blocks.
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import billing.StoreBilling;
import server.VoucherServer;

@RunWith(AppTestRunner.class)
public class AboutTest {

	@Test
	public void aboutShowsCreditsOpensLinksMailAndLegalNotice() {
		final AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// These settings are what the mail body reports further down: mode, difficulty and
		// tournament.
		PreferenceManager.getDefaultSharedPreferences(about).edit().putString("mode", "nackgammon").putFloat("difficulty", 0.6f).putInt("tournament", 5).commit();
		// The year is read from the clock, so the expected credits follow the current year.
		assertEquals("Backgammon 2.5.0\n© " + Calendar.getInstance().get(Calendar.YEAR) + " Game Studio",
				((TextView) about.findViewById(R.id.credits)).getText().toString());

		final List<String> pages = new ArrayList<>();
		// Each click is read back at once with getNextStartedActivity, which takes the intent off
		// the queue, so the pages line up with the buttons in this order.
		for (final int link : new int[] {R.id.facebook, R.id.twitter, R.id.www, R.id.faq, R.id.privacy}) {
			about.findViewById(link).performClick();
			final Intent intent = shadowOf(about).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			pages.add(intent.getDataString());
		}
		assertEquals(List.of("http://www.facebook.com/gamestudio", "http://www.twitter.com/gamestudio", "http://www.gamestudio.example",
				"http://www.gamestudio.example/faq", "http://www.gamestudio.example/PrivacyPolicy/Backgammon_Premium_Android"), pages);

		about.findViewById(R.id.mail).performClick();
		final Intent mail = shadowOf(about).getNextStartedActivity();
		assertEquals("mailto:support@gamestudio.example", mail.getDataString());
		final String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The text opens with two line breaks before the settings report; nothing has been bought
		// in this test, so both purchase flags read false.
		assertTrue(text, text.startsWith("\n\nYour current settings:\n\nDesign 1 purchased: false"));
		assertTrue(text, text.contains("\nFullversion purchased: false\n\nGamemode: nackgammon\nDifficulty: 0.6\nTournament: 5\n"));

		about.findViewById(R.id.legal).performClick();
		final Dialog legal = Screens.latestDialog();
		assertTrue(legal.isShowing());
		legal.findViewById(R.id.legal_close).performClick();
		assertFalse(legal.isShowing());

		// With no ads and designs paid (the full version), the voucher entry opens nothing.
		StoreBilling.setPurchased(about.getPackageName(), true);
		// The finally block clears the purchase and initializes Product again, so the unpaid state
		// holds afterwards even when the assertion fails.
		try {
			Product.initialize(about);
			about.findViewById(R.id.cb).performClick();
			assertNull(shadowOf(about).getNextStartedActivity());
		} finally {
			StoreBilling.setPurchased(about.getPackageName(), false);
			Product.initialize(about);
		}
	}

	@Test
	public void voucherCodeGoesToTheServerWhichRefusesIt() throws Exception {
		final VoucherServer server = new VoucherServer().start();
		// The property points the voucher request at the local server, and it is cleared in
		// finally.
		System.setProperty("backgammon.voucher", server.url());
		try {
			final AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
			about.findViewById(R.id.cb).performClick();
			final ComputerBildActivity voucher = Robolectric.buildActivity(ComputerBildActivity.class, shadowOf(about).getNextStartedActivity())
					.setup().get();
			final TextView button = voucher.findViewById(R.id.button), message = voucher.findViewById(R.id.message);
			// The button is disabled while the code field is empty; idleUntil runs the looper
			// until typing a code enables it.
			assertFalse(button.isEnabled());
			((TextView) voucher.findViewById(R.id.code)).setText("CB 2013");
			assertTrue(Screens.idleUntil(button::isEnabled));

			button.performClick();
			assertTrue(Screens.idleUntil(() -> message.length() > 0));
			assertEquals("Der Freischalt-Code konnte leider nicht erfolgreich aktiviert werden.", message.getText().toString());
			// The server saw exactly the typed code, unchanged.
			assertEquals(List.of("CB 2013"), server.codes);
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(voucher);
			// A refused code stores no "cb" flag, and the button turns into OK, which closes the
			// screen.
			assertFalse(prefs.getBoolean("cb", false));
			assertEquals("OK", button.getText().toString());
			button.performClick();
			assertTrue(voucher.isFinishing());
		} finally {
			System.clearProperty("backgammon.voucher");
			server.stop();
		}
	}
}
