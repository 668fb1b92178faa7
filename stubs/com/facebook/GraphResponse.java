// Stand-in for the Facebook SDK's GraphResponse.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final FacebookException error;
    private final JSONObject json;

    public GraphResponse(FacebookException error, JSONObject json) {
        this.error = error;
        this.json = json;
    }

    /** The error, or null when the request succeeded. */
    public FacebookException getError() {
        return error;
    }

    /** The answer's JSON object. */
    public JSONObject getJSONObject() {
        return json;
    }
}
