/* Stand-in for the Facebook SDK 3.x Response: the graph object a stand-in Request answers with, or an error without one. */
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {
	private final GraphObject graphObject;
	private final FacebookRequestError error;

	Response(GraphObject graphObject) {
		this.graphObject = graphObject;
		this.error = graphObject == null ? new FacebookRequestError("Facebook is not available on this device") : null;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}

	public FacebookRequestError getError() {
		return error;
	}
}
