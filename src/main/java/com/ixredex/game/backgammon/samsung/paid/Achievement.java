/*
 * Lists the game's achievements and leaderboards and reports progress for them through Amazon
 * Games clients kept in static fields. Each constant has a stage count, where 0 marks a
 * leaderboard and any other value an achievement, plus three ids. attach and detach track the
 * current activity and start or release the client session, the setters install the two clients,
 * and submitValue and the show methods quietly do nothing while a client is null.
 */
package com.ixredex.game.backgammon.samsung.paid;

import android.app.Activity;

import com.amazon.ags.api.AmazonGames;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.constants.LeaderboardFilter;

import java.util.EnumSet;

import unnamed.AmazonReadyCallback;
import unnamed.ProgressUpdateCallback;
import unnamed.ScoreIncrementCallback;

public enum Achievement
{
	/**
	 * The first four constants have 0 stages and act as leaderboards; the rest are achievements
	 * whose stage count is what setProgressPercent scales a percentage to.
	 */
	ONLINE_EXPERIENCE			(  0, "grp.onlineExperience", 			"grp_onlineExperience", 		"CgkI2oSpvKQJEAIQHA"),
	OFFLINE_EXPERIENCE			(  0, "grp.offlineExperience", 			"grp_offlineExperience", 		"CgkI2oSpvKQJEAIQHQ"),
	ONLINE_MATCHES_FINISHED		(	0, "grp.onlinematchesfinished", 	"grp_onlinematchesfinished", 	"CgkI2oSpvKQJEAIQHg"),
	ONLINE_MATCHES_WON			(  0, "grp.onlinematcheswon", 			"grp_onlinematcheswon", 		"CgkI2oSpvKQJEAIQHw"),
	BEGINNERS_LUCK_CLASSIC		( 	1, "grp.BeginnersLuckClassic", 		"grp_BeginnersLuckClassic", 	"CgkI2oSpvKQJEAIQBQ"),
	BEGINNERS_LUCK_NACKGAMMON 	( 	1, "grp.BeginnersLuckNackgammon", 	"grp_BeginnersLuckNackgammon", 	"CgkI2oSpvKQJEAIQBg"),
	DICES_ARE_NOT_RIGGED		( 	50, "grp.DicesAreNotRigged", 		"grp_DicesAreNotRigged", 		"CgkI2oSpvKQJEAIQAQ"),
	BAR_MASTER 					( 	1, "grp.BarMaster", 				"grp_BarMaster", 				"CgkI2oSpvKQJEAIQBA"),
	BACKGAMMON_PROFESSIONAL 	( 	10, "grp.BackgammonProfessional",	"grp_BackgammonProfessional", 	"CgkI2oSpvKQJEAIQCg"),
	BACKGAMMON_VETERAN 			( 	100, "grp.BackgammonVeteran", 		"grp_BackgammonVeteran", 		"CgkI2oSpvKQJEAIQDw"),
	BACKGAMMON_ONLINE_VETERAN 	(	100, "grp.BackgammonOnlineVeteran", "grp_BackgammonOnlineVeteran", "CgkI2oSpvKQJEAIQDg"),
	MEGA_STREAKER 				(	1,	"grp.MegaStreaker", 			"grp_MegaStreaker", 			"CgkI2oSpvKQJEAIQEA"),
	MEGA_ONLINE_STREAKER 		(	1,	"grp.MegaOnlineStreaker", 		"grp_MegaOnlineStreaker", 		"CgkI2oSpvKQJEAIQGg"),
	HARD_WINNER 				(	10,	"grp.HardWinner", 				"grp_HardWinner", 				"CgkI2oSpvKQJEAIQCQ"),
	GOOD_GAMER 					(	10,	"grp.GoodGamer", 				"grp_GoodGamer", 				"CgkI2oSpvKQJEAIQCA"),
	EASY_GAMER 					(	10,	"grp.EasyGamer", 				"grp_EasyGamer", 				"CgkI2oSpvKQJEAIQBw"),
	BACKGAMMON_CAPTURER 		(	1,	"grp.BackgammonCapturer", 		"grp_BackgammonCapturer", 		"CgkI2oSpvKQJEAIQAg"),
	BACKGAMMON_CAPTURER_PRO 	(	1,	"grp.BackgammonCapturerPro", 	"grp_BackgammonCapturerPro", 	"CgkI2oSpvKQJEAIQAw"),
	AVOID_CAPTURES_IN_MEDIUM 	(	1, 	"grp.AvoidCapturesInMedium",	"grp_AvoidCapturesInMedium", 	"CgkI2oSpvKQJEAIQCw"),
	AVOID_CAPTURES_IN_HARD 		(	1,	"grp.AvoidCapturesInHard",	 	"grp_AvoidCapturesInHard", 		"CgkI2oSpvKQJEAIQDA"),
	BACKGAMMON_SEMI_VETERAN 	( 	50, "grp.BackgammonSemiVeteran", 	"grp_BackgammonSemiVeteran", 	"CgkI2oSpvKQJEAIQGQ"),
	BACKGAMMON_ONLINE_SEMI_VETERAN 	(50, "grp.BackgammonOnlineSemiVeteran", "grp_BackgammonOnlineSemiVeteran","CgkI2oSpvKQJEAIQGA"),
	BACKGAMMON_LOVER 			(	25, "grp.BackgammonLover", 			"grp_BackgammonLover", 			"CgkI2oSpvKQJEAIQDQ"),
	BACKGAMMON_LOVER_ONLINE		(	25, "grp.BackgammonLoverOnline", 	"grp_BackgammonLoverOnline", 	"CgkI2oSpvKQJEAIQFw"),
	LETS_TALK					(  1000, "grp.letstalk", 				"grp_letstalk", 				"CgkI2oSpvKQJEAIQEQ"),
	NACKGAMMON 					( 10, "grp.nackgammon", 				"grp_nackgammon", 				"CgkI2oSpvKQJEAIQEg"),
	KICK_EM_OUT 				( 20, "grp.kickemout", 					"grp_kickemout", 				"CgkI2oSpvKQJEAIQEw"),
	ALL_IN 						( 1, "grp.allin", 						"grp_allin", 					"CgkI2oSpvKQJEAIQFA"),
	ALL_MY_FRIENDS 				( 10, "grp.allmyfriends", 				"grp_allmyfriends", 			"CgkI2oSpvKQJEAIQFQ"),
	THAT_WAS_CLOSE 				( 1, "grp.thatwasclose", 				"grp_thatwasclose", 			"CgkI2oSpvKQJEAIQFg"),
	PLAY_ONLINE 				( 10, "grp.playonline", 				"grp_playonline", 				"CgkI2oSpvKQJEAIQGw");
	
