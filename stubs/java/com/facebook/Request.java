/* Stand-in for the Facebook SDK 3.x Request: every request completes on the main looper with an error Response. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.List;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	private Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod) {
		this(session, graphPath, parameters, httpMethod, null);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.callback = callback;
	}

	public static Request newDeleteObjectRequest(Session session, String id, Callback callback) {
		return new Request(session, id, null, HttpMethod.DELETE, callback);
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, r -> { if (callback != null) callback.onCompleted(null, r); });
	}

	public static Request newMyFriendsRequest(Session session, GraphUserListCallback callback) {
		return new Request(session, "me/friends", null, HttpMethod.GET, r -> { if (callback != null) callback.onCompleted(null, r); });
	}

	public static void executeBatchAsync(Request... requests) {
		Handler main = new Handler(Looper.getMainLooper());
		for (Request request : requests) {
			Callback c = request.callback;
			if (c != null)
				main.post(() -> c.onCompleted(new Response()));
		}
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void setParameters(Bundle parameters) {
	}

	public void executeAsync() {
		executeBatchAsync(this);
	}
}
