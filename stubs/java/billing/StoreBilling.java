package billing;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the app store's billing service, which can't be had here: nothing is paid unless
 * a test itself marks an item paid.
 */
public final class StoreBilling {
	private static final Set<String> paid = new HashSet<>();

	private StoreBilling() {
	}

	public static synchronized boolean isPurchased(final String item) {
		return paid.contains(item);
	}

	/** For tests only. */
	public static synchronized void setPurchased(final String item, final boolean purchased) {
		if (purchased) {
			paid.add(item);
		} else {
			paid.remove(item);
		}
	}
}
