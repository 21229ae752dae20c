/* Stand-in for the Facebook SDK 3.x ProfilePictureView: a frame holding an empty ImageView; no picture ever arrives. */
package com.facebook.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ProfilePictureView extends FrameLayout {
	public interface OnImageArrivedListener {
		void onArrive(ImageView image);
	}

	private String profileId;

	public ProfilePictureView(Context context) {
		super(context);
		addView(new ImageView(context));
	}

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public void setOnImageArrivedListener(OnImageArrivedListener listener) {
	}
}
