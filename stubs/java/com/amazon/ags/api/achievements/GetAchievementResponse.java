/* Stand-in for Amazon GameCircle's GetAchievementResponse. */
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.RequestResponse;

public interface GetAchievementResponse extends RequestResponse {
	Achievement getAchievement();
}
