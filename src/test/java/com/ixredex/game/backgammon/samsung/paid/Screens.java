package com.ixredex.game.backgammon.samsung.paid;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppState;
import unnamed.AppUtil;

/**
 * Helpers for tests that drive the app's screens.
 */
final class Screens {

	private Screens() {
	}

	/** The host device offers OpenGL ES 2.0, as the game needs. */
	static void useGlesDevice() {
		final ConfigurationInfo device = new ConfigurationInfo();
		device.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(device);
	}

	/**
	 * Lets the main looper run, in steps of 50 ms, until done holds or 30 seconds have passed. done
	 * is asked once a step, so it may take what it finds.
	 */
	static boolean idleUntil(final BooleanSupplier done) throws InterruptedException {
		for (final long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end;) {
			if (done.getAsBoolean()) {
				return true;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
		return false;
	}

	/** Whether the view shows whole in its window, as drawn (turned or not) and at the size it asks for, so that it can be tapped. */
	static boolean showsWhole(final View view) {
		final RectF drawn = new RectF(0, 0, view.getWidth(), view.getHeight());
		view.getMatrix().mapRect(drawn);
		final Rect shown = new Rect();
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return view.isShown() && view.getMeasuredWidth() <= view.getWidth() && view.getMeasuredHeight() <= view.getHeight()
				&& view.getGlobalVisibleRect(shown) && shown.width() >= (int) drawn.width() && shown.height() >= (int) drawn.height();
	}

	static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The texts the view and its descendants show, each in brackets. */
	static String texts(final View root) {
		final StringBuilder builder = new StringBuilder();
		for (final TextView view : AppUtil.findChildrenOfType(root, TextView.class)) {
			if (view.isShown() && view.getText().length() > 0) {
				builder.append('[').append(view.getText()).append("] ");
			}
		}
		return builder.toString();
	}

	/**
	 * The app's static online state outlives a test in this JVM; each test starts from a new
	 * process's state.
	 */
	static void resetAppState() {
		AppState.notificationManager = null;
		AppState.preferences = null;
		AppState.currentUser = null;
		AppState.pendingInvite = null;
		AppState.playerPopup = null;
		AppState.foregroundActivity = AppState.lobbyActivity = AppState.matchActivity = AppState.matchResultActivity = null;
	}
}
