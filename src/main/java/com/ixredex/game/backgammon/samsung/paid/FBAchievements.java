/*
 * Defines Facebook achievements, each with a link that identifies it and a target count of events.
 * awardCount adds to a per-link counter in the default shared preferences. Once the counter
 * reaches the target while a Facebook session is open, it posts the link to the me/achievements
 * Graph endpoint with a FacebookAchievementCallback. Counting stops once the link's ":achieved"
 * flag is true.
 */
package com.ixredex.game.backgammon.samsung.paid;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

import unnamed.BaseGameActivity;
import unnamed.FacebookAchievementCallback;

public enum FBAchievements {
	GOLD_RANKING("http://game-studio-eu.example/EigeneProjekte/BackgammonAchievements/GoldRanking/GoldRanking.html", 1),
	BACKGAMMON_HOST("http://game-studio-eu.example/EigeneProjekte/BackgammonAchievements/BackgammonHost/BackgammonHost.html", 5),
	BEGINNERS_LUCK("http://game-studio-eu.example/EigeneProjekte/BackgammonAchievements/BeginnersLuck/BeginnersLuck.html", 1),
	BUSY_LIZZIE("http://game-studio-eu.example/EigeneProjekte/BackgammonAchievements/BusyLizzie/BusyLizzie.html", 20),
	DARLING("http://game-studio-eu.example/EigeneProjekte/BackgammonAchievements/Darling/Darling.html", 10),
	FAITHFUL_FAN("http://game-studio-eu.example/EigeneProjekte/BackgammonAchievements/FaithfulFan/FaithfulFan.html", 1),
	GAME_OF_CHANCE("http://game-studio-eu.example/EigeneProjekte/BackgammonAchievements/GameOfChance/GameOfChance.html", 50),
	HAPPY_TOGETHER("http://game-studio-eu.example/EigeneProjekte/BackgammonAchievements/HappyTogether/HappyTogether.html", 10),
	LETS_TALK("http://game-studio-eu.example/EigeneProjekte/BackgammonAchievements/LetsTalk/LetsTalk.html", 1000),
	SHOW_OFF("http://game-studio-eu.example/EigeneProjekte/BackgammonAchievements/ShowOff/ShowOff.html", 3),
	SUPER_PLAYER("http://game-studio-eu.example/EigeneProjekte/BackgammonAchievements/SuperPlayer/SuperPlayer.html", 50);

	private FBAchievements(final String link, final int count) {
		this.link = link;
		this.count = count;
	}

	/**
	 * Returns the preferences captured by the last awardCount call on that constant, or null
	 * before any call, since prefs is only assigned there.
	 */
	public static SharedPreferences getPrefs(FBAchievements fbAchievements) {
		return fbAchievements.prefs;
	}

	private SharedPreferences prefs;
	public String link;
	
	public int count;

	public final void award(final BaseGameActivity owner) {
		this.awardCount(owner, 1);
	}

	public final void awardPercent(final BaseGameActivity owner, final float percent) {
		// Converts a share of the target into events: DARLING at 25 percent adds Math.round(10 *
		// 25 / 100f) = Math.round(2.5f) = 3.
		this.awardCount(owner, Math.round(this.count * percent / 100));
	}

	public final void awardCount(final BaseGameActivity owner, final int increment) {
		this.prefs = PreferenceManager.getDefaultSharedPreferences(owner);
		if (!this.prefs.getBoolean(this.link + ":achieved", false)) {
			// Example: SHOW_OFF with a stored count of 2 and an increment of 1 gives 3, which
			// reaches its target of 3.
			final int newCount = this.prefs.getInt(this.link + ":count", 0) + increment;
			this.prefs.edit().putInt(this.link + ":count", newCount).commit();
			// The request is sent again on every later award while the ":achieved" flag stays
			// false; with a closed session only the counter grows.
			if (BaseGameActivity.facebookHelper.isSessionOpen() && newCount >= this.count) {
				final Bundle params = new Bundle();
				params.putString("achievement", this.link);
				Request.executeBatchAsync(
						new Request(Session.getActiveSession(), "me/achievements", params, HttpMethod.POST,
								new FacebookAchievementCallback(this)));
			}
		}
	}
}
