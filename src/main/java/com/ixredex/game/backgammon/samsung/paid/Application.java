/*
 * Sets up the game process. On start it initializes products, installs the engine's data files and
 * native library, loads player stats, migrates settings from an older key layout once, and
 * initializes the computer opponents. migrateSettings and resetLockedSettings read the preferences
 * field that onCreate sets, so calling them earlier throws NullPointerException. It also supplies
 * the store home link and an intent for the paid build.
 */
package com.ixredex.game.backgammon.samsung.paid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

import unnamed.AppUtil;
import unnamed.PlayerStats;

public final class Application extends com.ixredex.app.Application {
	
	/**
	 * Static, so System.loadLibrary runs at most once per process however often installEngine is
	 * called.
	 */
	private static boolean libraryLoaded;

	private transient SharedPreferences preferences;

	
	/**
	 * Copies four data files from assets/system to internal storage when they are missing, then
	 * loads the native library once per process. Any IOException returns false and removes the
	 * file being copied; a file that already exists is never copied again.
	 */
	final boolean installEngine() {
		
		try {
			
			final AssetManager assetManager = this.getAssets();
			
			// Files are copied in this order; an IOException on one stops the loop, so later files
			// and the library load are skipped.
			for (final String fileName : new String[] {"bebop.dat", "sen_200_nf.cnn", "sen_200_nf.knn", "sen_200_nf.rnn"}) {
				
				final File file = this.getFileStreamPath(fileName);
				
				if (!file.exists()) {
				
					final OutputStream outputStream = this.openFileOutput(fileName, Context.MODE_PRIVATE);
					
					try {
					
						AppUtil.copy(assetManager.open("system/" + fileName), outputStream);
					}
					catch (IOException copyError) {
						// A part-copied file is removed, so the next start copies it again.
						file.delete();
						throw copyError;
					}
					finally {
					
						outputStream.close();
					}
				}
			}
			// Reached only after every data file exists, so the library is never loaded with a
			// file missing.
			if(!libraryLoaded) {
				System.loadLibrary("backgammon");
				libraryLoaded = true;
			}	
		}
		catch (IOException e)	{
			return false;
		}
		
		return true;
	}

	final void migrateSettings() {
		
		// Difficulty is stored as noise, so a computer opponent with noise below 0.3, which
		// fromNoise maps to EXPERT, uses up the expert trial.
		if("computer".equalsIgnoreCase(preferences.getString("opponent", null)) 
				&& Computer.fromNoise(preferences.getFloat("difficulty", 0.0F)) == Computer.EXPERT) {
			Product.EXPERT.consumeTrial();
		}
		
		if(preferences.getBoolean("tutorEnabled", false)) {
			Product.TUTOR.consumeTrial();
		}
		
	}

	/**
	 * When expert is locked, an expert difficulty is lowered to HARD's noise and either player
	 * named with EXPERT's storage string is renamed to HARD's; a locked tutor is switched off.
	 * commit writes all changes at once.
	 */
	final void resetLockedSettings() {
		
		final SharedPreferences.Editor editor = this.preferences.edit();
		
		if(!Product.EXPERT.isUnlocked())
		{
			if(Computer.fromNoise(preferences.getFloat("difficulty", 0.0F)) == Computer.EXPERT) {
				editor.putFloat("difficulty", Computer.HARD.getNoise());
				if(Computer.EXPERT.toStorageString().equalsIgnoreCase(preferences.getString("greenPlayerName", null)))
					editor.putString("greenPlayerName", Computer.HARD.toStorageString());
				if(Computer.EXPERT.toStorageString().equalsIgnoreCase(preferences.getString("redPlayerName", null)))
					editor.putString("redPlayerName", Computer.HARD.toStorageString());
			}
		}
		if(!Product.TUTOR.isUnlocked())
			editor.putBoolean("tutorEnabled", false);
		editor.commit();
	}

	@Override
	public final String getStoreHomeUrl() {
		
		return "http://www.gamestudio.example/backgammongold-en.html";
	}

