package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Locale;

/**
 * Device and locale facts the screens adapt to.
 */
public final class LocaleUtil {

	private LocaleUtil() {
	}

	/** The board is drawn with OpenGL ES 2.0, which the device must offer. */
	public static boolean isDeviceSupported(final Context context) {
		final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		return manager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
	}

	/** Chinese, Japanese and Korean text falls back to a system font that draws smaller. */
	public static boolean needsLargeFont(final Context context) {
		final String language = getLocale(context).getLanguage();
		return "zh".equals(language) || "ja".equals(language) || "ko".equals(language);
	}

	/** The locale as language_COUNTRY, e.g. "en_US". */
	public static String getLocaleTag(final Context context) {
		return getLocale(context).toString();
	}

	private static Locale getLocale(final Context context) {
		return context.getResources().getConfiguration().getLocales().get(0);
	}
}
