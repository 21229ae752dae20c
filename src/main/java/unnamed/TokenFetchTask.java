/*
 * Gets a Google OAuth token for the given account with the profile scope, stores it on the
 * LoginNetwork, clears the credential and continues the login. It is meant for a background thread
 * because GoogleAuthUtil.getToken blocks. Any failure is posted to the main handler as a
 * RecoveryTask.
 */
package unnamed;

import com.google.android.gms.auth.GoogleAuthUtil;

public final class TokenFetchTask implements Runnable {
	final LoginNetwork network;
	final BaseGameActivity activity;
	private String email;

	public TokenFetchTask(LoginNetwork network, BaseGameActivity activity, String email) {
		this.network = network;
		this.activity = activity;
		this.email = email;
	}

	@Override
	public final void run() {
		try {
			network.token = GoogleAuthUtil.getToken(activity, email, "oauth2:https://www.googleapis.com/auth/userinfo.profile");
			network.credential = null;
			network.continueLogin(null);
		} catch (Exception error) {
			// The recovery screen or the error report then runs on the main handler's thread, not
			// on the fetching thread.
			AppUtil.mainHandler.post(new RecoveryTask(this, error));
		}
	}
}
