package unnamed;

import android.content.Context;

public final class PlayerImageLoader implements Runnable {
	private Context context;
	private Runnable callback;
	private UserProfile player;
		
	public PlayerImageLoader(final UserProfile player, final Context context, final Runnable callback) {
		this.player = player;
		this.context = context;
		this.callback = callback;
	}
	
	/**
	 * AppState.playerAvatar is set before the callback is posted, so the callback sees the new
	 * avatar.
	 */
	public final void run() {
		try {
			player.fetchProfile();
		AppState.playerAvatar = player.getAvatar(context);
		AppUtil.handler.post(callback);
		} catch (Exception e) {
			// The popup is filled from what the list already knew, with the anonymous avatar.
			AppUtil.handler.post(callback);
		}
	}

}
