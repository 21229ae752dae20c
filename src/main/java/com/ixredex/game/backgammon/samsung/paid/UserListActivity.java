/*
 * Lists every stored player for management through a UserListAdapter, after logging a Flurry view
 * event.
 */
package com.ixredex.game.backgammon.samsung.paid;

import android.os.Bundle;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import unnamed.BaseGameActivity;
import unnamed.PlayerStats;
import unnamed.UserListAdapter;

/**
 * Displays all players for management.
 */
public final class UserListActivity extends BaseGameActivity
{
	private transient UserListAdapter statisticsAdapter;

	@Override
	public final void finish()
	{
		// Finishing is held back while the adapter reports editing as unfinished, so leaving the
		// screen depends on finishEditing returning true.
		if(this.statisticsAdapter.finishEditing())
		{
			super.finish();
		}
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.user_list);

		// Flurry
		final Map<String, String> params = new HashMap<>(1);
		params.put("View", "User Management"); // !!NO_TRANSLATE //$NON-NLS-1$
		FlurryAgent.logEvent("Views", params); //$NON-NLS-1$

		final ListView listView = this.findViewById(R.id.list);

		// Fill list with player statistics.
		final ArrayList<PlayerStats> statistics = new ArrayList<>(Arrays.asList(PlayerStats.loadAll(true, false)));
		this.statisticsAdapter = new UserListAdapter(this, statistics);
		listView.setAdapter(this.statisticsAdapter);
	}

}
