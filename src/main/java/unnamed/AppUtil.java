/*
 * Holds process-wide handlers and stateless helpers. Work posted to handler, mainHandler or
 * uiHandler runs on the main thread. Work posted to backgroundHandler, workHandler or timerHandler
 * runs one task at a time on a single background thread. The stream, text and view helpers keep no
 * state, apart from the shared Random and the shared decoding options.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Shared handlers and small helpers for streams, text and views.
 */
public final class AppUtil {
	/** Runs on the main looper. */
	public static final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Both names point to the same handler object, so removeCallbacks through one also removes
	 * work posted through the other.
	 */
	public static final Handler mainHandler = handler, uiHandler = handler;
	/** Runs network and engine work on one background thread. */
	public static final Handler backgroundHandler = newBackgroundHandler();
	/**
	 * Aliases must be declared below backgroundHandler, because static fields initialise in source
	 * order and an earlier alias would be null.
	 */
	public static final Handler workHandler = backgroundHandler, timerHandler = backgroundHandler;
	public static final Random random = new Random();
	public static final int paintFlags = Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG;
	/** Unscaled decoding: pixel rectangles are read out of the decoded bitmaps. */
	public static final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

	static {
		// Resource decoding otherwise scales bitmaps to screen density, which would shift the
		// pixel rectangles.
		bitmapOptions.inScaled = false;
	}

	private AppUtil() {
	}

	private static Handler newBackgroundHandler() {
		// The thread is started before its looper is read; getLooper waits until the thread has
		// prepared the looper.
		final HandlerThread thread = new HandlerThread("background");
		thread.start();
		return new Handler(thread.getLooper());
	}

	/** Copies all of input to output and closes input. */
	public static void copy(final InputStream input, final OutputStream output) throws IOException {
		// The output stays open and unflushed; closing it is left to the caller.
		try {
			final byte[] buffer = new byte[8192];
			// Reading stops only at end of stream (-1). A read of 0 bytes writes nothing and the
			// loop goes on.
			for (int n; (n = input.read(buffer)) >= 0;) {
				output.write(buffer, 0, n);
			}
		} finally {
			input.close();
		}
	}

	public static byte[] readFully(final InputStream input) throws IOException {
		final ByteArrayOutputStream output = new ByteArrayOutputStream();
		// The input is closed by copy, even when reading fails.
		copy(input, output);
		return output.toByteArray();
	}

	public static <T> T dereference(final Reference<T> reference) {
		return reference == null ? null : reference.get();
	}

	public static String toHex(final byte[] bytes) {
		final StringBuilder builder = new StringBuilder(bytes.length * 2);
		for (final byte b : bytes) {
			// Masking keeps negative bytes in range, and forDigit writes lowercase digits. For
			// example, byte -1 becomes "ff" and byte 10 becomes "0a".
			builder.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
		}
		return builder.toString();
	}

	/** "EXPERT" becomes "Expert". */
	public static String capitalize(final String text, final Locale locale) {
		// A null text throws here. The empty string is returned unchanged.
		return text.isEmpty() ? text : text.substring(0, 1).toUpperCase(locale) + text.substring(1).toLowerCase(locale);
	}

	public static String toLowerCase(final String text, final Locale locale) {
		return text.toLowerCase(locale);
	}

	/** Text of a String, CharSequence or TextView; null for anything else. */
	public static String getText(final Object source) {
		final Object text = source instanceof TextView ? ((TextView) source).getText() : source;
		// A null source, or any other type, falls through to null.
		return text instanceof CharSequence ? text.toString() : null;
	}

	public static String textOf(final TextView view) {
		return getText(view);
	}

	public static boolean hasText(final Object source) {
		return isNotEmpty(getText(source));
	}

	public static boolean isNotEmpty(final String text) {
		return text != null && text.length() > 0;
	}

	public static boolean isNotBlank(final String text) {
		return text != null && text.trim().length() > 0;
	}

	public static boolean isValidInput(final Object source) {
		// Text made only of spaces counts as invalid, unlike hasText.
		return isNotBlank(getText(source));
	}

	/** Scales the view up and down by the given percentage, without end. */
	public static void pulse(final View view, final float percent) {
		// A percent of 10 gives a scale of 1.1. The pivot is the centre, and each half of the
		// cycle lasts 600 ms.
		final float scale = 1 + percent / 100;
		final Animation animation = new ScaleAnimation(1, scale, 1, scale, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(600);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setRepeatCount(Animation.INFINITE);
		view.startAnimation(animation);
	}

	public static void rotate(final View view, final float degrees) {
		view.setRotation(degrees);
	}

	public static void setViewAlpha(final View view, final float alpha) {
		view.setAlpha(alpha);
	}

	public static int indexOfChild(final ViewGroup parent, final View child) {
		return parent.indexOfChild(child);
	}

	/** The view and all views below it, parents first. */
	public static Iterable<View> getAllDescendants(final View root) {
		final List<View> views = new ArrayList<>();
		views.add(root);
		// The list doubles as a queue, so the order is breadth-first. The size is read again on
		// each pass because children are appended while looping. For example, a root with children
		// A and B, where A holds C, gives root, A, B, C.
		for (int i = 0; i < views.size(); i++) {
			if (views.get(i) instanceof ViewGroup) {
				final ViewGroup group = (ViewGroup) views.get(i);
				for (int j = 0; j < group.getChildCount(); j++) {
					views.add(group.getChildAt(j));
				}
			}
		}
		return views;
	}

	public static <T> Iterable<T> findChildrenOfType(final View root, final Class<T> type) {
		final List<T> views = new ArrayList<>();
		// The root itself is included when it matches the type.
		for (final View view : getAllDescendants(root)) {
			if (type.isInstance(view)) {
				views.add(type.cast(view));
			}
		}
		return views;
	}

	/** The product id of a store URI such as samsungapps://ProductDetail/&lt;id&gt;, else null. */
	public static String productIdFromUri(final Uri uri) {
		return uri != null && "samsungapps".equals(uri.getScheme()) ? uri.getLastPathSegment() : null;
	}
}
