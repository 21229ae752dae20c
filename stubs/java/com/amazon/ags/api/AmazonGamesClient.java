/* Stand-in for Amazon GameCircle's AmazonGamesClient: no GameCircle service here, so initialize never reports ready. */
package com.amazon.ags.api;

import android.app.Activity;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;

import java.util.EnumSet;

public class AmazonGamesClient implements AmazonGames {
	private AmazonGamesClient() {
	}

	public static void initialize(Activity activity, AmazonGamesCallback callback, EnumSet<AmazonGamesFeature> features) {
	}

	public static void release() {
	}

	public LeaderboardsClient getLeaderboardsClient() {
		return new LeaderboardsClient();
	}

	public AchievementsClient getAchievementsClient() {
		return new AchievementsClient();
	}
}
