// Stand-in for AppLovin MAX's loaded ad.
package com.applovin.mediation;

/** A filled ad: its unit, format, network, creative and revenue. */
public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final String creativeId;
    private final double revenue;
    private final MaxAdWaterfallInfo waterfall;
    public String placement;

    public MaxAd(String adUnitId, MaxAdFormat format, String creativeId, double revenue, MaxAdWaterfallInfo waterfall) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.creativeId = creativeId;
        this.revenue = revenue;
        this.waterfall = waterfall;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    /**
     * Fixed to AppLovin here; MAX names the network that filled the ad.
     */
    public String getNetworkName() {
        return MaxAdWaterfallInfo.NETWORK;
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public double getRevenue() {
        return revenue;
    }

    /**
     * Fixed here; MAX can also report estimated or undefined precision.
     */
    public String getRevenuePrecision() {
        return "exact";
    }

    public String getPlacement() {
        return placement;
    }

    public MaxAdWaterfallInfo getWaterfall() {
        return waterfall;
    }
}
