/* Stand-in for Login with Amazon's AuthzConstants: the bundle key of the token. */
package com.amazon.identity.auth.device.authorization.api;

public final class AuthzConstants {
	private AuthzConstants() {
	}

	public enum BUNDLE_KEY {
		TOKEN("token");

		public final String val;

		BUNDLE_KEY(String val) {
			this.val = val;
		}
	}
}
