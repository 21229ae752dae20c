/*
 * Fills the shared AppState.playerPopup with a player's avatar, online status, name, rank, rating,
 * finish rate and country flag. It expects AppState.playerAvatar and the popup to be set before it
 * runs.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixredex.game.backgammon.samsung.paid.R;

import java.util.Locale;

/**
 * A runnable to display the player popup
 */
public final class PlayerInfoUpdater implements Runnable {
	private	ImageView resultAvatar;
	private UserProfile player;
	private Context context;
	
	public PlayerInfoUpdater(final ImageView resultAvatar, final UserProfile player, final Context context) {
		this.resultAvatar = resultAvatar;
		this.player = player;
		this.context = context;
	}
	
	public final void run() {
	 	this.resultAvatar.setImageDrawable(AppState.playerAvatar);
	 	// A null AppState.playerAvatar leaves no drawable, so the anonymous picture is used
	 	// instead.
	 	if (this.resultAvatar.getDrawable() == null) {
	 		this.resultAvatar.setImageResource(R.drawable.picture_anonym);
	 	}				    	
	 	if (player.isOnline()) {
	 		AppState.playerPopup.findViewById(R.id.multiplayer_game_popup_player_status).setBackgroundResource(R.drawable.status_on);
	 	} else {
	 		AppState.playerPopup.findViewById(R.id.multiplayer_game_popup_player_status).setBackgroundResource(R.drawable.status_off);
	 	}
	 	final TextView name = AppState.playerPopup.findViewById(R.id.multiplayer_game_popup_player_name);
	 	name.setText(player.toString());
	 	final TextView rank = AppState.playerPopup.findViewById(R.id.multiplayer_game_popup_player_rank);
	 	rank.setText(context.getString(R.string.Rank) + " " + (player.getRanking() == null ? "-" : player.getRanking()));
	 	final TextView elo = AppState.playerPopup.findViewById(R.id.multiplayer_game_popup_player_elo);
	 	// The rating is rounded to a whole number, so 1512.6 shows as 1513.
	 	elo.setText(context.getString(R.string.ELO) + " " + Math.round(player.getElo()));
	 	final TextView finish = AppState.playerPopup.findViewById(R.id.multiplayer_game_popup_player_finish);
	 	// The finish rate is a fraction: 0.873 becomes 87%, and a null rate, like a null ranking,
	 	// shows as "-".
	 	finish.setText(context.getString(R.string.Finished) + " " + (player.getFinishRate() == null ? "-" : Math.round(player.getFinishRate() * 100) + "%"));
	 	final ImageView flag = AppState.playerPopup.findViewById(R.id.multiplayer_game_popup_player_flag);
	 	// Lowercasing with Locale.US keeps the country code from changing under locale-specific
	 	// rules, such as the Turkish dotless i.
	 	flag.setImageResource(CountryFlags.getFlagResource(context, player.getCountry().toLowerCase(Locale.US)));
	}
}
