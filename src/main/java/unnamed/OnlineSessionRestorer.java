/*
 * Logs back in with the stored user id and access token, then starts invite polling. Any failure,
 * such as a missing id, is silently ignored.
 */
package unnamed;

/**
 * A runnable to restore an online session
 */
public final class OnlineSessionRestorer implements Runnable {
	public final void run() {
		try {
			final int userId = Integer.parseInt(AppState.preferences.getString("myOnlineID", null));
			final String accessToken = AppState.preferences.getString("loginAccessToken", null); 		
			AppState.currentUser = CurrentUser.loginByToken(userId, accessToken);
			InvitePoller.startPolling(AppState.context);
		} catch (Exception e) {
		}
	}
}
