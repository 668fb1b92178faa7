package app.sync;

import com.facebook.GraphRequest;
import com.facebook.analytics.track.h_2;
import com.facebook.z_2;

public final class NetStateResponseListener implements GraphRequest.b_2
{
    public final h_2 netState;
    public NetStateResponseListener(h_2 netState)
    {
        this.netState = netState;
    }
    @Override
    public void a(z_2 response)
    {
        // When response.b() is null, c()'s string form goes to onFriendsLoaded. Otherwise the one-argument
        // overload runs.
        if (response.b() == null)
        {
            String answer = response.c().toString();
            h_2.onFriendsLoaded(netState, answer);
        }
        else
        {
            h_2.onFriendsFailed(netState);
        }
    }
}