	/**
	 * The last attached activity; attach initializes only while this is null, and detach
	 * reinitializes with it when another activity is detached.
	 */
	private static Activity currentActivity;

	private static LeaderboardsClient leaderboardsClient;
	private static AchievementsClient achievementsClient;

	/**
	 * A non-null value means a client session is running: initAmazonGames skips while it is set,
	 * and detach releases the client only when it is set.
	 */
	public static AmazonGames amazonGames = null;

	/**
	 * Each setter stores the client and returns it unchanged, so a caller can store and use it in
	 * one expression.
	 */
	public static AchievementsClient setAchievementsClient(AchievementsClient client) {
		achievementsClient = client;
		return client; }

	public static LeaderboardsClient setLeaderboardsClient(LeaderboardsClient client) {
		leaderboardsClient = client;
		return client; }

	private final String amazonId;

	/**
	 * Linear search over all constants; returns null when no appleId matches, including for a null
	 * argument.
	 */
	public static Achievement fromAppleId(String appleId) {
		for (Achievement achievement : values())
			if (achievement.appleId.equals(appleId))
				return achievement;

		return null;
	}

	public static String getAmazonId(Achievement achievement) {
		return achievement.amazonId; }

	public static void noOp() {
	}

	/**
	 * Only the first attach, with no activity current, starts initialization; later attaches just
	 * replace the current activity.
	 */
	public static void attach(Activity activity) {
		if(currentActivity == null)
			initAmazonGames(activity);
		currentActivity = activity;
	}

