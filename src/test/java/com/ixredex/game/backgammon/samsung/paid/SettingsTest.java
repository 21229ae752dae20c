/*
 * Tests the options screen opened from the main menu: stored preferences decide which controls are
 * checked, changes are written back when the screen finishes, and extras that need a purchase are
 * hidden, dimmed or lead to the store. openOptions, checked and touch are shared with
 * PurchaseTest. checked lists the entry names of the checked CompoundButtons, sorted by the
 * TreeSet, so the state of a whole screen compares as one string. Purchase state is set through
 * PurchaseTest.setPaid and reset after each test.
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Gallery;

import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppUtil;

@RunWith(AppTestRunner.class)
public class SettingsTest {
	/**
	 * The same default preferences the options screen reads and writes.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/** Options, opened with the main menu's settings button. */
	static ActivityController<MainPreferenceActivity> openOptions() {
		final MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.settings).performClick();
		// Built from the intent the settings button started, so the screen gets the same extras it
		// gets in the app.
		return Robolectric.buildActivity(MainPreferenceActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
	}

	/** The entry names of the checked controls. */
	static String checked(final MainPreferenceActivity options) {
		final TreeSet<String> names = new TreeSet<>();
		for (final CompoundButton button : AppUtil.findChildrenOfType(options.getWindow().getDecorView(), CompoundButton.class)) {
			if (button.isChecked()) {
				// Entry names such as speed_25 stand for the controls, since numeric ids may
				// change when resources are regenerated.
				names.add(options.getResources().getResourceEntryName(button.getId()));
			}
		}
		return names.toString();
	}

	static void touch(final View view) {
		// A down and an up at the same point, 0,0 in the view's own coordinates.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private static View before(final View view) {
		final ViewGroup parent = (ViewGroup) view.getParent();
		// Returns the sibling just before the view in its parent, such as the label above a row;
		// the view must not be its parent's first child.
		return parent.getChildAt(parent.indexOfChild(view) - 1);
	}

	@After
	public void unpay() {
		PurchaseTest.setPaid(false);
	}

	@Test
	public void optionsShowTheStoredSettingsAndSaveTheChangesOnClose() {
		PurchaseTest.setPaid(true);
		// Expected mapping: difficulty 0 shows the expert button, gameSpeed .25 speed_25,
		// tournament 5 tournament_duration_5, and mode nackgammon layout_nackgammon; the true
		// booleans check move_rating, move_auto, roll_web, roll_real, move_prompt and
		// tile_color_white.
		prefs.edit().putFloat("difficulty", 0).putInt("tournament", 5).putFloat("gameSpeed", .25f).putFloat("volume", 0).putInt("theme", 11)
				.putBoolean("tutorEnabled", true).putBoolean("doublingDiceEnabled", false).putBoolean("showPossibleMovesEnabled", false)
				.putBoolean("automaticMovesEnabled", true).putBoolean("randomOrgNumbers", true).putBoolean("liveDiceEnabled", true)
				.putBoolean("confirmTurnEnabled", true).putBoolean("player1IsGreenPlayer", true).putString("mode", "nackgammon").commit();
		final MainPreferenceActivity options = openOptions().get();
		assertEquals("[layout_nackgammon, move_auto, move_prompt, move_rating, player_2_iq_expert, roll_real, roll_web, speed_25,"
				+ " tile_color_white, tournament_duration_5, volume_0]", checked(options));
		final Gallery designs = (Gallery) options.findViewById(R.id.design);
		// Paid, all 12 designs are offered; stored theme 11 shows at gallery position 3, so theme
		// numbers and positions differ.
		assertEquals(12, designs.getCount());
		assertEquals(3, designs.getSelectedItemPosition());

		for (final int id : new int[] {R.id.player_2_iq_easy, R.id.tournament_duration_7, R.id.speed_100, R.id.volume_50, R.id.move_rating,
				R.id.doublingcube, R.id.hints_visible, R.id.move_auto, R.id.roll_web, R.id.roll_real, R.id.move_prompt, R.id.tile_color_black,
				R.id.layout_classic}) {
			// Each click picks a radio choice (easy, 7 games, full speed, half volume, white tiles
			// off, classic layout) or flips a toggle.
			options.findViewById(id).performClick();
		}
		designs.setSelection(5);
		// Finishing saves the changes: easy is stored as 1, speed_100 as 1, volume_50 as .5, and
		// gallery position 5 as theme 4.
		options.finish();
		assertEquals(1f, prefs.getFloat("difficulty", -1), 0);
		assertEquals(7, prefs.getInt("tournament", -1));
		assertEquals(1f, prefs.getFloat("gameSpeed", -1), 0);
		assertEquals(.5f, prefs.getFloat("volume", -1), 0);
		assertEquals(4, prefs.getInt("theme", -1));
		assertEquals("classic", prefs.getString("mode", null));
		for (final String key : new String[] {"tutorEnabled", "automaticMovesEnabled", "randomOrgNumbers", "liveDiceEnabled", "confirmTurnEnabled", "player1IsGreenPlayer"}) {
			assertFalse(key, prefs.getBoolean(key, true));
		}
		// Both of these toggles started off, and the clicks turned them on.
		assertTrue(prefs.getBoolean("doublingDiceEnabled", false) && prefs.getBoolean("showPossibleMovesEnabled", false));
	}

	@Test
	public void storedValuesMapToTheNearestControlAndUnsoldExtrasAreHidden() {
		// Values between the steps go to the nearest control: difficulty .75 shows medium,
		// gameSpeed .62 speed_50, volume .3 volume_50, tournament 0 the unlimited match, and an
		// unknown mode the classic layout.
		prefs.edit().putFloat("difficulty", .75f).putInt("tournament", 0).putFloat("gameSpeed", .62f).putFloat("volume", .3f)
				.putString("mode", "other").putBoolean("player1IsGreenPlayer", false).commit();
		final MainPreferenceActivity options = openOptions().get();
		// doublingcube and hints_visible are checked although their keys were never written, so
		// both default to on.
		assertEquals("[doublingcube, hints_visible, layout_classic, player_2_iq_medium, speed_50, tile_color_black, tournament_duration_inf, volume_50]", checked(options));
		// Unpaid and without a store, expert level and tutor are hidden with the views before them; 4 designs are offered.
		final View expert = options.findViewById(R.id.player_2_iq_expert), tutorRow = (View) options.findViewById(R.id.move_rating).getParent();
		for (final View view : new View[] {expert, tutorRow, before(expert), before(tutorRow),
				options.findViewById(R.id.buy_difficulty), options.findViewById(R.id.buy_tutor)}) {
			assertEquals(View.GONE, view.getVisibility());
		}
		assertEquals(4, ((Gallery) options.findViewById(R.id.design)).getCount());
		// A one-game match hides the doubling cube row and its label.
		final View cubeRow = (View) options.findViewById(R.id.doublingcube).getParent();
		options.findViewById(R.id.tournament_duration_1).performClick();
		assertEquals(View.GONE, cubeRow.getVisibility() | before(cubeRow).getVisibility());
		options.findViewById(R.id.tournament_duration_inf).performClick();
		// VISIBLE is 0, so the OR of the two reads VISIBLE only when both views are visible.
		assertEquals(View.VISIBLE, cubeRow.getVisibility() | before(cubeRow).getVisibility());
		options.findViewById(R.id.speed_10).performClick();
		options.finish();
		// tournament_duration_inf is stored as 0 and speed_10 as .1; the untouched medium level is
		// saved as .8, not the .75 that was read.
		assertEquals(0, prefs.getInt("tournament", -1));
		assertEquals(.1f, prefs.getFloat("gameSpeed", -1), 0);
		assertEquals(.8f, prefs.getFloat("difficulty", -1), 0);
	}

	@Test
	public void lockedOptionsGoToTheStoreAndTheTapIsReplayedAfterPurchase() {
		PurchaseTest.installStore();
		PurchaseTest.setPaid(true);
		// expertTrial 3 means the trials are used up; difficulty .8 starts on medium and theme 2
		// on a design at gallery position 2 that needs no purchase.
		prefs.edit().putInt("expertTrial", 3).putFloat("difficulty", .8f).putInt("theme", 2).commit();
		final ActivityController<MainPreferenceActivity> controller = openOptions();
		final MainPreferenceActivity options = controller.get();
		final CompoundButton expert = (CompoundButton) options.findViewById(R.id.player_2_iq_expert);
		final Gallery designs = (Gallery) options.findViewById(R.id.design);
		// The full version stops being paid while the screen is open; the expert trials are used up.
		PurchaseTest.setPaid(false);
		touch(expert);
		assertFalse(expert.isChecked());
		assertEquals(PurchaseTest.STORE_PAGE, shadowOf(options).getNextStartedActivity().getDataString());
		// Position 5 needs a purchase and opens the store; position 2 does not and starts nothing.
		designs.performItemClick(null, 5, 5);
		assertEquals(PurchaseTest.STORE_PAGE, shadowOf(options).getNextStartedActivity().getDataString());
		designs.performItemClick(null, 2, 2);
		assertNull(shadowOf(options).getNextStartedActivity());
		// Bought in the store: back on the screen, the expert tap the user meant is replayed.
		PurchaseTest.setPaid(true);
		// This lifecycle pass is how the screen comes back from the store, and the expert control
		// is checked again during it.
		controller.pause().stop().restart().resume();
		assertTrue(expert.isChecked());
		// Unpaid again: the designs that need a purchase are dimmed, and one selected is not saved.
		PurchaseTest.setPaid(false);
		controller.pause().stop().restart().resume();
		final View locked = designs.getAdapter().getView(5, null, designs), free = designs.getAdapter().getView(2, null, designs);
		// A locked design's first child is dimmed to alpha .3, while a free design's view stays at
		// 1.
		assertEquals(.3f, ((ViewGroup) locked).getChildAt(0).getAlpha(), 0);
		assertEquals(1f, free.getAlpha(), 0);
		designs.setSelection(5);
		// Lets the gallery's selection handling run before finish.
		shadowOf(Looper.getMainLooper()).idle();
		options.finish();
		// The expert level chosen while paid is still saved as 0, but the locked design is not:
		// theme stays 2 and the gallery returns to position 2.
		assertEquals(0f, prefs.getFloat("difficulty", -1), 0);
		assertEquals(2, prefs.getInt("theme", -1));
		assertEquals(2, designs.getSelectedItemPosition());
	}
}
