/*
 * Loads and shows a Unity Ads rewarded video for the placement id in adapterInfo and relays its
 * events to the host AdapterListener. doLoad clears loadedAdId and calls UnityAds.load. A
 * successful load stores Unity's placement id, which makes isReady true and is what show passes to
 * UnityAds.show. On a completed show the field is cleared, the reward is sent only when Unity
 * reports the video as fully watched, and the close is sent after it. The three static getters all
 * return the same adapterHost, and initSDKWithCallback starts Unity Ads from the game id in
 * adapterInfo.info.
 */
package com.calratec.sdk.ma2.adapters.unity;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.AdapterListener;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.LoadCallback;
import com.calratec.sdk.utils.LogUtil;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;

import org.json.JSONObject;

import init.InitCallback;

import strings.StringDecoder;

public final class MA2UnityAdapterRewardVideo extends MA2BaseAdapter{

    public static final int RESERVED = 0;

    /**
     * Holds the placement id from the last successful load. It is cleared when a load starts, when
     * a load fails, when a show fails and when a show completes.
     */
    @Nullable
    public String loadedAdId = null;

    public MA2UnityAdapterRewardVideo(@NonNull Activity activity, @NonNull MA2AdapterInfo adapterInfo, @NonNull AdapterListener adapterHost) {
        super(activity, adapterInfo, adapterHost);
    }

    @Override
    public final void doLoad() {
        // A null or empty placement id fails at once with code -9999 in a JSON reason.
        if (TextUtils.isEmpty(adapterInfo.id)) {
            // No placement id configured
            JSONObject reason = new JSONObject();
            // A JSONException from put is swallowed, so the reason may be partial or "{}".
            try {
                reason.put(StringDecoder.decode(""), -9999);
                reason.put(StringDecoder.decode(""), StringDecoder.decode(""));
            } catch (Exception ignore) {}

            adapterHost.onAdLoadFailed(MA2UnityAdapterRewardVideo.this, reason.toString());
            return;
        }

        // Cleared first so that a pending load leaves isReady false and a stale id cannot be
        // shown.
        loadedAdId = null;
        UnityAds.load(adapterInfo.id, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                // The id Unity reports is what show later uses.
                MA2UnityAdapterRewardVideo.this.loadedAdId = placementId;
                adapterHost.onAdLoaded(MA2UnityAdapterRewardVideo.this);
            }


            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                // A failed load leaves no id, so isReady stays false.
                clearLoadedAdId(MA2UnityAdapterRewardVideo.this);

                JSONObject reason = new JSONObject();
                try {
                    // The error enum's ordinal is the code; the message key is written only when
                    // Unity gives one.
                    reason.put(StringDecoder.decode(""), error.ordinal());
                    if(message != null)
                        reason.put(StringDecoder.decode(""), message);

                } catch (Exception ignore) {}

                getLoadCallback(MA2UnityAdapterRewardVideo.this).onAdLoadFailed(MA2UnityAdapterRewardVideo.this, reason.toString());
            }

        });
    }

    // Initializes Unity Ads with the game id from the adapter info; reports false when it is missing
    @Override
    public final void initSDKWithCallback(@NonNull final LoadCallback callback) {
        HashMap info = adapterInfo.info;
        if (info == null) {
            callback.onResult(Boolean.FALSE);
            return;
        }

        try {
            // A non-String value fails the cast, is caught below and answers false.
            String gameId = (String) info.get(StringDecoder.decode(""));
            if (TextUtils.isEmpty(gameId)) {
                callback.onResult(Boolean.FALSE);
                return;
            }

            // The activity is passed as returned, possibly null; InitCallback gets this adapter
            // and the caller's callback and reports the result.
            UnityAds.initialize(activityRef.get(), gameId, new InitCallback(this, callback));

        } catch (Exception e) {
            // Exceptions are logged and answered with false.
            LogUtil.logErrorFormat(StringDecoder.decode(""), e.getMessage());
            callback.onResult(Boolean.FALSE);
        }
    }

    @Override
    public boolean isReady() {
        // True only while a loaded placement id is held.
        return null != loadedAdId;

    }

    @Override
    public void show() {
        // Without a loaded id, the else branch reports a show failure straight away.
        if (null != loadedAdId) {
            UnityAds.show(activityRef.get(), loadedAdId, new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String errorMessage) {
                    // The id is cleared. The text is a decoded prefix plus Unity's message, or a
                    // decoded fallback when that message is null.
                    MA2UnityAdapterRewardVideo.this.loadedAdId = null;
                    String fallback = StringDecoder.decode("");
                    adapterHost.onAdShowFailed(MA2UnityAdapterRewardVideo.this, StringDecoder.decode("") + (null == errorMessage ? fallback : errorMessage));
                }

                @Override
                public void onUnityAdsShowStart(String placementId) {
                    // onAdShown fires when playback starts.
                    adapterHost.onAdShown(MA2UnityAdapterRewardVideo.this);
                }

                @Override
                public void onUnityAdsShowClick(String placementId) {
                    adapterHost.onAdClicked(MA2UnityAdapterRewardVideo.this);
                }

                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                    // The id is cleared first so that isReady is false by the time the host hears
                    // of the reward and the close.
                    clearLoadedAdId(MA2UnityAdapterRewardVideo.this);

                    // Reward only when the video was watched to the end
                    if (UnityAds.UnityAdsShowCompletionState.COMPLETED == state) {
                        // Other completion states give no reward but still close; for example, a
                        // SKIPPED state goes straight to onAdClosed.
                        getRewardCallback(MA2UnityAdapterRewardVideo.this).onRewarded();
                    }

                    // The close always follows any reward, so the host sees onRewarded before
                    // onAdClosed.
                    getShowCallback(MA2UnityAdapterRewardVideo.this).onAdClosed(MA2UnityAdapterRewardVideo.this);
                }
            });

        } else {
            adapterHost.onAdShowFailed(MA2UnityAdapterRewardVideo.this, StringDecoder.decode(""));
        }
    }

    @Override
    public boolean isNeedMainThreadInit() {
        return false;
    }


    @Override
    public boolean isNeedMainThreadLoad() {
        return false;
    }

    @Nullable
    @Override
    public String getCreativeID() {
        return null;
    }

    public static void clearLoadedAdId(MA2UnityAdapterRewardVideo adapter) {
        adapter.loadedAdId = null;
    }

    /**
     * This getter and the two below all return adapterHost; the names only mark which event each
     * call site sends.
     */
    public static AdapterListener getLoadCallback(MA2UnityAdapterRewardVideo adapter) {
        return adapter.adapterHost;
    }

    public static AdapterListener getRewardCallback(MA2UnityAdapterRewardVideo adapter) {
        return adapter.adapterHost;
    }

    public static AdapterListener getShowCallback(MA2UnityAdapterRewardVideo adapter) {
        return adapter.adapterHost;
    }
}
