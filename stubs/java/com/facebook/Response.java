/* Stand-in for the Facebook SDK 3.x Response: always an error, no graph object (no Facebook service here). */
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {
	private final FacebookRequestError error = new FacebookRequestError("Facebook is not available on this device");

	Response() {
	}

	public GraphObject getGraphObject() {
		return null;
	}

	public FacebookRequestError getError() {
		return error;
	}
}
