// Stand-in for AppLovin MAX's rewarded ad.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/** One instance per unit id. A shown ad starts its video, and rewards when it completes. */
public class MaxRewardedAd extends FullscreenAd {
    /**
     * Public here, unlike MAX's internal per-unit cache.
     */
    public static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.REWARDED, activity);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId, activity);
            instances.put(adUnitId, ad);
        }
        ad.activity = activity;
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    void onDisplayed(MaxAd ad) {
        ((MaxRewardedAdListener) listener).onRewardedVideoStarted(ad);
    }

    @Override
    void onCompleted(MaxAd ad) {
        ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward());
        ((MaxRewardedAdListener) listener).onRewardedVideoCompleted(ad);
    }
}
