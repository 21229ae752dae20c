/*
 * Option-list adapter for theme choices, where groups of positions are tied to purchasable
 * products. Positions 4 to 7 need DESIGNS_I and 8 to 11 need DESIGNS_II; items without their
 * product are drawn faded with a buy marker, and promptPurchase opens the store for them. When
 * DESIGNS_I is neither fully unlocked nor able to show its store, only the first four items are
 * listed. The static index helpers map between stored and displayed theme positions, moving item
 * 11 to slot 3.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixredex.game.backgammon.samsung.paid.Product;
import com.ixredex.game.backgammon.samsung.paid.R;

public final class ThemeOptionAdapter extends OptionListAdapter {
   private final boolean locked;

   public ThemeOptionAdapter(final Context context) {
      super(context, "option_theme");
      locked = !Product.DESIGNS_I.isFullVersionUnlocked() && !Product.DESIGNS_I.canShowStore();
   }

   /**
    * Storage index to display index: 11 moves to 3 and every other index from 3 up shifts up by
    * one, so 5 shows at 6; toStorageIndex reverses it.
    */
   public static int toDisplayIndex(final int i) {
      if (i == 11) return 3;
      if (i >= 3) return i + 1;
      return i;
   }

   /**
    * Moves the option_theme_12 drawable to position 3, matching the mapping of toDisplayIndex.
    */
   public static ThemeOptionAdapter reorderThemeOption(final ThemeOptionAdapter adapter) {
      final int themeId = R.drawable.option_theme_12;
      adapter.remove(themeId);
      adapter.insert(themeId, 3);
      return adapter;
   }

   public static int toStorageIndex(final int i) {
      if (i == 3) return 11;
      if (i > 3) return i - 1;
      return i;
   }

   private static Product productForIndex(final int position) {
      // Clearing the low two bits groups positions by four: 4 to 7 give 4, 8 to 11 give 8, and any
      // other position has no product and stays enabled.
      switch (position & ~3) {
      case 4:
         return Product.DESIGNS_I;
      case 8:
         return Product.DESIGNS_II;
      }
      return null;
   }

   @Override public final boolean areAllItemsEnabled() { return false; }
   @Override public final int getCount() { return locked ? 4 : super.getCount(); }
   @Override public final boolean isEnabled(final int position) {
      final Product product = productForIndex(position);
      return product == null || product.isUnlocked();
   }

   public final void promptPurchase(final int position) { if (productForIndex(position) != null) Product.launchStore((BaseGameActivity) getContext()); }

   @Override public final View getView(final int position, final View convertView, final ViewGroup parent) {
      // convertView is not passed on, since a recycled view may be the wrapper layout rather than
      // an item view.
      final View view = super.getView(position, null, parent);
      final boolean enabled = isEnabled(position);
      AppUtil.setViewAlpha(view, enabled ? 1 : 0.3f);
      // Disabled items are wrapped in a RelativeLayout that takes over the view's layout params
      // and shows the buy image along its bottom edge.
      if (!enabled) {
         final RelativeLayout wrapper = new RelativeLayout(view.getContext());
         wrapper.setLayoutParams(view.getLayoutParams());
         wrapper.addView(view);
         final ImageView star = new ImageView(view.getContext());
         star.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
         ((RelativeLayout.LayoutParams) star.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
         star.setImageResource(R.drawable.radiobutton_buy);
         wrapper.addView(star);
         return wrapper;
      }
      return view;
   }
}
