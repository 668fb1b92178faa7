// Stand-in for AppLovin MAX's interstitial ad.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullscreenAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL, activity);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /** Drops the loaded ad. */
    public void destroy() {
        // Unlike MAX's destroy, the instance here can load again.
        loaded = null;
    }
}
