/* Stand-in for the Facebook SDK 3.x ProfilePictureView: a frame holding an ImageView. Once it has a profile id and an
   arrival listener, a plain placeholder picture (200 x 200 px, one solid blue) "arrives" on the main looper. */
package com.facebook.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ProfilePictureView extends FrameLayout {
	public interface OnImageArrivedListener {
		void onArrive(ImageView image);
	}

	private final ImageView image;
	private String profileId;
	private OnImageArrivedListener listener;

	public ProfilePictureView(Context context) {
		super(context);
		addView(image = new ImageView(context));
	}

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
		arrive();
	}

	public void setOnImageArrivedListener(OnImageArrivedListener listener) {
		this.listener = listener;
		arrive();
	}

	private void arrive() {
		if (profileId == null || listener == null)
			return;
		Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xFF3B5998);
		image.setImageBitmap(picture);
		OnImageArrivedListener arrived = listener;
		new Handler(Looper.getMainLooper()).post(() -> arrived.onArrive(image));
	}
}
