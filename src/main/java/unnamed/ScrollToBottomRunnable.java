/*
 * Scrolls the match chat to the bottom by moving the scroll container to a y offset equal to the
 * chat list's current height.
 */
package unnamed;

import com.ixredex.game.backgammon.samsung.paid.MatchActivity;

public final class ScrollToBottomRunnable implements Runnable {
	private MatchActivity activity;

	public ScrollToBottomRunnable(MatchActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		MatchActivity.getChatScroll(activity).scrollTo(0, MatchActivity.getChatList(activity).getHeight());
	}
}
