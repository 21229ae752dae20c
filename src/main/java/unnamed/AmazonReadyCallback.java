/*
 * When the Amazon games service reports ready, stores its client and its leaderboards and
 * achievements clients in static fields on Achievement, then asks MainActivity to update its
 * compete visibility; a not-ready report is ignored.
 */
package unnamed;

import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesStatus;
import com.ixredex.game.backgammon.samsung.paid.Achievement;
import com.ixredex.game.backgammon.samsung.paid.MainActivity;

public final class AmazonReadyCallback implements AmazonGamesCallback {
   @Override public final void onServiceReady(final AmazonGamesClient client) {
      Achievement.amazonGames = client;
      Achievement.setLeaderboardsClient(client.getLeaderboardsClient());
      Achievement.setAchievementsClient(client.getAchievementsClient());
      MainActivity.updateCompeteVisibility();
   }

   @Override public final void onServiceNotReady(final AmazonGamesStatus status) { }
}
