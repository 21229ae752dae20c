/* Stand-in for Amazon GameCircle's Achievement. */
package com.amazon.ags.api.achievements;

public interface Achievement {
	float getProgress();
}