	final Intent getPaidVersionIntent() {
	
		final String packageName = getPackageName();
		
		// The last four characters of the package name are replaced with "paid"; for example
		// "x.lite" becomes "x.paid".
		final Intent intent = this.buildProductIntent(
				packageName.substring(0, packageName.length() - 4) + "paid");
		
		// Returns null both when no product intent is built and when no installed activity can
		// handle it.
		return (intent != null && this.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) ? null : intent;
	}

	@Override
	public final void onCreate() {

		super.onCreate();
		
		Product.initialize(this);
		this.installEngine();
		
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
		PlayerStats.init(this);
		
		// A missing "volume" key marks the older layout; the migration writes "volume", so this
		// block runs only once.
		if (!this.preferences.contains("volume")) {
			int boardTheme = (preferences.getInt("board_surface_index", 1));
			int theme;
			// Board index 2 to 10 is kept as the theme, anything else gives 0; the default 1 thus
			// becomes theme 0.
			if(boardTheme < 2 || boardTheme > 10)
				theme = 0;
			else
				theme = boardTheme; 
			// Old values are renamed as they are copied: "Classical" lowercases to "classical" and
			// loses "al" to become "classic", and "user" becomes "human".
			preferences.edit().putFloat("difficulty", preferences.getFloat("player_2_noise", Computer.MEDIUM.getNoise()))
			.putInt("tournament", preferences.getInt("tournament_duration", 3))
			.putFloat("gameSpeed", 0.5F)
			.putFloat("volume", 1.0F)
			.putInt("theme", theme)
			.putBoolean("showPossibleMovesEnabled", preferences.getBoolean("hints_visible", true))
			.putBoolean("doublingDiceEnabled", true)
			.putString("player1Name", preferences.getString("player_1_name", ""))
			.putBoolean("player1IsGreenPlayer", preferences.getBoolean("tileset_swapped", false))
			.putString("mode", preferences.getString("game_variation", "classic").toLowerCase(Locale.ENGLISH).replace("al", ""))
			.putString("opponent", preferences.getString("player_2_species", "CPU").toLowerCase(Locale.ENGLISH).replace("user", "human"))
			.putString("player2Name", preferences.getString("player_2_name", ""))
			.commit();
			
			final String playerName = preferences.getString("player_1_name", null);
	        
	        // Old statistics are moved only for a non-empty player name, and only if findOrCreate
	        // returns a stats object.
	        if(AppUtil.hasText(playerName)) {
	        	
	        	final PlayerStats playerStats = PlayerStats.findOrCreate(playerName);
	        	
	        	if(playerStats != null) {
	        		
	        		playerStats.reload();
	        	
		        	// The old statistics are read from the "stats" file.
		        	final SharedPreferences statsPreferences = this.getSharedPreferences("stats", Context.MODE_PRIVATE);
		        	final int diceRolled = statsPreferences.getInt("total_human_dice", 0);
		        	
		        	// With 90 dice rolled, Rolls becomes 90 / 9 = 10 and Pip stays 90.
		        	playerStats.setStat("Rolls", 		diceRolled / 9);
		        	playerStats.setStat("Pip", 			diceRolled);
		        	playerStats.setStat("Doubles", 		statsPreferences.getInt("all_of_a_kind_count", 0));
		        	final int lostRounds = statsPreferences.getInt("lost_round_count", 0);
		        	final int wonRounds = statsPreferences.getInt("won_round_count", 0);
		        	playerStats.setStat("LostGames", 	lostRounds);
		        	playerStats.setStat("WonGames", 	wonRounds);
		        	// Integer division drops the half: 7 lost rounds give 3 lost points.
		        	playerStats.setStat("LostPoints", 	lostRounds / 2);
		        	playerStats.setStat("WonPoints", 	wonRounds / 2);
		        	playerStats.setStat("LostTournaments", statsPreferences.getInt("lost_tournament_count", 0));
		        	playerStats.setStat("WonTournaments", statsPreferences.getInt("won_tournament_count", 0));
	        	}
	        }
		}
	
		// Runs last, after the stats work, so the labels for the computer names are ready once
		// startup finishes.
		Computer.init(this);
	}
}
