package unnamed;

import android.content.Context;

public final class PlayerImageLoader implements Runnable {
	private Context context;
	private Runnable callback;
	private UserProfile query;
		
	public PlayerImageLoader(final UserProfile query, final Context context, final Runnable callback) {
		this.query = query;
		this.context = context;
		this.callback = callback;
	}
	
	/**
	 * AppState.playerAvatar is set before the callback is posted, so the callback sees the new
	 * avatar.
	 */
	public final void run() {
		try {
			query.fetchProfile();
		AppState.playerAvatar = query.getAvatar(context);
		AppUtil.handler.post(callback);
		} catch (Exception e) {
			// The popup is filled from what the list already knew, with the anonymous avatar.
			AppUtil.handler.post(callback);
		}
	}

}
