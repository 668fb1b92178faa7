// Stand-in for AppLovin MAX's banner view.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdWaterfallInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * A banner view. A load fills any non-empty unit id on the main looper and, being on screen once
 * loaded, pays its revenue; tapping the filled view is a click.
 */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean destroyed;
    public final Map<String, Object> localExtraParameters = new HashMap<>();
    private int loads;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setCustomData(String customData) {
    }

    /**
     * Ignored here; MAX passes extra parameters to the request.
     */
    public void setExtraParameter(String key, String value) {
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    /**
     * Does nothing here, so a banner loads only when loadAd is called; MAX refreshes banners on a
     * timer.
     */
    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    /**
     * Only stops later loads here; MAX also releases the view's ad.
     */
    public void destroy() {
        destroyed = true;
    }

    public void loadAd() {
        main.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new com.applovin.mediation.MaxError(-1, "empty ad unit id", null));
                return;
            }
            loads++;
            MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.BANNER, adUnitId + "-" + loads, FullscreenAd.REVENUE, new MaxAdWaterfallInfo(0, null));
            setOnClickListener(v -> listener.onAdClicked(ad));
            listener.onAdLoaded(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }
}
