/*
 * Checks how the app offers its paid extras. With a store app installed, the options screen shows
 * the expert level and the tutor with buy buttons that open STORE_PAGE; without one, no way into
 * the store starts anything. installStore and setPaid are shared with SettingsTest and ShopTest,
 * and the @After hook returns every test to unpaid.
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import billing.StoreBilling;

@RunWith(AppTestRunner.class)
public class PurchaseTest {
	static final String STORE_PAGE = "samsungapps://ProductDetail/com.ixredex.game.backgammon.samsung.paid";

	/** A store app that opens the paid version's page is installed. */
	static void installStore() {
		final ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "store.app";
		store.activityInfo.name = "store.app.Detail";
		// Registers an activity for ACTION_VIEW on STORE_PAGE with the package manager shadow, so
		// the app finds a handler for the store link; without it nothing can open the store.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), store);
	}

	/** The store says whether the full version is paid; Product reads it when initialized. */
	static void setPaid(final boolean paid) {
		StoreBilling.setPurchased(RuntimeEnvironment.getApplication().getPackageName(), paid);
		Product.initialize(RuntimeEnvironment.getApplication());
	}

	@After
	public void unpay() {
		// Resets the purchase state after each test so the next one starts unpaid.
		setPaid(false);
	}

	@Test
	public void withAStoreAppTheOptionsSellTheExpertLevelAndTheTutorUntilPaid() {
		installStore();
		final Application app = (Application) RuntimeEnvironment.getApplication();
		// Unpaid, getTracker is null; it becomes non-null as soon as StoreBilling reports a
		// purchase.
		assertNull(app.getTracker());
		// Unpaid: both show with their buy buttons, which open the store page.
		MainPreferenceActivity options = SettingsTest.openOptions().get();
		for (final int id : new int[] {R.id.player_2_iq_expert, R.id.move_rating, R.id.buy_difficulty, R.id.buy_tutor}) {
			assertTrue(options.findViewById(id).isShown());
		}
		options.findViewById(R.id.buy_tutor).performClick();
		final Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(STORE_PAGE, store.getDataString());
		// The store intent must carry FLAG_ACTIVITY_NEW_TASK so the store opens in its own task.
		assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Trials used up: touching the expert level opens the store page.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("expertTrial", 3).commit();
		// touch sends a real down and up through dispatchTouchEvent rather than performClick, so
		// the view's touch handling sees the tap.
		SettingsTest.touch(options.findViewById(R.id.player_2_iq_expert));
		assertEquals(STORE_PAGE, shadowOf(options).getNextStartedActivity().getDataString());
		// Paid by the test's own call; Product takes it up when initialized again.
		StoreBilling.setPurchased(app.getPackageName(), true);
		// The tracker follows StoreBilling at once, before Product is initialized again.
		assertNotNull(app.getTracker());
		assertFalse(Product.EXPERT.isPurchased());
		Product.initialize(app);
		assertTrue(Product.EXPERT.isPurchased());
		options = SettingsTest.openOptions().get();
		for (final int id : new int[] {R.id.player_2_iq_expert, R.id.move_rating}) {
			assertTrue(options.findViewById(id).isShown());
		}
		// GONE is 8 and VISIBLE is 0, so the AND of the two visibilities equals GONE only when
		// both buy buttons are GONE.
		assertEquals(View.GONE, options.findViewById(R.id.buy_difficulty).getVisibility() & options.findViewById(R.id.buy_tutor).getVisibility());
		StoreBilling.setPurchased(app.getPackageName(), false);
		assertNull(app.getTracker());
	}

	@Test
	public void withoutAStoreAppAskingForTheStoreOpensNothing() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// The trials are used up and both player names are set before the options, shop and match
		// result screens open.
		prefs.edit().putInt("expertTrial", 3).putString("greenPlayerName", "Anna").putString("redPlayerName", "Ben").commit();
		// The locked expert button (hidden, as are both buy buttons), a shop row, and "yes" to the trial-end offer.
		final MainPreferenceActivity options = SettingsTest.openOptions().get();
		for (final int id : new int[] {R.id.player_2_iq_expert, R.id.move_rating, R.id.buy_difficulty, R.id.buy_tutor}) {
			assertFalse(options.findViewById(id).isShown());
		}
		SettingsTest.touch(options.findViewById(R.id.player_2_iq_expert));
		assertNull(shadowOf(options).getNextStartedActivity());
		final ProductListActivity shop = Robolectric.buildActivity(ProductListActivity.class).setup().get();
		((ListView) shop.findViewById(R.id.list)).performItemClick(null, 0, 0);
		assertNull(shadowOf(shop).getNextStartedActivity());
		final MatchResultActivity result = Robolectric.buildActivity(MatchResultActivity.class,
				new Intent().putExtra("results", new int[0])).setup().get();
		Screens.latestDialog().findViewById(R.id.yes).performClick();
		assertNull(shadowOf(result).getNextStartedActivity());
		// None of the three screens finishes when the store cannot be opened.
		assertFalse(options.isFinishing() || shop.isFinishing() || result.isFinishing());
	}
}
