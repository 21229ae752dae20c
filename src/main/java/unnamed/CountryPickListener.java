/*
 * Sets the player's country from a tapped country-name row, stores its code in upper case and
 * shows the matching flag in the game view.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixredex.game.backgammon.samsung.paid.MultiplayerGame;
import com.ixredex.game.backgammon.samsung.paid.R;

import java.util.Locale;

public final class CountryPickListener implements AdapterView.OnItemClickListener {
    private MultiplayerGame game;
    private Dialog dialog;

    public CountryPickListener(MultiplayerGame game, Dialog dialog) {
        this.game = game;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any exception, such as a row view that is not a TextView, is shown as a resolved error
        // and the picker stays open.
        try {
            // Stays empty when no locale matches, so setCountry gets an empty string.
            String code = "";
            Context context = game;
            String country = ((TextView) view).getText().toString();

            // first locale whose country name matches and which has a flag drawable
            for (Locale locale : Locale.getAvailableLocales()) {
                // A name matches in the default language or in the locale's own. getIdentifier
                // returns 0 when no drawable is named after the lower-case code, for example fr
                // for FR.
                if ((locale.getDisplayCountry().equals(country) || locale.getDisplayCountry(locale).equals(country))
                        && context.getResources().getIdentifier(
                            locale.getCountry().toLowerCase(locale), "drawable", context.getPackageName()) != 0) {
                    code = locale.getCountry().toLowerCase(locale);
                    break;
                }
            }

            MultiplayerGame.getPlayer(game).setCountry(code.toUpperCase(Locale.US));

            ((ImageView) game.findViewById(R.id.multiplayer_game_player_flag)).setImageResource(
                CountryFlags.getFlagResource(view.getContext(), code));
            dialog.dismiss();
        } catch (Exception error) {
            new YesNoDialog(game, BaseGameActivity.controller.resolve(error)).show();
        }
    }
}
