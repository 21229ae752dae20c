/*
 * Shows the additional products in a list and sends every tap to the store through
 * Product.launchStore. onCreate logs a Flurry view event, fetches the application's tracker and
 * binds a ProductListAdapter, and onStart hands this activity to the tracker's invokeSafely as a
 * Callback.
 */
package com.ixredex.game.backgammon.samsung.paid;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseGameActivity;
import unnamed.Callback;
import unnamed.CallbackUtil;
import unnamed.ProductListAdapter;

/**
 * Lists all additional products and provides their details.
 */
public final class ProductListActivity extends BaseGameActivity implements AdapterView.OnItemClickListener, Callback
{
	private transient CallbackUtil purchaseManager;

	private transient ProductListAdapter adapter;

	/**
	 * Refreshes the list and closes the screen once the adapter has no products left.
	 */
	@Override
	public final void invoke()
	{
		this.adapter.notifyDataSetChanged();
		if(this.adapter.getCount() == 0)
		{
			this.finish();
		}
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.product_list);

		// Flurry
		final Map<String, String> params = new HashMap<>(1);
		params.put("View", "Additional Features"); // !!NO_TRANSLATE //$NON-NLS-1$
		FlurryAgent.logEvent("Views", params); //$NON-NLS-1$

		this.purchaseManager = ((Application)this.getApplication()).getTracker();

		this.adapter = new ProductListAdapter(this);
		final ListView listView = this.findViewById(R.id.list);
		listView.setAdapter(this.adapter);
		listView.setOnItemClickListener(this);
	}


	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
	{
		this.adapter.getProductAt(position);

		// The tapped position plays no part here: every row opens the same store page, and only
		// while the full version is locked.
		Product.launchStore(this);
	}


	@Override
	protected final void onStart()
	{
		super.onStart();
		this.purchaseManager.invokeSafely(this);
	}

	@Override
	protected final void onStop()
	{
		super.onStop();
	}
}
