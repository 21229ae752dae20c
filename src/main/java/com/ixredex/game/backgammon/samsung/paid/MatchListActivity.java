/*
 * Shows the saved matches in a list and logs a Flurry "Views" event for this screen; tapping a row
 * opens that match, reports RESULT_OK to the caller and closes the list.
 */
package com.ixredex.game.backgammon.samsung.paid;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseGameActivity;
import unnamed.MatchRowAdapter;

public final class MatchListActivity extends BaseGameActivity implements
		AdapterView.OnItemClickListener {
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.match_list);
		Map<String, String> params = new HashMap<String, String>(1);
		params.put("View", "Save Games");
		FlurryAgent.logEvent("Views", params);
		ListView list = findViewById(R.id.list);
		// The adapter reads the static match list held by MatchCourseActivity and is kept in a
		// field, so onItemClick can map a tapped position back to its match.
		adapter = new MatchRowAdapter(this, MatchCourseActivity.matchList);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	private transient MatchRowAdapter adapter;

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View row,
			final int position, final long id) {
		adapter.getItem(position).openMatch(this);
		setResult(Activity.RESULT_OK);
		finish();
	}
}
