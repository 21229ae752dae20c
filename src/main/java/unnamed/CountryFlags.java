package unnamed;

import android.content.Context;

/**
 * Flag drawables are named by the lower-case country code, e.g. "de".
 */
public final class CountryFlags {

	private CountryFlags() {
	}

	/** The flag's drawable id, or 0 for an empty or unknown code. */
	public static int getFlagResource(final Context context, final String code) {
		return code.isEmpty() ? 0 : context.getResources().getIdentifier(code, "drawable", context.getPackageName());
	}
}
