/*
 * Parses a Graph response of user scores into LeaderboardEntry objects, which are appended to the
 * helper's friendScores list. It also records the current user's own score. When a shared reward
 * callback exists, it sorts the list highest first and refreshes the leaderboard's top three.
 */
package unnamed;

import com.facebook.Request;
import com.facebook.Response;
import com.ixredex.app.FacebookHelper;
import com.ixredex.game.backgammon.samsung.paid.LeaderboardActivity;

import java.util.Collections;

import org.json.JSONArray;

public final class LeaderboardResponseCallback implements Request.Callback {
    private FacebookHelper helper;

    public LeaderboardResponseCallback(FacebookHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCompleted(Response response) {
        JSONArray entries;

        try {
            // A missing graph object or data array throws, and the outer catch handles it. Nothing
            // is added, but the sort and refresh below still run.
            entries = (JSONArray) response.getGraphObject().asMap().get("data");
            for (int i = 0; i < entries.length(); i++) {
                // An error in one element skips only that element. If the failure comes after the
                // add, for example when currentUser is null, the entry stays in the list.
                try {
                    LeaderboardEntry entry = new LeaderboardEntry();
                    entry.userId = entries.getJSONObject(i).getJSONObject("user").getString("id");
                    entry.userName = entries.getJSONObject(i).getJSONObject("user").getString("name");
                    entry.setScore(entries.getJSONObject(i).getInt("score"));
                    entry.picture = helper.getProfileView(entries.getJSONObject(i).getJSONObject("user").getString("id"));
                    helper.friendScores.add(entry);
                    // The entry is matched by its user id. The matching score becomes
                    // pendingScore, and if the id repeats, the last match wins.
                    if (entries.getJSONObject(i).getJSONObject("user").getString("id").equals(helper.currentUser.getId())) {
                        helper.pendingScore = entries.getJSONObject(i).getInt("score");
                    }
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (FacebookHelper.sharedCallback != null) {
            // ScoreComparator sorts in descending order, so scores 5, 9, 7 become 9, 7, 5.
            Collections.sort(helper.friendScores, new ScoreComparator());
            LeaderboardActivity.refreshTopThree();
        }
    }
}
