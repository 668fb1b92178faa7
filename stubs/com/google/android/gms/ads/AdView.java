// Stand-in for Google Mobile Ads' banner AdView: a view that fills on load and reports its value.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener paidListener;
    private ResponseInfo responseInfo;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /** Fills from the ad unit on the main looper: loaded, then its paid value (no price is known here: 0). */
    public void loadAd(AdRequest request) {
        main.post(() -> {
            if (destroyed || adListener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty() || adSize == null) {
                adListener.onAdFailedToLoad(new LoadAdError(1, "invalid request"));
                return;
            }
            responseInfo = new ResponseInfo(adUnitId);
            adListener.onAdLoaded();
            if (paidListener != null) {
                paidListener.onPaidEvent(new AdValue(0));
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
