package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Names of the countries that have a flag, as CountryPickListener maps them back to their codes.
 */
public final class Countries {

	private Countries() {
	}

	/** Sorted display names; the list may be changed by the caller. */
	public static List<String> getCountries(final Context context) {
		final TreeSet<String> names = new TreeSet<>();
		for (final Locale locale : Locale.getAvailableLocales()) {
			if (locale.getDisplayCountry().length() > 0 && CountryFlags.getFlagResource(context, locale.getCountry().toLowerCase(locale)) != 0) {
				names.add(locale.getDisplayCountry());
			}
		}
		return new ArrayList<>(names);
	}
}
