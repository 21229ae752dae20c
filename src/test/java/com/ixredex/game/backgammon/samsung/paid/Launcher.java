package com.ixredex.game.backgammon.samsung.paid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import server.GameServer;
import unnamed.AppUtil;

/**
 * Starts the app the way Android does, on Robolectric as the device: the application, then the
 * launcher activity of the manifest. Prints what each screen shows and saves screenshots to
 * target/screenshots. The game server stand-in is started beside it. Run with:
 * mvn -q test-compile exec:exec
 */
public final class Launcher {

	public static void main(final String[] args) throws Exception {
		// The game server stand-in runs beside the app, which is pointed at it.
		final GameServer server = new GameServer().start();
		System.setProperty("backgammon.server", server.url());
		System.out.println("game server stand-in: " + server.url());
		final Result result = JUnitCore.runClasses(Start.class);
		server.stop();
		for (final Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(AppTestRunner.class)
	@Config(qualifiers = "w1280dp-h744dp-land-mdpi")
	public static final class Start {

		@Test
		public void start() throws Exception {
			final Application app = (Application) RuntimeEnvironment.getApplication();
			System.out.println("== Application.onCreate");
			System.out.println("engine files copied: " + Arrays.toString(app.getFilesDir().list()));
			System.out.println("engine library loaded: " + ReflectionHelpers.getStaticField(Application.class, "libraryLoaded"));
			System.out.println("settings migrated: volume=" + app.getSharedPreferences(app.getPackageName() + "_preferences", 0).getFloat("volume", -1));
			System.out.println("statistics database opened: " + app.getDatabasePath("statistics").exists());

			Screens.useGlesDevice();

			final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			final Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			final ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch).setup();
			final Activity splash = controller.get();
			// The logo fades in over its first 2.4 seconds.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_400));
			System.out.println("== " + type.getSimpleName() + " shows: " + Screens.texts(splash.getWindow().getDecorView()));
			save(splash.getWindow().getDecorView(), "splash");

			// The licence check runs on its own thread and answers through the main looper.
			Screens.idleUntil(() -> Screens.latestDialog() != null);
			final Dialog dialog = Screens.latestDialog();
			System.out.println("== dialog shows: " + Screens.texts(dialog.getWindow().getDecorView()));
			save(dialog.getWindow().getDecorView(), "licence-dialog");

			dialog.dismiss();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("== dialog dismissed; the app ends: " + splash.isFinishing());
			AppUtil.handler.removeCallbacksAndMessages(null);
		}

		private static void save(final View view, final String name) throws Exception {
			final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			final File file = new File("target/screenshots", name + ".png");
			file.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: " + file);
		}
	}
}
