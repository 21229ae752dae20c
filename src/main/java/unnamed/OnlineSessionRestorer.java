package unnamed;

/**
 * A runnable to restore an online session
 */
public final class OnlineSessionRestorer implements Runnable {
	public final void run() {
		try {
			// A missing id makes parseInt throw, so nothing is restored and the poller is not
			// started.
			final int currentUser  = Integer.parseInt(AppState.preferences.getString("myOnlineID", null));
			final String loggedInAccessToken = AppState.preferences.getString("loginAccessToken", null); 		
			AppState.currentUser = CurrentUser.loginByToken(currentUser, loggedInAccessToken);
			// The poller starts only after the token login succeeds.
			InvitePoller.start2(AppState.context);
		} catch (Exception e) {
		}
	}
}
