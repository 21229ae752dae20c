/* Stand-in for the Facebook SDK 3.x PickerFragment: nothing to pick, the selection stays empty. */
package com.facebook.widget;

import android.support.v4.app.Fragment;

import com.facebook.FacebookException;
import com.facebook.model.GraphObject;

import java.util.Collections;
import java.util.List;

public abstract class PickerFragment<T extends GraphObject> extends Fragment {
	public interface OnErrorListener {
		void onError(PickerFragment<?> fragment, FacebookException error);
	}

	public interface OnDoneButtonClickedListener {
		void onDoneButtonClicked(PickerFragment<?> fragment);
	}

	public void setOnErrorListener(OnErrorListener listener) {
	}

	public void setOnDoneButtonClickedListener(OnDoneButtonClickedListener listener) {
	}

	public List<T> getSelection() {
		return Collections.emptyList();
	}
}
