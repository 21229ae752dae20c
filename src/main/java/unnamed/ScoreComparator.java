/*
 * Comparator that orders LeaderboardEntry objects by score, highest first, and treats equal scores
 * as ties. Any other element type fails the cast.
 */
package unnamed;

import java.util.Comparator;

final class ScoreComparator implements Comparator {

    public int compare(Object obja, Object objb) {
        LeaderboardEntry a = (LeaderboardEntry) obja;
        LeaderboardEntry b = (LeaderboardEntry) objb;
        return (a.score > b.score ? -1 : (a.score < b.score ? 1 : 0));
    }
}
