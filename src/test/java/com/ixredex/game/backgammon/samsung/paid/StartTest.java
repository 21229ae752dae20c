package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class StartTest {

	@Test
	public void refusedLicenceShowsItsMessageAndEndsTheApp() throws Exception {
		final Application app = (Application) RuntimeEnvironment.getApplication();
		final ConfigurationInfo device = new ConfigurationInfo();
		device.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(device);

		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		final long end = System.currentTimeMillis() + 30_000;
		while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(5);
		}
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertEquals(app.getOfflineMessage().toString(), ((TextView) dialog.findViewById(R.id.prompt)).getText().toString());
		assertNull(shadowOf(app).getNextStartedActivity());

		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
