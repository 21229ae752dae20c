/*
 * Checks how the native engine's match upcalls reach achievements. While GameCircle is not ready,
 * only the Facebook counts in the preferences move. Once it is ready, progress and scores are sent
 * as the fetched value plus the increment. The stub GameCircle clients record every call they
 * receive in sent. tearDown finishes the match and clears the static clients and the Facebook
 * session, so no state carries into the next test.
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGames;
import com.amazon.ags.api.RequestResponse;
import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.achievements.GetAchievementResponse;
import com.amazon.ags.api.leaderboards.GetPlayerScoreResponse;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.constants.LeaderboardFilter;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
public class AchievementTest {
	/**
	 * Each call the stub clients receive, as "id value" or as the overlay's name, in call order.
	 */
	private final List<String> sent = new ArrayList<>();
	private MatchActivity match;

	@After
	public void tearDown() {
		if (match != null) {
			match.finish();
		}
		// These statics outlive a test, so they are reset by hand.
		Achievement.amazonGames = null;
		Achievement.setAchievementsClient(null);
		Achievement.setLeaderboardsClient(null);
		Session.getActiveSession().closeAndClearTokenInformation();
	}

	/** Engine upcalls of the match screen, as the native engine makes them. */
	private static void upcall(final MatchActivity match, final String name, final Object... args) throws Exception {
		// Each declared method with that name is invoked with the same arguments, private ones
		// included; idling the main looper afterwards lets the work they post run before the test
		// checks.
		for (final java.lang.reflect.Method method : MatchActivity.class.getDeclaredMethods()) {
			if (method.getName().equals(name)) {
				method.setAccessible(true);
				method.invoke(match, args);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A GameCircle answer that arrives at once. */
	private static <T extends RequestResponse> AGResponseHandle<T> answer(final T response) {
		return new AGResponseHandle<T>() {
			// The callback completes at once on the calling thread, so no waiting is needed for an
			// answer.
			@Override public void setCallback(final AGResponseCallback<T> callback) { callback.onComplete(response); }
		};
	}

	/** GameCircle as its ready callback leaves it: each achievement is 30% done, each leaderboard score 40. */
	private void gameCircleReady() {
		// Setting amazonGames and the two clients is the ready state that the menu and the upcalls
		// of the second test see.
		Achievement.amazonGames = new AmazonGames() {
		};
		Achievement.setAchievementsClient(new AchievementsClient() {
			@Override public AGResponseHandle<GetAchievementResponse> getAchievement(final String id) {
				return answer(new GetAchievementResponse() {
					public boolean isError() { return false; }
					// Each achievement reads 30 percent and each leaderboard score 40; the sums in
					// the second test build on these values.
					public com.amazon.ags.api.achievements.Achievement getAchievement() { return () -> 30f; }
				});
			}
			@Override public void updateProgress(final String id, final float percent) { sent.add(id + " " + percent); }
			@Override public void showAchievementsOverlay() { sent.add("achievements"); }
		});
		Achievement.setLeaderboardsClient(new LeaderboardsClient() {
			@Override public AGResponseHandle<GetPlayerScoreResponse> getLocalPlayerScore(final String id, final LeaderboardFilter filter) {
				return answer(new GetPlayerScoreResponse() {
					public boolean isError() { return false; }
					public long getScoreValue() { return 40; }
				});
			}
			@Override public void submitScore(final String id, final long score) { sent.add(id + " " + score); }
			@Override public void showLeaderboardsOverlay() { sent.add("leaderboards"); }
		});
	}

	@Test
	public void matchUpcallsCountFacebookAchievementsWhileGameCircleIsNotReady() throws Exception {
		Screens.useGlesDevice();
		final MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With no GameCircle set, the compete button stays hidden.
		assertEquals(View.GONE, menu.findViewById(R.id.compete).getVisibility());

		match = Robolectric.buildActivity(MatchActivity.class).create().get();
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(match);
		upcall(match, "increaseAchievementForKeyBy", "grp.DicesAreNotRigged", 10f);
		upcall(match, "increaseOfflineXP", 7);
		// Only the preference count moves here, because no GameCircle client is set.
		assertEquals(5, prefs.getInt(FBAchievements.GAME_OF_CHANCE.link + ":count", 0));

		// At its target with a session open the achievement is posted; Facebook answers with an
		// error here, so it is not marked achieved and counting goes on.
		Session.openActiveSession(menu, true, null);
		// After these two calls the count is 4, three from awardCount and one from award, as the
		// assertion below shows.
		FBAchievements.SHOW_OFF.awardCount(match, 3);
		shadowOf(Looper.getMainLooper()).idle();
		FBAchievements.SHOW_OFF.award(match);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, prefs.getInt(FBAchievements.SHOW_OFF.link + ":count", 0));
		assertFalse(prefs.getBoolean(FBAchievements.SHOW_OFF.link + ":achieved", false));
		// Once achieved, nothing more is counted.
		prefs.edit().putBoolean(FBAchievements.SHOW_OFF.link + ":achieved", true).commit();
		FBAchievements.SHOW_OFF.award(match);
		assertEquals(4, prefs.getInt(FBAchievements.SHOW_OFF.link + ":count", 0));
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land")
	public void readyGameCircleGetsProgressScoresAndTheCompeteBubble() throws Exception {
		Screens.useGlesDevice();
		gameCircleReady();
		final MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.compete).getVisibility());
		menu.findViewById(R.id.compete).performClick();
		final Dialog bubble = Screens.latestDialog();
		// The bubble offers no Google games entry here, only the GameCircle ones.
		assertEquals(View.GONE, bubble.findViewById(R.id.game_google).getVisibility());
		bubble.findViewById(R.id.gamecircle_achievements).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Screens.showsWhole(bubble.findViewById(R.id.gamecircle_leaderboard)));
		bubble.findViewById(R.id.gamecircle_leaderboard).performClick();

		match = Robolectric.buildActivity(MatchActivity.class).create().get();
		upcall(match, "increaseAchievementForKeyBy", "grp.DicesAreNotRigged", 10f);
		upcall(match, "increaseAchievementForKeyBy", "grp.BarMaster", 100f);
		upcall(match, "increaseOfflineXP", 7);
		upcall(match, "increaseOnlineWon");
		// Worked sums on the stub values: 30 + 10 = 40.0, 30 + 100 = 130.0 with no cap at 100,
		// offline XP 40 + 7 = 47, and online wins 40 + 1 = 41. The dots in the keys become
		// underscores, and both overlays come first because the bubble clicks ran first.
		assertEquals(List.of("achievements", "leaderboards", "grp_DicesAreNotRigged 40.0", "grp_BarMaster 130.0",
				"grp_offlineExperience 47", "grp_onlinematcheswon 41"), sent);
	}
}
