/*
 * Loads and shows an AdMob interstitial for the MA2BaseAdapter framework. doLoad clears ad and
 * calls InterstitialAd.load. On success the ad is stored, given an InterstitialFullScreenCallback
 * and an InterstitialPaidEventListener, and only then is adapterHost told it loaded. Every
 * failure, whether thrown at once or reported later by AdMob, reaches adapterHost.onLoadFailed as
 * a JSON string. isReady and show both need ad to be non-null, and the full-screen callback clears
 * ad on dismissal or show failure; the static accessors let those callback classes reach the
 * adapter's fields.
 */
package com.calratec.sdk.ma2.adapters.admob;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.AdapterListener;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.LoadCallback;
import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.safedk.android.internal.special.SpecialsBridge;

import org.json.JSONObject;

import strings.StringDecoder;

public final class MA2AdmobAdapterInterstitial extends MA2BaseAdapter {
    /**
     * Non-null only from a successful load until dismissal, show failure, the next doLoad or
     * onDestroy.
     */
    @Nullable
    public InterstitialAd ad = null;


    public MA2AdmobAdapterInterstitial(@NonNull Activity act, @NonNull MA2AdapterInfo info , @NonNull AdapterListener adListener) {
        super(act, info, adListener);
    }

    public static InterstitialAd getAd(MA2AdmobAdapterInterstitial interstitial) {
        return interstitial.ad;
    }

    public static AdapterListener getFailListener(MA2AdmobAdapterInterstitial interstitial) {
        return interstitial.adapterHost;
    }

    /**
     * Sets postPriority back to -1 when a new ad arrives, so the previous ad's paid value does not
     * carry over.
     */
    public static void resetPaidValue(MA2AdmobAdapterInterstitial interstitial) {
        interstitial.postPriority = -1;
    }

    public static AdapterListener getClickListener(MA2AdmobAdapterInterstitial interstitial) {
        return interstitial.adapterHost;
    }

    public static AdapterListener getShowFailListener(MA2AdmobAdapterInterstitial interstitial) {
        return interstitial.adapterHost;
    }

    public static AdapterListener getCloseListener(MA2AdmobAdapterInterstitial interstitial) {
        return interstitial.adapterHost;
    }

    public static AdapterListener getShowListener(MA2AdmobAdapterInterstitial interstitial) {
        return interstitial.adapterHost;
    }

    public static AdapterListener getLoadListener(MA2AdmobAdapterInterstitial interstitial) {
        return interstitial.adapterHost;
    }

    /**
     * Used by InterstitialFullScreenCallback with null once the ad is dismissed or fails to show.
     */
    public static void setAd(MA2AdmobAdapterInterstitial interstitial, InterstitialAd ad) {
        interstitial.ad = ad;
    }

    public static void setPaidValue(MA2AdmobAdapterInterstitial interstitial, int value) {
        interstitial.postPriority = value;
    }

    @Override
    public final void doLoad() {
        if (adapterInfo.id != null && !adapterInfo.id.isEmpty()) {
            try {
                // init ad id
                String adId = adapterInfo.id;
                // In test mode the configured id is replaced by a decoded unit id.
                if (isOpenTestMode)
                    adId = StringDecoder.decode("");

                // create request
                final AdRequest adRequest = new AdRequest.Builder().build();
                // load
                ad = null;
                // ad was cleared just before this call, so isReady stays false while the request
                // is pending and after it fails.
                InterstitialAd.load(activityRef.get(), adId, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        super.onAdFailedToLoad(error);
                        ad = null;
                        JSONObject loadError = new JSONObject();
                        try {
                            // The host receives the AdMob code and message as a JSON string. If a
                            // put throws, the partly filled object is still sent.
                            loadError.put(StringDecoder.decode(""), error.getCode());
                            loadError.put(StringDecoder.decode(""), error.getMessage());
                        } catch (Exception ignored) {
                        }
                        getFailListener(MA2AdmobAdapterInterstitial.this).onLoadFailed(MA2AdmobAdapterInterstitial.this, loadError.toString());
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);

                        // The paid value is reset and both callbacks are attached before the host
                        // is told. A show started from onLoaded therefore already has them in
                        // place.
                        resetPaidValue(MA2AdmobAdapterInterstitial.this);
                        ad = interstitialAd;
                        getAd(MA2AdmobAdapterInterstitial.this).setFullScreenContentCallback(new InterstitialFullScreenCallback(MA2AdmobAdapterInterstitial.this));
                        getAd(MA2AdmobAdapterInterstitial.this).setOnPaidEventListener(new InterstitialPaidEventListener(MA2AdmobAdapterInterstitial.this));
                        getLoadListener(MA2AdmobAdapterInterstitial.this).onLoaded(MA2AdmobAdapterInterstitial.this);
                    }
                });

            } catch (Exception e) {
                // Covers exceptions thrown while the request is built or started. The message is
                // appended to a decoded text and reported with code -9999.
                LogUtil.logErrorFormat(StringDecoder.decode(""), e.getMessage());
                e.printStackTrace();
                //error
                JSONObject loadError = new JSONObject();
                try {
                    loadError.put(StringDecoder.decode(""), -9999);
                    loadError.put(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                } catch (Exception ignored) {
                }
                adapterHost.onLoadFailed(this, loadError.toString());
            }
        } else {
            // Reached when no unit id is configured. The host gets code -9999 without any AdMob
            // call.
            JSONObject loadError = new JSONObject();
            try {
                loadError.put(StringDecoder.decode(""), -9999);
                loadError.put(StringDecoder.decode(""), StringDecoder.decode(""));
            } catch (Exception ignored) {
            }
            adapterHost.onLoadFailed(this, loadError.toString());
        }
    }

    @Override
    public final void initSDKWithCallback(@NonNull LoadCallback callback) {
        // No setup of its own is done, so success is reported at once on the calling thread.
        callback.onResult(true);
    }

    @Override
    public boolean isNeedMainThreadInit() {
        return true;
    }

    @Override
    public boolean isNeedMainThreadLoad() {
        return true;
    }

    @Override
    public boolean isReady() {
        return ad != null;
    }

    @Nullable
    @Override
    public String getCreativeID() {
        if (ad != null) {
            // The creative id is the AdMob response id of the loaded ad.
            return ad.getResponseInfo().getResponseId();
        }
        return null;
    }

    @Override
    public void show() {
        // Both the ad and the activity from activityRef must be present. Otherwise the host gets
        // onShowFailed with a decoded reason and nothing is shown.
        if (ad != null && activityRef.get() != null) {
            // The later show, dismiss, failure and click events come through the
            // InterstitialFullScreenCallback attached in onAdLoaded.
            SpecialsBridge.interstitialAdShow(ad ,activityRef.get());
        } else {
            adapterHost.onShowFailed(this, StringDecoder.decode(""));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Callbacks are detached so that a late AdMob event cannot reach the adapter. Clearing ad
        // then makes isReady false and show fail.
        if (ad != null) {
            ad.setFullScreenContentCallback(null);
            ad.setOnPaidEventListener(null);
            ad = null;
        }
    }
}
