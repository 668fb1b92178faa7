// Stand-in for AppLovin MAX's description of a mediated network.
package com.applovin.mediation;

public class MaxMediatedNetworkInfo {
    private final String name;

    MaxMediatedNetworkInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
