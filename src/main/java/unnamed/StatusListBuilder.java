/*
 * Collects status entries through addEntry, then buildViews turns each one into a RelativeLayout
 * row. Each row has an icon on the left, a label to its right, and a "minutes ago" text aligned
 * right. The entry's enabled flag and position choose the icon background and whether a time is
 * shown. Rows share the given typeface, black 15sp text and a density-scaled spacing.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixredex.game.backgammon.samsung.paid.R;

import java.util.ArrayList;

public final class StatusListBuilder {
	private Context context;

	public StatusListBuilder(Context context) {
		this.context = context;
	}

	private ArrayList<Setting> entries = new ArrayList<Setting>();

	public final ArrayList<View> buildViews(Typeface typeface) {
		ArrayList<View> results = new ArrayList<View>();
		Resources res = context.getResources();
		float density = res.getDisplayMetrics().density;
		// Seven density-independent pixels, truncated to whole pixels. For example, at density 1.5
		// this gives 10 px.
		int spacing = (int) (density * 7.0F);
		// Every row uses three ids in a row starting at 100. The ids only need to be set so the
		// label's RIGHT_OF rule can find its icon. Each call starts again at 100.
		int idCount = 100;
		for (Setting entry : entries) {

			//the individual entry
			RelativeLayout row = new RelativeLayout(context);
			row.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			row.setBackgroundResource(R.drawable.bar_ear);
			row.setPadding(spacing, spacing, spacing, spacing);

			//the status icon
			TextView icon = new TextView(context);
			icon.setId(idCount++);
			icon.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			icon.setTypeface(typeface);
			icon.setTextColor(Color.BLACK);
			icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
			// A position of zero or more gets the multiplayer in/out icon and, further down, a
			// time text. -11 gets the status on/off icon and no time. Any other negative value
			// gets neither.
			if (entry.position >= 0) {
				if (entry.enabled) {
					icon.setBackgroundResource(R.drawable.multiplayer_in);
				} else {
					icon.setBackgroundResource(R.drawable.multiplayer_out);
				}
			}
			if (entry.position == -11) {
				if (entry.enabled) {
					icon.setBackgroundResource(R.drawable.status_on);
				} else {
					icon.setBackgroundResource(R.drawable.status_off);
				}
			}
			((RelativeLayout.LayoutParams) icon.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			((RelativeLayout.LayoutParams) icon.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
			((RelativeLayout.LayoutParams) icon.getLayoutParams()).leftMargin = spacing;
			((RelativeLayout.LayoutParams) icon.getLayoutParams()).rightMargin = spacing;
			row.addView(icon);

			//label
			TextView label = new TextView(context);
			label.setId(idCount++);
			label.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			label.setTypeface(typeface);
			label.setTextColor(Color.BLACK);
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
			label.setText(entry.label);
			((RelativeLayout.LayoutParams) label.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, icon.getId());
			((RelativeLayout.LayoutParams) label.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
			row.addView(label);

			//minutes ago
			TextView timeLabel = new TextView(context);
			timeLabel.setId(idCount++);
			timeLabel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			timeLabel.setTypeface(typeface);
			timeLabel.setTextColor(Color.BLACK);
			timeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
			if (entry.position >= 0) {
				// The %@ mark in the string resource is replaced with the position number. For
				// example, 5 turns the template into "5" followed by the rest of the text.
				timeLabel.setText(res.getString(R.string._min_ago).replace("%@", entry.position + ""));
			}
			((RelativeLayout.LayoutParams) timeLabel.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			((RelativeLayout.LayoutParams) timeLabel.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
			((RelativeLayout.LayoutParams) timeLabel.getLayoutParams()).rightMargin = spacing;
			row.addView(timeLabel);

			results.add(row);
		}
		return results;
	}

	public final void addEntry(boolean enabled, String label, int time) {
		entries.add(new Setting(enabled, label, time));
	}
}
