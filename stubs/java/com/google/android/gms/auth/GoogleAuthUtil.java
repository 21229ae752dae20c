/* Stand-in for Google Play services' GoogleAuthUtil: the token names the account on this device. */
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
	private GoogleAuthUtil() {
	}

	public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
		return "google-" + accountName;
	}
}
