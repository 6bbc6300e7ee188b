// Stand-in for the Facebook SDK's Response: the JSON answer of a Graph request, or its error.
package com.facebook;

import org.json.JSONObject;

public class Response {
	private JSONObject graphObject;
	private Exception error;

	Response(JSONObject graphObject, Exception error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	/**
	 * The SDK returns a GraphObject here, and a FacebookRequestError from getError, not a
	 * JSONObject and an Exception.
	 */
	public JSONObject getGraphObject() {
		return graphObject;
	}

	public Exception getError() {
		return error;
	}
}
