/*
 * Stand-in for the Facebook SDK's graph response: the JSON object the graph answered.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject json;

    public GraphResponse(JSONObject json) {
        this.json = json;
    }

    /** The answer as a JSON object. */
    public JSONObject getJSONObject() {
        return json;
    }
}
