package com.ixredex.app;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.IconLoadTask;
import unnamed.SamsungAppDetailListener;
import unnamed.SamsungSellerListener;

/**
 * "More games" view: a scrolling title plus a grid of other apps. Each cell holds an icon frame
 * (child 0 a placeholder, child 1 the icon that IconLoadTask fills) and a label; a click opens the
 * game when it is installed, else the app's Samsung store page; a click on the title opens the
 * seller's page.
 */
public class MoreGames2 extends ScrollView
{
	private final LinearLayout content;
	private final TextView title;
	private final List<TextView> labelViews = new ArrayList<TextView>();
	private String[] labels = {};
	private String[] urls = {};
	private String[] unlocks = {};
	private String[] paidVersions = {};
	private boolean shelf;

	public MoreGames2(final Context context)
	{
		super(context);
		this.content = new LinearLayout(context);
		this.content.setOrientation(LinearLayout.VERTICAL);
		this.content.setGravity(Gravity.CENTER_HORIZONTAL);
		this.title = new TextView(context);
		this.title.setText("More Games"); //$NON-NLS-1$
		this.title.setGravity(Gravity.CENTER);
		this.title.setOnClickListener(new SamsungSellerListener(this));
		this.content.addView(this.title);
		this.addView(this.content);
	}

	/** Tablets get more columns and bigger icons. */
	public boolean isTablet()
	{
		return false;
	}

	/** Texts shown under the icons until IconLoadTask replaces them with the store titles. */
	public void setLabels(final String[] labels)
	{
		this.labels = labels;
	}

	/** Package names/ids: IconLoadTask fetches each one's store page, the click opens it. */
	public void setUrls(final String[] urls)
	{
		this.urls = urls;
	}

	/** Package names that show a game is installed ("" for none); a click then opens the game. */
	public void updateUnlocks(final String[] unlocks)
	{
		this.unlocks = unlocks;
	}

	/** Package names of the games' paid versions ("" for none); an installed one opens first. */
	public void updatePaidVersions(final String[] paidVersions)
	{
		this.paidVersions = paidVersions;
	}

	/** The launch intent of entry i's installed paid version, else of its unlock package, or null. */
	private Intent installedGame(final int i)
	{
		for(final String[] packages : new String[][] {this.paidVersions, this.unlocks})
		{
			final Intent launch = i < packages.length && packages[i].length() > 0 ? this.getContext().getPackageManager().getLaunchIntentForPackage(packages[i]) : null;
			if(launch != null)
			{
				return launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		}
		return null;
	}

	/** Gives each row of the grid (existing and later built) a dark translucent shelf. */
	public void applyShelfBackground()
	{
		this.shelf = true;
		for(int i = 1; i < this.content.getChildCount(); i++)
		{
			this.content.getChildAt(i).setBackgroundColor(0x60000000);
		}
	}

	/** Adds one cell per entry of setUrls and starts loading its icon and title. */
	public void buildGrid()
	{
		final Context context = this.getContext();
		final int columns = this.isTablet() ? 4 : 2;
		final int iconSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.isTablet() ? 96 : 64, this.getResources().getDisplayMetrics()));
		LinearLayout row = null;
		for(int i = 0; i < this.urls.length; i++)
		{
			if(i % columns == 0)
			{
				row = new LinearLayout(context);
				if(this.shelf)
				{
					row.setBackgroundColor(0x60000000);
				}
				this.content.addView(row);
			}
			final LinearLayout cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			cell.setPadding(iconSize / 8, iconSize / 8, iconSize / 8, iconSize / 8);
			final FrameLayout container = new FrameLayout(context);
			final ImageView placeholder = new ImageView(context);
			placeholder.setImageResource(android.R.drawable.sym_def_app_icon);
			container.addView(placeholder, new FrameLayout.LayoutParams(iconSize, iconSize));
			container.addView(new View(context), new FrameLayout.LayoutParams(iconSize, iconSize));
			final TextView label = new TextView(context);
			label.setText(i < this.labels.length ? this.labels[i] : this.urls[i]);
			label.setGravity(Gravity.CENTER);
			label.setMaxLines(2);
			cell.addView(container);
			cell.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			final Intent installed = this.installedGame(i);
			cell.setOnClickListener(installed == null ? new SamsungAppDetailListener(this, this.urls, i) : new View.OnClickListener()
			{
				@Override
				public void onClick(final View view)
				{
					context.startActivity(installed);
				}
			});
			row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
			this.labelViews.add(label);
			new IconLoadTask(this, this.urls[i], container, label).execute();
		}
		// Pads a short last row so its cells keep the width of the others.
		if(row != null)
		{
			row.setWeightSum(columns);
		}
	}

	public TextView getTitle()
	{
		return this.title;
	}

	public Iterable<TextView> getLabelViews()
	{
		return this.labelViews;
	}
}
