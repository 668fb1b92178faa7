/*
 * Loads and shows a Unity Ads full-screen ad for the placement id in adapterInfo and relays load,
 * show, click and close events to the host AdapterListener. doLoad clears loadedAdId and calls
 * UnityAds.load. On success, the placement id Unity reports is stored, and that field is both what
 * isReady checks and what show hands to UnityAds.show. A show failure or a completed show clears
 * the field again, so the next show needs a new load. initSDKWithCallback starts Unity Ads with
 * the game id from adapterInfo.info and answers through a LoadCallback.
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

public final class MA2UnityAdapterInterstitial extends MA2BaseAdapter {

    public static final int RESERVED = 0;

    /**
     * Non-null only between a successful load and the end of a show. It is cleared when a load
     * starts, when a load fails, when a show fails and when a show completes.
     */
    @Nullable
    public String loadedAdId = null;

    public MA2UnityAdapterInterstitial(@NonNull Activity activity, @NonNull MA2AdapterInfo adapterInfo, @NonNull AdapterListener adapterHost) {
        super(activity, adapterInfo, adapterHost);
    }

    @Override
    public final void doLoad() {
        // A null or empty placement id fails at once with code -9999, without calling Unity.
        if (TextUtils.isEmpty(adapterInfo.id)) {
            // No placement id configured
            JSONObject reason = new JSONObject();
            // A JSONException from put is swallowed, so the reason string may be partial or "{}".
            try {
                reason.put(StringDecoder.decode(""), -9999);
                reason.put(StringDecoder.decode(""), StringDecoder.decode(""));
            } catch (Exception ignore) {}

            adapterHost.onAdLoadFailed(MA2UnityAdapterInterstitial.this, reason.toString());
            return;
        }

        // Cleared before loading so that isReady reports false while the request is pending and an
        // id from an earlier load cannot be shown.
        loadedAdId = null;
        UnityAds.load(adapterInfo.id, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                // The id Unity returns in the callback is stored, and show uses it.
                MA2UnityAdapterInterstitial.this.loadedAdId = placementId;
                adapterHost.onAdLoaded(MA2UnityAdapterInterstitial.this);
            }


            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                // Failure also leaves loadedAdId null, so isReady stays false.
                clearLoadedAdId(MA2UnityAdapterInterstitial.this);

                JSONObject reason = new JSONObject();
                try {
                    // The error enum's ordinal is the code; the message key is added only when
                    // Unity supplies a message.
                    reason.put(StringDecoder.decode(""), error.ordinal());
                    if(message != null)
                        reason.put(StringDecoder.decode(""), message);

                } catch (Exception ignore) {}

                getCallback(MA2UnityAdapterInterstitial.this).onAdLoadFailed(MA2UnityAdapterInterstitial.this, reason.toString());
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
            // A non-String value fails the cast and is caught below, answering false.
            String gameId = (String) info.get(StringDecoder.decode(""));
            if (TextUtils.isEmpty(gameId)) {
                callback.onResult(Boolean.FALSE);
                return;
            }

            // The activity is passed as returned, even if null; InitCallback receives this adapter
            // and the caller's callback and delivers the result.
            UnityAds.initialize(activityRef.get(), gameId, new InitCallback(this, callback));

        } catch (Exception e) {
            // Exceptions are logged with their message and answered with false.
            LogUtil.logErrorFormat(StringDecoder.decode(""), e.getMessage());
            callback.onResult(Boolean.FALSE);
        }
    }

    @Override
    public boolean isNeedMainThreadLoad() {
        return false;
    }

    @Override
    public boolean isNeedMainThreadInit() {
        return false;
    }

    @Override
    public boolean isReady() {
        // Ready exactly when a loaded placement id is held.
        return null != loadedAdId;
    }

    @Override
    public void show() {
        // Showing needs a loaded id; otherwise the host gets an immediate show failure with a
        // decoded message.
        if (null != loadedAdId) {
            UnityAds.show(activityRef.get(), loadedAdId, new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String errorMessage) {
                    // The id is cleared so isReady turns false. The failure text is a decoded
                    // prefix followed by Unity's message, or a decoded fallback when that message
                    // is null.
                    MA2UnityAdapterInterstitial.this.loadedAdId = null;
                    String fallback = StringDecoder.decode("");
                    adapterHost.onAdShowFailed(MA2UnityAdapterInterstitial.this, StringDecoder.decode("") + (null == errorMessage ? fallback : errorMessage));
                }

                @Override
                public void onUnityAdsShowStart(String placementId) {
                    // The host counts the ad as shown when Unity reports that the show started,
                    // not when it completes.
                    adapterHost.onAdShown(MA2UnityAdapterInterstitial.this);
                }

                @Override
                public void onUnityAdsShowClick(String placementId) {
                    adapterHost.onAdClicked(MA2UnityAdapterInterstitial.this);
                }

                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                    // The id is cleared before onAdClosed, so a host that checks isReady or
                    // reloads from its close handler sees no ad held.
                    MA2UnityAdapterInterstitial.this.loadedAdId = null;
                    adapterHost.onAdClosed(MA2UnityAdapterInterstitial.this);
                }
            });
            return;
        }

        adapterHost.onAdShowFailed(MA2UnityAdapterInterstitial.this, StringDecoder.decode(""));
    }


    @Nullable
    @Override
    public String getCreativeID() {
        return null;
    }

    /**
     * Static helper used by the load listener to drop the held id.
     */
    public static void clearLoadedAdId(MA2UnityAdapterInterstitial adapter) {
        adapter.loadedAdId = null;
    }

    public static AdapterListener getCallback(MA2UnityAdapterInterstitial adapter) {
        return adapter.adapterHost;
    }
}
