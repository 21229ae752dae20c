/*
 * Checks that Application.onCreate turns the old preference keys into the new ones once, and uses
 * defaults for missing or out-of-range old values. Calling onCreate again stands in for a new
 * process start. Once the new keys exist, a later start leaves them alone, whatever the old keys
 * hold. newSettings prints the twelve new keys in a fixed order, so a whole migration is compared
 * as one string.
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class MigrationTest {
	private final Application app = (Application) RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	/** The keys the new settings hold, with their values. */
	private String newSettings() {
		final StringBuilder text = new StringBuilder();
		for (final String key : new String[] {"difficulty", "tournament", "gameSpeed", "volume", "theme", "showPossibleMovesEnabled",
				"doublingDiceEnabled", "player1Name", "player1IsGreenPlayer", "mode", "opponent", "player2Name"}) {
			// A key that was never written would print as null, so the expected strings also show
			// that every key was written, some as empty strings.
			text.append(key).append('=').append(prefs.getAll().get(key)).append(' ');
		}
		return text.toString().trim();
	}

	@Test
	public void oldSettingsBecomeTheNewOnesOnceAtFirstStart() {
		// Settings of the old version, and none of the new: the next process start is the first.
		prefs.edit().clear().putInt("board_surface_index", 5).putFloat("player_2_noise", .6f).putInt("tournament_duration", 7)
				.putBoolean("hints_visible", false).putString("player_1_name", "Anna").putBoolean("tileset_swapped", true)
				.putString("game_variation", "NACKGAMMON").putString("player_2_species", "USER").putString("player_2_name", "Ben").commit();
		app.onCreate();
		// Example mappings: noise 0.6 becomes difficulty 0.6, duration 7 becomes tournament 7,
		// board index 5 becomes theme 5, hints false becomes showPossibleMovesEnabled false,
		// NACKGAMMON becomes nackgammon, USER becomes human.
		final String migrated = "difficulty=0.6 tournament=7 gameSpeed=0.5 volume=1.0 theme=5 showPossibleMovesEnabled=false"
				+ " doublingDiceEnabled=true player1Name=Anna player1IsGreenPlayer=true mode=nackgammon opponent=human player2Name=Ben";
		assertEquals(migrated, newSettings());
		// The migrated values are also what the options screen shows as checked.
		assertEquals("[doublingcube, layout_nackgammon, player_2_iq_hard, speed_50, tile_color_white, tournament_duration_7, volume_100]",
				SettingsTest.checked(SettingsTest.openOptions().get()));
		prefs.edit().putInt("board_surface_index", 7).putString("player_2_name", "Carl").commit();
		// Old keys changed after the first migration must not change the new ones.
		app.onCreate();
		assertEquals(migrated, newSettings());
	}

	@Test
	public void missingOrOutOfRangeOldSettingsGiveTheDefaults() {
		prefs.edit().clear().commit();
		app.onCreate();
		assertEquals("difficulty=0.8 tournament=3 gameSpeed=0.5 volume=1.0 theme=0 showPossibleMovesEnabled=true doublingDiceEnabled=true"
				+ " player1Name= player1IsGreenPlayer=false mode=classic opponent=cpu player2Name=", newSettings());
		// Pairs of old board index and expected theme: 2 and 10 are kept, while 1 and 11 give
		// theme 0.
		final int[][] boards = {{1, 0}, {2, 2}, {10, 10}, {11, 0}};
		for (final int[] board : boards) {
			prefs.edit().clear().putInt("board_surface_index", board[0]).putString("game_variation", "CLASSICAL").commit();
			app.onCreate();
			assertEquals(board[1], prefs.getInt("theme", -1));
			assertEquals("classic", prefs.getString("mode", null));
		}
	}
}
