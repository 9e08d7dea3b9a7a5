// Stand-in for com.facebook.model.GraphObject of the Facebook Android SDK 3: a JSON object from
// the graph.
package com.facebook.model;

import org.json.JSONObject;

public class GraphObject {
	private final JSONObject json;

	public GraphObject(JSONObject json) {
		this.json = json;
	}

	public JSONObject getInnerJSONObject() {
		return json;
	}
}
