package unnamed;

import com.ixredex.game.backgammon.samsung.paid.MatchActivity;

/**
 * Holds a match id and two names so that posting the chat message can run later as a Runnable.
 */
public final class MatchSaveTask implements Runnable {

    private MatchActivity activity;
    private long matchId;
    private String name1;
    private String name2;

    public MatchSaveTask(MatchActivity activity, long matchId, String name1, String name2) {
        this.activity = activity;
        this.matchId = matchId;
        this.name1 = name1;
        this.name2 = name2;
    }

    @Override
    public final void run() {
        MatchActivity.showReceivedChatMessage(activity, matchId, name1, name2);
    }
}
