/*
 * Starts the splash screen on a device that reports OpenGL ES 2.0 and checks that a refused
 * licence shows the application's offline message, starts no screen, and finishes the splash once
 * the dialog is dismissed.
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class StartTest {

	@Test
	public void refusedLicenceShowsItsMessageAndEndsTheApp() throws Exception {
		final Application app = (Application) RuntimeEnvironment.getApplication();
		Screens.useGlesDevice();

		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The dialog appears only after main-looper work, so the test waits for it through
		// Screens.idleUntil.
		assertTrue(Screens.idleUntil(() -> Screens.latestDialog() != null));
		final Dialog dialog = Screens.latestDialog();
		assertEquals(app.getOfflineMessage().toString(), ((TextView) dialog.findViewById(R.id.prompt)).getText().toString());
		assertNull(shadowOf(app).getNextStartedActivity());

		dialog.dismiss();
		// The dismissal's callbacks run on the main looper, so it is idled before checking that
		// the splash is finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
