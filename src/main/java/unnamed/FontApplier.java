package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives every TextView that an activity or a dialog inflates the typeface of an asset font. It
 * hooks into the layout inflater, so it may be applied before the content view or any window
 * feature is set.
 */
public final class FontApplier {
	private static final Map<String, Typeface> typefaces = new HashMap<>();
	private static final String[] prefixes = {"android.widget.", "android.view.", "android.webkit."};

	private final Context context;
	private final LayoutInflater inflater;

	public FontApplier(final Activity activity) {
		this.context = activity;
		this.inflater = LayoutInflater.from(activity);
	}

	public FontApplier(final Dialog dialog) {
		this.context = dialog.getContext();
		this.inflater = dialog.getLayoutInflater();
	}

	public void apply(final String asset) {
		applyFont(asset);
	}

	public void applyFont(final String asset) {
		// A dialog's inflater is cloned from its activity's and keeps the factory set there.
		if (inflater.getFactory2() instanceof Factory) {
			return;
		}
		Typeface typeface = typefaces.get(asset);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), asset);
			typefaces.put(asset, typeface);
		}
		inflater.setFactory2(new Factory(inflater, typeface));
	}

	private static final class Factory implements LayoutInflater.Factory2 {
		private final LayoutInflater inflater;
		private final Typeface typeface;

		Factory(final LayoutInflater inflater, final Typeface typeface) {
			this.inflater = inflater;
			this.typeface = typeface;
		}

		@Override
		public View onCreateView(final View parent, final String name, final Context context, final AttributeSet attrs) {
			final View view = create(name, context, attrs);
			if (view instanceof TextView) {
				((TextView) view).setTypeface(typeface);
			}
			return view;
		}

		@Override
		public View onCreateView(final String name, final Context context, final AttributeSet attrs) {
			return onCreateView(null, name, context, attrs);
		}

		private View create(final String name, final Context context, final AttributeSet attrs) {
			for (final String prefix : name.indexOf('.') < 0 ? prefixes : new String[] {null}) {
				try {
					return inflater.createView(context, name, prefix, attrs);
				} catch (ClassNotFoundException | InflateException e) {
					// Tries the next package; the inflater creates what no prefix finds.
				}
			}
			return null;
		}
	}
}
