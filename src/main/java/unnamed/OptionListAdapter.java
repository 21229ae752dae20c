/*
 * Collects the drawable ids named prefix_1, prefix_2 and on, up to the first missing number, and
 * shows each as a picture scaled to fit a Gallery cell. A reused view is kept when it is an
 * ImageView.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Lists the drawables &lt;prefix&gt;_1, &lt;prefix&gt;_2, ... as pictures, e.g. for a Gallery.
 */
public class OptionListAdapter extends ArrayAdapter<Integer> {

	public OptionListAdapter(final Context context, final String prefix) {
		super(context, 0);
		// getIdentifier gives 0 for an unknown name, which ends the loop, so with prefix_1 and
		// prefix_3 only prefix_1 is listed.
		for (int i = 1, id; (id = context.getResources().getIdentifier(prefix + "_" + i, "drawable", context.getPackageName())) != 0; i++) {
			add(id);
		}
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
		final float density = getContext().getResources().getDisplayMetrics().density;
		// 120 by 80 dp in pixels, so at density 2.0 that is 240 by 160.
		view.setLayoutParams(new Gallery.LayoutParams((int) (120 * density), (int) (80 * density)));
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		view.setImageResource(getItem(position));
		return view;
	}
}
