package com.ixredex.game.backgammon.samsung.paid;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixredex.app.MoreGames2;

import unnamed.BaseGameActivity;
import unnamed.LargeScreenMoreGames;
import unnamed.LocaleUtil;

/**
 * Displays a list of other games and applications.
 */
public final class PromoActivity extends BaseGameActivity
{
	@Override
	protected final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Content.
		final MoreGames2 view = new LargeScreenMoreGames(this);
		// labels, unlocks, storePackages and paidVersions are parallel, so entry i of each belongs to
		// the same game. The arrays must keep the same order and length (8).
		final String[] labels = {"com.ixredex.game.diamondcrusher.free", "com.ixredex.game.mahjong.free", "com.ixredex.game.tictactoe.free", "com.ixredex.game.wordsearch.free", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"com.ixredex.memorize.free", "com.ixredex.lovematch.paid", "com.ixredex.game.spinthebottle.free", "com.ixredex.hangmanhero.free"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		final String[] unlocks = {"de.ixredex.game.diamond_crusher_lite", "de.ixredex.game.mahjong.free", "de.xazen.tictactoe", "com.ixredex.game.wordsearch.free", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"com.ixredex.memorize.free", "", "com.ixredex.game.spinthebottle.free", "com.ixredex.hangmanhero.free"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		final String[] storePackages = {"de.ixredex.game.diamond_crusher_lite", "de.ixredex.game.mahjong.free", "de.xazen.tictactoe", "com.ixredex.game.wordsearch.free", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"com.ixredex.memorize.free", "com.ixredex.lovematch.paid", "com.ixredex.game.spinthebottle.free", "com.ixredex.hangmanhero.free"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		final String[] paidVersions = {"de.ixredex.game.diamond_crusher_lite", "de.ixredex.game.mahjong.free", "de.xazen.tictactoe", "com.ixredex.game.wordsearch.free", "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"com.ixredex.LoveMatch.andorid.v1", "", "com.ixredex.hangmanhero.free"}; //$NON-NLS-1$ //$NON-NLS-2$
		view.setLabels(labels);
		view.updateUnlocks(unlocks);
		view.setUrls(storePackages);
		view.updatePaidVersions(paidVersions);

		view.applyShelfBackground();
		view.buildGrid();

		// Background.
		view.setBackgroundResource(R.drawable.menu_background);

		// Style.
		final Typeface font = Typeface.createFromAsset(this.getAssets(), "sui generis rg.ttf"); //$NON-NLS-1$
		view.getTitle().setTypeface(font);
		// getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
		// a second time.
		view.getTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.text_title));
		// Adds a black shadow with radius 3, offset 3 px right and 3 px down.
		view.getTitle().setShadowLayer(3, 3, 3, Color.BLACK);

		for(final TextView item : view.getLabelViews())
		{
			item.setTypeface(font);
			// Shrinks each label to 80% of its pixel size, e.g. 30 px becomes 24 px. Locales
			// needing a large font then get 1.5 times that, 36 px.
			item.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getTextSize() * 4f / 5f);
			if(LocaleUtil.needsLargeFont(this.getApplicationContext()))
			{
				item.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getTextSize() * 1.5f);
			}
			item.setTextColor(Color.WHITE);
		}

		// Show.
		this.setContentView(view);
	}
}
