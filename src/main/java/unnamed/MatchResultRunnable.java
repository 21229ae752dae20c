/*
 * Closes the match activity and opens the result screen, passing the results array and the length
 * value as the results and length extras.
 */
package unnamed;

import android.content.Intent;

import com.ixredex.game.backgammon.samsung.paid.MatchActivity;
import com.ixredex.game.backgammon.samsung.paid.MatchResultActivity;

public final class MatchResultRunnable implements Runnable {
	private MatchActivity activity;
	private int[] results;
	private int length;

	public MatchResultRunnable(MatchActivity activity, int[] results, int length) {
		this.activity = activity;
		this.results = results;
		this.length = length;
	}

	public final void run() {
		// finish only schedules the close, so the activity can still start the result screen
		// afterwards.
		activity.finish();
		Intent resultScreen = new Intent(activity, MatchResultActivity.class);
		resultScreen.putExtra("results", results);
		resultScreen.putExtra("length", length);
		activity.startActivity(resultScreen);
	}
}
