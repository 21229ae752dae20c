/*
 * Holds one leaderboard row: a user's id, name, profile picture view and score.
 */
package unnamed;

import com.facebook.widget.ProfilePictureView;

public final class LeaderboardEntry {
    public String userId;
    public String userName;
    public ProfilePictureView picture;
    protected int score;

    public int getScore() {
        return score;
    }

    public LeaderboardEntry setScore(int score) {
        this.score = score;
        // Returns this so that setScore can be chained after construction.
        return this;
    }

    @Override
    public String toString() {
        // Fields are joined with '|', giving for example "id|name|7|null" when no picture is set.
        return userId + "|" + userName + "|" + score + "|" + picture;
    }
}
