/*
 * Checks that each main menu button starts its screen: buttons and screens are parallel arrays, so
 * index i of one must match index i of the other. A new button needs an entry at the same place in
 * both arrays.
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class MainMenuTest {

	@Test
	public void eachScreenButtonStartsItsScreen() {
		final MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		final int[] buttons = {R.id.start, R.id.startonline, R.id.settings, R.id.stats, R.id.charts, R.id.manual, R.id.about};
		final Class<?>[] screens = {MatchCourseActivity.class, MultiplayerLogin.class, MainPreferenceActivity.class,
				UserStatisticsActivity.class, LeaderboardActivity.class, ManualActivity.class, AboutActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
