/*
 * Shows a notice that pseudorandom numbers replace unavailable random.org numbers; as a Runnable
 * it can be posted to the UI thread.
 */
package unnamed;

import com.ixredex.game.backgammon.samsung.paid.MatchActivity;
import com.ixredex.game.backgammon.samsung.paid.R;

public final class RandomOrgFallbackRunnable implements Runnable {
	private MatchActivity activity;

	public RandomOrgFallbackRunnable(MatchActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		new YesNoDialog(
			activity,
			R.string.No_numbers_from_randomorg_available_Falling_back_to_pseudorandom_numbers
		).show();
	}
}
