// Stand-in for Google Mobile Ads' ResponseInfo: the id of the response that filled an ad.
package com.google.android.gms.ads;

public final class ResponseInfo {
    private static int responses;
    private final String responseId;

    /** A response id made of the ad unit id and the number of the response. */
    public ResponseInfo(String adUnitId) {
        this.responseId = adUnitId + "#" + (++responses);
    }

    public String getResponseId() {
        return responseId;
    }
}
