/*
 * Runnable that expands the held folding bar each time it runs.
 */
package unnamed;

import com.ixredex.game.backgammon.samsung.paid.widget.FoldingBar;

public final class FoldingBarExpandTask implements Runnable {

    private FoldingBar bar;

    public FoldingBarExpandTask(FoldingBar bar) {
        this.bar = bar;
    }

    @Override
    public final void run() {
        this.bar.setExpanded(true);
    }
}
