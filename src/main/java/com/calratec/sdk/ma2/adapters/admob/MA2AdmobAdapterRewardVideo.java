/*
 * Loads and shows an AdMob rewarded ad for the MA2BaseAdapter framework, on the same path as the
 * interstitial adapter. doLoad clears ad and calls RewardedAd.load. onAdLoaded stores the ad,
 * attaches an AdmobRewardVideoCallback and a RewardVideoPaidEventListener, and only then tells
 * adapterHost, while every failure becomes a JSON string passed to onLoadFailed. show hands the ad
 * and activity to SpecialsBridge with a reward listener, which forwards an earned reward to
 * adapterHost.onRewarded. isReady and show need ad to be non-null, and the static accessors expose
 * the fields to the callback classes.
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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.safedk.android.internal.special.SpecialsBridge;

import org.json.JSONObject;

import strings.StringDecoder;

public final class MA2AdmobAdapterRewardVideo extends MA2BaseAdapter {
    /**
     * Non-null only from a successful load until setAd clears it, the next doLoad or onDestroy.
     */
    @Nullable
    public RewardedAd ad = null;

    public MA2AdmobAdapterRewardVideo(@NonNull Activity act, @NonNull MA2AdapterInfo info, @NonNull AdapterListener adListener) {
        super(act, info, adListener);
    }

    public static RewardedAd getAd(MA2AdmobAdapterRewardVideo video) {
        return video.ad;
    }

    public static AdapterListener getFailListener(MA2AdmobAdapterRewardVideo video) {
        return video.adapterHost;
    }

    /**
     * Sets postPriority back to -1 when a new ad arrives, so the previous ad's paid value does not
     * carry over.
     */
    public static void resetPaidValue(MA2AdmobAdapterRewardVideo video) {
        video.postPriority = -1;
    }

    public static AdapterListener getClickListener(MA2AdmobAdapterRewardVideo video) {
        return video.adapterHost;
    }

    public static AdapterListener getShowFailListener(MA2AdmobAdapterRewardVideo video) {
        return video.adapterHost;
    }

    public static AdapterListener getCloseListener(MA2AdmobAdapterRewardVideo video) {
        return video.adapterHost;
    }

    public static AdapterListener getShowListener(MA2AdmobAdapterRewardVideo video) {
        return video.adapterHost;
    }

    public static AdapterListener getLoadListener(MA2AdmobAdapterRewardVideo video) {
        return video.adapterHost;
    }

    /**
     * Replaces the stored ad. Passing null makes isReady false and makes show report a failure.
     */
    public static void setAd(MA2AdmobAdapterRewardVideo video, RewardedAd ad) {
        video.ad = ad;
    }

    public static void setPaidValue(MA2AdmobAdapterRewardVideo video, int value) {
        video.postPriority = value;
    }

    // Hands the adapter to its full-screen callback.
    public static final class RewardVideoHolder {
        /**
         * Final, so the callback built from this holder always refers to the same adapter.
         */
        public final MA2AdmobAdapterRewardVideo adapter;
        public RewardVideoHolder(MA2AdmobAdapterRewardVideo adapter) {
            this.adapter = adapter;
        }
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
                RewardedAd.load(activityRef.get(), adId, adRequest, new RewardedAdLoadCallback() {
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
                        getFailListener(MA2AdmobAdapterRewardVideo.this).onLoadFailed(MA2AdmobAdapterRewardVideo.this, loadError.toString());
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedVideoAd) {
                        super.onAdLoaded(rewardedVideoAd);

                        // The paid value is reset and both callbacks are attached before the host
                        // is told. A show started from onLoaded therefore already has them in
                        // place.
                        resetPaidValue(MA2AdmobAdapterRewardVideo.this);
                        ad = rewardedVideoAd;
                        // The callback gets this adapter wrapped in a RewardVideoHolder rather
                        // than the adapter itself.
                        getAd(MA2AdmobAdapterRewardVideo.this).setFullScreenContentCallback(new AdmobRewardVideoCallback(new RewardVideoHolder(MA2AdmobAdapterRewardVideo.this)));
                        getAd(MA2AdmobAdapterRewardVideo.this).setOnPaidEventListener(new RewardVideoPaidEventListener(MA2AdmobAdapterRewardVideo.this));

                        getLoadListener(MA2AdmobAdapterRewardVideo.this).onLoaded(MA2AdmobAdapterRewardVideo.this);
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
        // The creative id is the AdMob response id of the loaded ad.
        if (ad != null) {
            return ad.getResponseInfo().getResponseId();
        }
        return null;
    }

    @Override
    public void show() {
        // Both the ad and the activity from activityRef must be present. Otherwise the host gets
        // onShowFailed with a decoded reason and nothing is shown.
        if (ad != null && activityRef.get() != null) {
            SpecialsBridge.rewardedAdShow(ad ,activityRef.get() , new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull final RewardItem rewardItem) {
                    // The reward's type and amount are dropped, so the host learns only that a
                    // reward was earned.
                    adapterHost.onRewarded();
                }
            });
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
