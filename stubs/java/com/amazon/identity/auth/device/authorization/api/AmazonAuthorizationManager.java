/* Stand-in for Login with Amazon's AmazonAuthorizationManager: signed in on this device; the token names the device. */
package com.amazon.identity.auth.device.authorization.api;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

public class AmazonAuthorizationManager {
	private final Context context;

	public AmazonAuthorizationManager(Context context, Bundle options) {
		this.context = context;
	}

	/**
	 * Succeeds at once, ignoring the scopes, where Login with Amazon asks the user to sign in.
	 */
	public void authorize(String[] scopes, Bundle options, AuthorizationListener listener) {
		listener.onSuccess(new Bundle());
	}

	public void getToken(String[] scopes, AuthorizationListener listener) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		Bundle result = new Bundle();
		result.putString(AuthzConstants.BUNDLE_KEY.TOKEN.val, "amazon-" + (id != null ? id : "unknown"));
		listener.onSuccess(result);
	}
}
