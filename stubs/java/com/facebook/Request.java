/* Stand-in for the Facebook SDK 3.x Request: requests complete on the main looper. "me" on an open session answers
   with this device's user, taken from the session's token; every other request ends with an error Response. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

	private final Session session;
	private final String graphPath;
	private Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod) {
		this(session, graphPath, parameters, httpMethod, null);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public static Request newDeleteObjectRequest(Session session, String id, Callback callback) {
		return new Request(session, id, null, HttpMethod.DELETE, callback);
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, response -> { if (callback != null) callback.onCompleted((GraphUser) response.getGraphObject(), response); });
	}

	public static Request newMyFriendsRequest(Session session, GraphUserListCallback callback) {
		// Always passes a null list, where the SDK lists the user's friends.
		return new Request(session, "me/friends", null, HttpMethod.GET, response -> { if (callback != null) callback.onCompleted(null, response); });
	}

	/**
	 * Sends nothing over the network, unlike the SDK, which sends the batch to the Graph API.
	 */
	public static void executeBatchAsync(Request... requests) {
		Handler main = new Handler(Looper.getMainLooper());
		for (Request request : requests) {
			Callback callback = request.callback;
			if (callback != null) {
				Response response = new Response(request.answer());
				main.post(() -> callback.onCompleted(response));
			}
		}
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Ignores the parameters, unlike the SDK, which sends them with the request.
	 */
	public void setParameters(Bundle parameters) {
	}

	public void executeAsync() {
		executeBatchAsync(this);
	}

	/** The user of an open session for "me" (id: the token's part after "facebook-"), else null. */
	private GraphObject answer() {
		if (!"me".equals(graphPath) || session == null || !session.isOpened())
			return null;
		String id = session.getAccessToken().substring(session.getAccessToken().indexOf('-') + 1);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("name", "User " + id);
		return new GraphUser() {
			public String getId() {
				return id;
			}

			public String getName() {
				return (String) map.get("name");
			}

			public Object getProperty(String propertyName) {
				return map.get(propertyName);
			}

			public Map<String, Object> asMap() {
				return map;
			}
		};
	}
}
