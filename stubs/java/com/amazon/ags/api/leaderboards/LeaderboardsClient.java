/* Stand-in for Amazon GameCircle's LeaderboardsClient: shows nothing, sends nothing. */
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.constants.LeaderboardFilter;

public class LeaderboardsClient {
	public void showLeaderboardOverlay(String leaderboardId) {
	}

	public void showLeaderboardsOverlay() {
	}

	public AGResponseHandle<GetPlayerScoreResponse> getLocalPlayerScore(String leaderboardId, LeaderboardFilter filter) {
		return new AGResponseHandle<GetPlayerScoreResponse>();
	}

	/**
	 * Sends nothing, unlike GameCircle, which submits the score.
	 */
	public void submitScore(String leaderboardId, long score) {
	}
}
