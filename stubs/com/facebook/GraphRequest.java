// Stand-in for the Facebook SDK's GraphRequest: it answers for the signed-in user, who has no friends here.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    /** The callback of a request. */
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final String graphPath;
    private final Callback callback;

    public GraphRequest(String graphPath, Callback callback) {
        this.graphPath = graphPath;
        this.callback = callback;
    }

    /** Runs the request; the callback gets the answer on the main looper. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(answer()));
    }

    private GraphResponse answer() {
        String userId = LoginManager.getInstance().userId();
        if (userId == null) {
            return new GraphResponse(new FacebookException("no signed-in user for " + graphPath), null);
        }
        try {
            if ("me/friends".equals(graphPath)) {
                return new GraphResponse(null, new JSONObject().put("data", new JSONArray()));
            }
        } catch (JSONException e) {
            return new GraphResponse(new FacebookException(e.getMessage()), null);
        }
        return new GraphResponse(new FacebookException("unknown path " + graphPath), null);
    }
}
