package app.sync;

import com.facebook.GraphRequest;
import com.facebook.analytics.track.h_2;
import com.facebook.GraphResponse;

public final class NetStateResponseListener implements GraphRequest.Callback
{
    public final h_2 netState;
    public NetStateResponseListener(h_2 netState)
    {
        this.netState = netState;
    }
    @Override
    public void onCompleted(GraphResponse response)
    {
        // When response.b() is null, c()'s string form goes to onFriendsLoaded. Otherwise the one-argument
        // overload runs.
        if (response.getError() == null)
        {
            String answer = response.getJSONObject().toString();
            h_2.onFriendsLoaded(netState, answer);
        }
        else
        {
            h_2.onFriendsFailed(netState);
        }
    }
}