	public static int getStages(Achievement achievement) {
		return achievement.stages; }

	public static void showAchievements() {
		if (achievementsClient != null)
			achievementsClient.showAchievementsOverlay(); }

	/**
	 * Releases the client and clears both clients whenever a session is running; if the detached
	 * activity is not the current one, initialization restarts with the current activity.
	 */
	public static void detach(Activity activity) {
		if (amazonGames != null) {
			achievementsClient = null;
			leaderboardsClient = null;
			AmazonGamesClient.release();
			amazonGames = null;
		}

		if (currentActivity == activity) 
			currentActivity = null;
		else if (currentActivity != null)
			initAmazonGames(currentActivity);
	}

	/**
	 * Shows one leaderboard only when exactly one constant has 0 stages; with the four such
	 * constants here, the second match resets result to null and breaks, so the overlay of all
	 * leaderboards is shown.
	 */
	public static void showLeaderboard() {
		Achievement result = null;

		for (Achievement achievement : values())
			if(achievement.stages == 0) {
				if (result != null)
				{
					result = null; 	
					break; 
				}
				result = achievement;
			}

		if (leaderboardsClient != null) {
			if (result != null)
				leaderboardsClient.showLeaderboardOverlay(result.amazonId);
			else
				leaderboardsClient.showLeaderboardsOverlay();
		}
	}

	private final String appleId;

	private final int stages;

	private final String googleId;

	Achievement(int stages, String appleId, String amazonId, String googleId) {
		this.stages = stages;
		this.appleId = appleId;
		this.amazonId = amazonId;
		this.googleId = googleId;
	}

	private static void initAmazonGames(Activity activity)
	{
		if (amazonGames == null)
		{
			// Requests both the leaderboard and achievement features, with AmazonReadyCallback
			// receiving the result.
			AmazonGamesClient.initialize(activity, new AmazonReadyCallback(), EnumSet.of(AmazonGamesFeature.Leaderboards, AmazonGamesFeature.Achievements));
		}
	}

	
	    	public static LeaderboardsClient getLeaderboardsClient()
	    	{
	    		return leaderboardsClient;
	    	}

	    	
	    	public static AchievementsClient getAchievementsClient()
	    	{
	    		return achievementsClient;
	    	}

	/**
	 * Scales a percentage to stages: with 50 stages and 37 percent, 50 × 37 / 100 = 18.5, which
	 * Math.round turns into 19. Leaderboards throw IllegalStateException because they have no
	 * stages.
	 */
	public final void setProgressPercent(float percent)
	{
		if (this.stages == 0)
			throw new IllegalStateException("Is a leaderboard");
		submitValue(Math.round(this.stages * percent / 100.0F));
	}


	/**
	 * For a leaderboard, the local player's global all-time score is fetched and handed with value
	 * to ScoreIncrementCallback; for an achievement, the achievement is fetched and handed to
	 * ProgressUpdateCallback. A null client means nothing is sent.
	 */
	public final void submitValue(long value)
	{
		if (this.stages == 0) {
			if (leaderboardsClient != null)
				leaderboardsClient.getLocalPlayerScore(this.amazonId, LeaderboardFilter.GLOBAL_ALL_TIME).setCallback(new ScoreIncrementCallback(this, value));
		} else if (achievementsClient != null) {
			achievementsClient.getAchievement(this.amazonId).setCallback(new ProgressUpdateCallback(this, value));
		}
	}
}
