// Stand-in for AppLovin MAX's waterfall of one load.
package com.applovin.mediation;

import java.util.Collections;
import java.util.List;

/** The stand-in's waterfall has one network, which answered with the load's outcome. */
public class MaxAdWaterfallInfo {
    static final String NETWORK = "AppLovin";

    private final long latencyMillis;
    private final List<MaxNetworkResponseInfo> responses;

    public MaxAdWaterfallInfo(long latencyMillis, MaxError error) {
        this.latencyMillis = latencyMillis;
        this.responses = Collections.singletonList(new MaxNetworkResponseInfo(latencyMillis, error));
    }

    public String getTestName() {
        return "";
    }

    public long getLatencyMillis() {
        return latencyMillis;
    }

    public List<MaxNetworkResponseInfo> getNetworkResponses() {
        return responses;
    }
}
