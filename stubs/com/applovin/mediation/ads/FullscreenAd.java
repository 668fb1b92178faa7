// Stand-in for what AppLovin MAX's interstitial and rewarded ads share.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A full-screen ad unit. A load fills any non-empty unit id, at the stand-in's price of one dollar
 * per thousand impressions, and answers on the main looper. A shown ad covers the activity with a
 * view (tapping it is a click), pays its revenue, and closes itself after DURATION_MS. An activity
 * shows one full-screen ad at a time.
 */
abstract class FullscreenAd {
    static final long DURATION_MS = 5000;
    static final double REVENUE = 0.001;
    private static final Map<Activity, FullscreenAd> showing = new WeakHashMap<>();

    final String adUnitId;
    final MaxAdFormat format;
    Activity activity;
    MaxAdListener listener;
    MaxAdRevenueListener revenueListener;
    public final Map<String, Object> localExtraParameters = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    MaxAd loaded;
    private int loads;

    FullscreenAd(String adUnitId, MaxAdFormat format, Activity activity) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.activity = activity;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Ignores the key and value; MAX passes extra parameters on to the ad request.
     */
    public void setExtraParameter(String key, String value) {
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void loadAd() {
        long start = SystemClock.uptimeMillis();
        main.post(() -> {
            long latency = SystemClock.uptimeMillis() - start;
            // Only an empty unit id fails here; a MAX load can also fail for no fill or network
            // errors.
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxError(-1, "empty ad unit id", new MaxAdWaterfallInfo(latency, null)));
                return;
            }
            loads++;
            loaded = new MaxAd(adUnitId, format, adUnitId + "-" + loads, REVENUE, new MaxAdWaterfallInfo(latency, null));
            listener.onAdLoaded(loaded);
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    /**
     * The custom data is dropped here; MAX keeps it with the impression.
     */
    public void showAd(String placement, String customData) {
        main.post(() -> {
            MaxAd ad = loaded;
            if (ad == null || showing.get(activity) != null) {
                listener.onAdDisplayFailed(ad, new MaxError(-23, ad == null ? "ad not ready" : "another ad is showing", null));
                return;
            }
            loaded = null;
            ad.placement = placement;
            showing.put(activity, this);
            View view = new View(activity);
            view.setOnClickListener(v -> listener.onAdClicked(ad));
            activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            onDisplayed(ad);
            // Closes on its own after DURATION_MS; a MAX ad stays until the user closes it.
            main.postDelayed(() -> {
                onCompleted(ad);
                ((ViewGroup) view.getParent()).removeView(view);
                showing.remove(activity);
                listener.onAdHidden(ad);
            }, DURATION_MS);
        });
    }

    void onDisplayed(MaxAd ad) {
    }

    void onCompleted(MaxAd ad) {
    }
}
