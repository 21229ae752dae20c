/* Stand-in for the Facebook SDK 3.x Session: one active session, closed until openActiveSession opens it for this device. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static final Session active = new Session();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state = SessionState.CLOSED;
	private String token;
	private List<String> permissions = Collections.emptyList();

	public static Session getActiveSession() {
		return active;
	}

	/** With allowLoginUI the active session opens with a token for this device; without it, only an open session is returned. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		if (!allowLoginUI)
			return active.isOpened() ? active : null;
		String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		active.token = "facebook-" + (id != null ? id : "unknown");
		active.permissions = Arrays.asList("basic_info", "user_friends");
		active.addCallback(callback);
		active.setState(SessionState.OPENED);
		return active;
	}

	public void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback))
			callbacks.add(callback);
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	public String getAccessToken() {
		return token;
	}

	public void closeAndClearTokenInformation() {
		token = null;
		permissions = Collections.emptyList();
		setState(SessionState.CLOSED);
	}

	public static class NewPermissionsRequest {
		public NewPermissionsRequest(Activity activity, String... permissions) {
		}

		public NewPermissionsRequest setRequestCode(int requestCode) {
			return this;
		}
	}

	/** No permission dialog in this stand-in: the permissions stay as they are. */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	private void setState(SessionState newState) {
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks))
			callback.call(this, newState, null);
	}
}
