/*
 * Runnable that expands the given FoldingBar only if it holds at least one content item; an empty
 * bar is left as it is.
 */
package unnamed;

import com.ixredex.game.backgammon.samsung.paid.widget.FoldingBar;

public final class FoldingBarAutoOpener implements Runnable
{
    private FoldingBar bar;

    public FoldingBarAutoOpener(FoldingBar bar)
    {
        super();
        this.bar = bar;
    }

    @Override
    public final void run()
    {
        if(bar.getContentCount() > 0)
        {
            bar.setExpanded(true);
        }
    }
}
