/*
 * When a Facebook request for an achievement completes without error, stores true in its
 * preferences under the achievement's link followed by :achieved; a failed response stores
 * nothing.
 */
package unnamed;

import com.facebook.Request.Callback;
import com.facebook.Response;
import com.ixredex.game.backgammon.samsung.paid.FBAchievements;

public final class FacebookAchievementCallback implements Callback {
   private FBAchievements achievements;
   public FacebookAchievementCallback(final FBAchievements achievements) { this.achievements = achievements; }
   @Override public final void onCompleted(final Response response) {
      if (response.getError() == null)
         FBAchievements.getPrefs(achievements).edit().putBoolean(achievements.link + ":achieved", true).commit();
   }
}
