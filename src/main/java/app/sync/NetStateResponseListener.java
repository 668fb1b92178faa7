/*
 * Routes a completed GraphRequest to static methods on h_2, passing the stored host each time. On
 * success the response JSON is handed over as a string; otherwise only the host is passed, and the
 * error details are dropped.
 */
package app.sync;

import com.facebook.GraphRequest;
import com.facebook.analytics.track.h_2;
import com.facebook.GraphResponse;

public final class NetStateResponseListener implements GraphRequest.Callback
{
    public final h_2 host;
    public NetStateResponseListener(h_2 host)
    {
        this.host = host;
    }
    @Override
    public void onCompleted(GraphResponse response)
    {
        // When response.getError() is null, getJSONObject()'s string form goes to onFriendsLoaded.
        // Otherwise onFriendsFailed runs.
        if (response.getError() == null)
        {
            String answer = response.getJSONObject().toString();
            h_2.onFriendsLoaded(host, answer);
        }
        else
        {
            h_2.onFriendsFailed(host);
        }
    }
}
