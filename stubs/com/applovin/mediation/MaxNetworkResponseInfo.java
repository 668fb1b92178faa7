// Stand-in for AppLovin MAX's answer of one network in a waterfall.
package com.applovin.mediation;

import android.os.Bundle;

public class MaxNetworkResponseInfo {
    /**
     * MAX also has AD_LOAD_NOT_ATTEMPTED, for networks a waterfall skipped.
     */
    public enum AdLoadState {
        AD_LOADED, FAILED_TO_LOAD
    }

    private final long latencyMillis;
    private final MaxError error;

    MaxNetworkResponseInfo(long latencyMillis, MaxError error) {
        this.latencyMillis = latencyMillis;
        this.error = error;
    }

    public AdLoadState getAdLoadState() {
        return error == null ? AdLoadState.AD_LOADED : AdLoadState.FAILED_TO_LOAD;
    }

    public MaxMediatedNetworkInfo getMediatedNetwork() {
        return new MaxMediatedNetworkInfo(MaxAdWaterfallInfo.NETWORK);
    }

    /**
     * Always empty here, unlike MAX.
     */
    public Bundle getCredentials() {
        return new Bundle();
    }

    public long getLatencyMillis() {
        return latencyMillis;
    }

    public MaxError getError() {
        return error;
    }
}
