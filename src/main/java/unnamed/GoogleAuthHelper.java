package unnamed;

import com.google.android.gms.auth.GoogleAuthUtil;

/**
 * Fetches the Google sign-in token of an account on this device.
 */
public final class GoogleAuthHelper {

	private GoogleAuthHelper() {
	}

	public static String getToken(final BaseGameActivity activity, final String email, final String scope) throws Exception {
		return GoogleAuthUtil.getToken(activity, email, scope);
	}
}
