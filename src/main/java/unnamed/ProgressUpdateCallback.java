/*
 * Adds progress to an Amazon achievement after fetching it: the fetched progress is raised by
 * delta as a percentage share of the achievement's stages and submitted, and nothing is sent if no
 * achievement came back.
 */
package unnamed;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.RequestResponse;
import com.amazon.ags.api.achievements.GetAchievementResponse;
import com.ixredex.game.backgammon.samsung.paid.Achievement;

public final class ProgressUpdateCallback implements AGResponseCallback {
   private Achievement achievement;
   private long delta;

   public ProgressUpdateCallback(final Achievement achievement, final long delta) {
      this.achievement = achievement;
      this.delta = delta;
   }

   @Override public final void onComplete(final RequestResponse response) {
      final com.amazon.ags.api.achievements.Achievement current = ((GetAchievementResponse) response).getAchievement();
      // For example, 4 stages, current progress 25 and delta 1 give 25 + 100 * 1 / 4 = 50; the
      // 100f keeps the division in floating point.
      if (current != null)
         Achievement.getAchievementsClient().updateProgress(Achievement.getAmazonId(achievement), current.getProgress() + (100f * delta / Achievement.getStages(achievement)));
   }
}
