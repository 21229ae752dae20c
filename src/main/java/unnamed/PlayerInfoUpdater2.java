/*
 * Runnable that fills the multiplayer game screen with the current player's data once it is
 * available: name, rank, ELO, finish rate, country flag and picture. It then has the game redraw
 * its invite, friend, friend-request and blocked-user lists. As it touches views, it must run on
 * the UI thread.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixredex.game.backgammon.samsung.paid.MultiplayerGame;
import com.ixredex.game.backgammon.samsung.paid.R;

import java.util.Locale;

public final class PlayerInfoUpdater2 implements Runnable
{
    private MultiplayerGame game;
    /**
     * Picture to show; null selects the anonymous placeholder.
     */
    private Drawable picture;

    public PlayerInfoUpdater2(MultiplayerGame game, Drawable picture)
    {
        super();
        this.game = game;
        this.picture = picture;
    }

    @Override
    public final void run()
    {
        // The spinner is hidden and the main panel shown. Null rank or finish rate shows "-"; ELO
        // is rounded, and a finish rate of 0.874 shows "87%". The country is lowercased with
        // Locale.US so the flag lookup does not change with the device locale.
        game.findViewById(R.id.spinner).setVisibility(View.GONE);
        game.findViewById(R.id.main).setVisibility(View.VISIBLE);
        // The player and its country must be non-null, since the lines below call methods on both;
        // the name shown is the player's toString().
        MultiplayerGame.getPlayerNameView(game).setText(MultiplayerGame.getPlayer(game).toString());
        ((TextView)game.findViewById(R.id.multiplayer_game_player_rank)).setText(game.getString(R.string.Rank) + " " + (MultiplayerGame.getPlayer(game).getRanking() == null ? "-" : MultiplayerGame.getPlayer(game).getRanking()));
        ((TextView)game.findViewById(R.id.multiplayer_game_player_elo)).setText(game.getString(R.string.ELO)+" "+Math.round(MultiplayerGame.getPlayer(game).getElo()));
        ((TextView)game.findViewById(R.id.multiplayer_game_player_finish)).setText(game.getString(R.string.Finished) + " " + (MultiplayerGame.getPlayer(game).getFinishRate() == null ? "-" : Math.round(MultiplayerGame.getPlayer(game).getFinishRate() * 100) + "%"));
        ((ImageView)game.findViewById(R.id.multiplayer_game_player_flag)).setImageResource(CountryFlags.getFlagResource(game, MultiplayerGame.getPlayer(game).getCountry().toLowerCase(Locale.US)));
        // A null picture falls back to the anonymous placeholder drawable instead of clearing the
        // image.
        if(picture == null)
        {
            ((ImageView)game.findViewById(R.id.multiplayer_game_picture)).setImageResource(R.drawable.picture_anonym);
        } else
        {
            ((ImageView)game.findViewById(R.id.multiplayer_game_picture)).setImageDrawable(picture);
        }
        // The four lists are redrawn only after the header is filled, each from the game's current
        // data.
        MultiplayerGame.showInvites(game);
        MultiplayerGame.showFriends(game);
        MultiplayerGame.showFriendRequests(game);
        MultiplayerGame.showBlockedUsers(game);
    }
}
