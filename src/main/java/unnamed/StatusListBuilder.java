package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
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
		float dpi = res.getDisplayMetrics().density;
		int dip = (int) (dpi * 7.0F);
		int idCount = 100;
		for (Setting entry : entries) {

			//the individual entry
			RelativeLayout relativeLayout = new RelativeLayout(context);
			relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
			relativeLayout.setBackgroundResource(R.drawable.bar_ear);
			relativeLayout.setPadding(dip, dip, dip, dip);

			//the status icon
			TextView enabled = new TextView(context);
			enabled.setId(idCount++);
			enabled.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
			enabled.setTypeface(typeface);
			enabled.setTextColor(Color.BLACK);
			enabled.setTextSize(2, 15.0F);
			if (entry.position >= 0) {
				if (entry.enabled) {
					enabled.setBackgroundResource(R.drawable.multiplayer_in);
				} else {
					enabled.setBackgroundResource(R.drawable.multiplayer_out);
				}
			}
			if (entry.position == -11) {
				if (entry.enabled) {
					enabled.setBackgroundResource(R.drawable.status_on);
				} else {
					enabled.setBackgroundResource(R.drawable.status_off);
				}
			}
			((RelativeLayout.LayoutParams) enabled.getLayoutParams()).addRule(9);
			((RelativeLayout.LayoutParams) enabled.getLayoutParams()).addRule(15);
			((RelativeLayout.LayoutParams) enabled.getLayoutParams()).leftMargin = dip;
			((RelativeLayout.LayoutParams) enabled.getLayoutParams()).rightMargin = dip;
			relativeLayout.addView(enabled);

			//label
			TextView label = new TextView(context);
			label.setId(idCount++);
			label.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
			label.setTypeface(typeface);
			label.setTextColor(Color.BLACK);
			label.setTextSize(2, 15.0F);
			label.setText(entry.label);
			((RelativeLayout.LayoutParams) label.getLayoutParams()).addRule(1, enabled.getId());
			((RelativeLayout.LayoutParams) label.getLayoutParams()).addRule(15);
			relativeLayout.addView(label);

			//minutes ago
			TextView right = new TextView(context);
			right.setId(idCount++);
			right.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
			right.setTypeface(typeface);
			right.setTextColor(Color.BLACK);
			right.setTextSize(2, 15.0F);
			if (entry.position >= 0) {
				right.setText(res.getString(R.string._min_ago).replace("%@", entry.position + ""));
			}
			((RelativeLayout.LayoutParams) right.getLayoutParams()).addRule(11);
			((RelativeLayout.LayoutParams) right.getLayoutParams()).addRule(15);
			((RelativeLayout.LayoutParams) right.getLayoutParams()).rightMargin = dip;
			relativeLayout.addView(right);

			results.add(relativeLayout);
		}
		return results;
	}

	public final void addEntry(boolean enabled, String label, int time) {
		entries.add(new Setting(enabled, label, time));
	}
}
