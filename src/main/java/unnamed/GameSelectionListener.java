/*
 * Turns a tapped friend row into a challenge: row i picks friend i - 1, so row 1 challenges the
 * first friend in the game's list.
 */
package unnamed;

import com.ixredex.game.backgammon.samsung.paid.MultiplayerGame;

public final class GameSelectionListener implements IntCallback
{
    private MultiplayerGame game;

    public GameSelectionListener(MultiplayerGame game)
    {
        super();
        this.game = game;
    }

    @Override
    public final void onValue(int i)
    {
        MultiplayerGame.challengeUser(game, MultiplayerGame.getFriends(game).get(i - 1));
    }
}
