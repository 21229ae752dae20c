/* Stand-in for Amazon GameCircle's AchievementsClient: shows nothing, sends nothing. */
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.AGResponseHandle;

public class AchievementsClient {
	public void showAchievementsOverlay() {
	}

	public AGResponseHandle<GetAchievementResponse> getAchievement(String achievementId) {
		return new AGResponseHandle<GetAchievementResponse>();
	}

	public void updateProgress(String achievementId, float percentComplete) {
	}
}
