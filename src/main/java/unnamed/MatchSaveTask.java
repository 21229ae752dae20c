package unnamed;

import com.ixredex.game.backgammon.samsung.paid.MatchActivity;

/**
 * Holds a received chat message's timestamp, sender name and text so that showing it can run
 * later as a Runnable.
 */
public final class MatchSaveTask implements Runnable {

    private MatchActivity activity;
    private long timestamp;
    private String name;
    private String text;

    public MatchSaveTask(MatchActivity activity, long timestamp, String name, String text) {
        this.activity = activity;
        this.timestamp = timestamp;
        this.name = name;
        this.text = text;
    }

    @Override
    public final void run() {
        MatchActivity.showReceivedChatMessage(activity, timestamp, name, text);
    }
}
