/*
 * Adds increment to the player's fetched Amazon leaderboard score and submits the sum to the
 * achievement's leaderboard, so a score of 120 with increment 5 submits 125; an error response
 * submits nothing.
 */
package unnamed;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.RequestResponse;
import com.amazon.ags.api.leaderboards.GetPlayerScoreResponse;
import com.ixredex.game.backgammon.samsung.paid.Achievement;

public final class ScoreIncrementCallback implements AGResponseCallback {
   private Achievement achievement;
   private long increment;

   public ScoreIncrementCallback(final Achievement achievement, final long increment) {
      this.achievement = achievement;
      this.increment = increment;
   }

   @Override
   public final void onComplete(final RequestResponse response) {
      final GetPlayerScoreResponse scoreResponse = (GetPlayerScoreResponse) response;
      if (!scoreResponse.isError())
         Achievement.getLeaderboardsClient().submitScore(Achievement.getAmazonId(achievement), increment + scoreResponse.getScoreValue());
   }
}
