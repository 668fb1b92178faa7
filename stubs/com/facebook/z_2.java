// Stand-in for the Facebook SDK's GraphResponse, under the name the code uses.
package com.facebook;

import org.json.JSONObject;

public class z_2 {
    private final FacebookException error;
    private final JSONObject json;

    public z_2(FacebookException error, JSONObject json) {
        this.error = error;
        this.json = json;
    }

    /** The error, or null when the request succeeded. */
    public FacebookException b() {
        return error;
    }

    /** The answer's JSON object. */
    public JSONObject c() {
        return json;
    }
}
