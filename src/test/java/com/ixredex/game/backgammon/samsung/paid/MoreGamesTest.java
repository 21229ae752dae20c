/*
 * Starts a local store page server, points the app at it through the system property
 * "backgammon.storepage", and opens the promo screen from the main menu. The MoreGames2 view is
 * expected to fill titles and icons from the pages in the background. A click either opens a store
 * page or launches an already installed app. A second visit is expected to get its titles from a
 * cache. tearDown clears the property and stops the server, so later tests do not see either.
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixredex.app.MoreGames2;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StorePageServer;

@RunWith(AppTestRunner.class)
public class MoreGamesTest {
	private final StorePageServer store = new StorePageServer();

	@After
	public void tearDown() {
		System.clearProperty("backgammon.storepage");
		store.stop();
	}

	private static MoreGames2 games(final PromoActivity promo) {
		// The MoreGames2 view is the first child of the activity's content frame.
		return (MoreGames2) ((ViewGroup) promo.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static List<TextView> labels(final PromoActivity promo) {
		final List<TextView> labels = new ArrayList<>();
		// The label views are copied into a list so the test can pick them by position.
		games(promo).getLabelViews().forEach(labels::add);
		return labels;
	}

	/** The icon frame above the label: child 0 the placeholder, child 1 the loaded icon. */
	private static ViewGroup icon(final TextView label) {
		return (ViewGroup) ((ViewGroup) label.getParent()).getChildAt(0);
	}

	@Test
	public void moreGamesShowTitlesAndIconsFromTheStorePagesAndOpenTheStore() throws Exception {
		// The entity "&amp;" in a title should show as "&". The page for the third app has an
		// empty title.
		store.addApp("de.ixredex.game.mahjong.free", "Mahjong &amp; Friends").addApp("com.ixredex.hangmanhero.free", "Hangman Hero").addApp("de.xazen.tictactoe", "").start();
		System.setProperty("backgammon.storepage", store.url());
		// The paid version of the sixth game is installed.
		final ComponentName game = new ComponentName("com.ixredex.LoveMatch.andorid.v1", "com.ixredex.LoveMatch.Start");
		final IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(game);
		// A launcher filter on this component makes the package look installed to the package
		// manager.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(game, launcher);
		final MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.store).performClick();
		final PromoActivity promo = Robolectric.buildActivity(PromoActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();

		final List<TextView> labels = labels(promo);
		// The test relies on MoreGames2's fixed order of eight entries; the indices below refer to
		// that order.
		assertEquals(8, labels.size());
		assertTrue(Screens.idleUntil(() -> labels.get(7).getText().toString().equals("Hangman Hero") && labels.get(1).getText().toString().equals("Mahjong & Friends")));
		// Once the icon is loaded, the placeholder is hidden and the icon is set as the background
		// of child 1.
		assertEquals(View.GONE, icon(labels.get(1)).getChildAt(0).getVisibility());
		assertNotNull(icon(labels.get(1)).getChildAt(1).getBackground());
		// An app the store has no page for keeps its placeholder and label.
		assertEquals("com.ixredex.game.diamondcrusher.free", labels.get(0).getText().toString());
		assertEquals(View.VISIBLE, icon(labels.get(0)).getChildAt(0).getVisibility());
		assertNull(icon(labels.get(0)).getChildAt(1).getBackground());
		// A page without a title shows its icon and keeps the label.
		assertTrue(Screens.idleUntil(() -> icon(labels.get(2)).getChildAt(0).getVisibility() == View.GONE));
		assertEquals("com.ixredex.game.tictactoe.free", labels.get(2).getText().toString());

		((View) labels.get(1).getParent()).performClick();
		// A click on an entry that is not installed opens the store's product link for its
		// package.
		assertEquals("samsungapps://ProductDetail/de.ixredex.game.mahjong.free", shadowOf(promo).getNextStartedActivity().getDataString());
		((View) labels.get(5).getParent()).performClick();
		// A click on the installed entry launches its component instead of the store.
		assertEquals(game, shadowOf(promo).getNextStartedActivity().getComponent());
		games(promo).getTitle().performClick();
		// The title opens the seller page.
		assertEquals("samsungapps://SellerDetail/YOUR_SELLER_ID", shadowOf(promo).getNextStartedActivity().getDataString());

		// A second visit takes titles and icons from the cache, without the store.
		store.stop();
		final PromoActivity again = Robolectric.buildActivity(PromoActivity.class).setup().get();
		final List<TextView> cached = labels(again);
		assertTrue(Screens.idleUntil(() -> cached.get(1).getText().toString().equals("Mahjong & Friends")));
		assertEquals(View.GONE, icon(cached.get(1)).getChildAt(0).getVisibility());
		store.start();
	}
}
