/* Stand-in for Amazon GameCircle's GetPlayerScoreResponse. */
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.RequestResponse;

public interface GetPlayerScoreResponse extends RequestResponse {
	long getScoreValue();
}
