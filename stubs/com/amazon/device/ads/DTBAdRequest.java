// Stand-in for Amazon APS's bid request.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

/** Bids on its sizes once the app is registered, answering on the main looper. */
public class DTBAdRequest {
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(DTBAdCallback callback) {
        DTBAdSize[] requested = sizes;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AdRegistration.appKey == null || AdRegistration.appKey.isEmpty()) {
                callback.onFailure(new AdError(AdError.ErrorCode.REQUEST_ERROR, "APS is not registered"));
            } else if (requested.length == 0) {
                callback.onFailure(new AdError(AdError.ErrorCode.REQUEST_ERROR, "no ad size"));
            } else {
                callback.onSuccess(new DTBAdResponse(requested));
            }
        });
    }
}
