/*
 * Opens the shop list with a store installed and checks its seven rows of titles and descriptions.
 * It also checks that a row opens the store page without closing the shop, and that a new shop
 * finishes straight away once everything is paid.
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class ShopTest {
	@After
	public void unpay() {
		PurchaseTest.setPaid(false);
	}

	@Test
	public void shopListsWhatIsForSaleOpensTheStoreAndClosesWhenAllIsOwned() {
		PurchaseTest.installStore();
		// The main menu's shop button is always hidden: the shop is started directly.
		final ProductListActivity shop = Robolectric.buildActivity(ProductListActivity.class).setup().get();
		final ListView list = (ListView) shop.findViewById(R.id.list);
		assertEquals(7, list.getCount());
		assertEquals("[Premium] [All extras in one package.] [No ads] [Play without advertising.] [Expert level] [The strongest computer opponent.] "
				+ "[Tutor] [Rates your moves while you play.] [Designs I] [Four more board designs.] [Designs II] [Four further board designs.] "
				+ "[Skill match] [Online opponents of your strength.] ", Screens.texts(list));
		// Row 6, the skill match, must have an icon drawable.
		assertNotNull(((ImageView) list.getChildAt(6).findViewById(R.id.icon)).getDrawable());
		// Row 3 is the tutor; the click passes its view, position and id, just as a real tap
		// would.
		list.performItemClick(list.getChildAt(3), 3, list.getItemIdAtPosition(3));
		assertEquals(PurchaseTest.STORE_PAGE, shadowOf(shop).getNextStartedActivity().getDataString());
		assertFalse(shop.isFinishing());
		// After the purchase nothing is left to sell: the shop closes at once.
		PurchaseTest.setPaid(true);
		// After setPaid(true), a newly built shop is already finishing once setup returns.
		assertTrue(Robolectric.buildActivity(ProductListActivity.class).setup().get().isFinishing());
	}
}
