/*
 * Wraps a Unity Ads BannerView as an adapter and forwards its events to the host AdapterListener.
 * doLoad checks the placement id and picks a banner size. It then builds the view, attaches a
 * listener that relays loaded, failed and clicked events, and starts the load. getBannerView hands
 * out the view, and onDestroy detaches and destroys it, so bannerView is the state shared by all
 * three. initSDKWithCallback starts Unity Ads with the game id read from adapterInfo.info and
 * answers through the caller's LoadCallback.
 */
package com.calratec.sdk.ma2.adapters.unity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.AdapterListener;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.LoadCallback;
import com.calratec.sdk.utils.LogUtil;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.HashMap;

import org.json.JSONObject;

import strings.StringDecoder;

public final class MA2UnityAdapterBanner extends MA2BaseAdapter {

    public static final int RESERVED = 0;

    /**
     * Null until doLoad creates a view and again after onDestroy; doLoad assigns it before the
     * load finishes, so getBannerView can return a view that is still loading.
     */
    @Nullable
    public BannerView bannerView;

    public MA2UnityAdapterBanner(@NonNull Activity activity, @NonNull MA2AdapterInfo adapterInfo, @NonNull AdapterListener adapterHost) {
        super(activity, adapterInfo, adapterHost);
    }

    @Override
    public void onDestroy() {
        // Base teardown runs first, then the Unity view is released.
        super.onDestroy();

        if (bannerView != null) {
            // The listener is detached before destroy so that late Unity events can no longer
            // reach the host once the adapter is torn down.
            bannerView.setListener(null);
            bannerView.destroy();
        }
        // Resetting the field makes getBannerView return null after destroy.
        bannerView = null;
    }

    @Nullable
    @Override
    public View getBannerView() {
        return bannerView;
    }

    @Override
    public final void doLoad() {
        // A null or empty placement id fails right away with code -9999 in a JSON reason, and no
        // view is created.
        if (TextUtils.isEmpty(adapterInfo.id)) {
            // No placement id configured
            JSONObject reason = new JSONObject();
            // put can throw JSONException; it is swallowed so the host still receives whatever was
            // written, at worst "{}".
            try {
                reason.put(StringDecoder.decode(""), -9999);
                reason.put(StringDecoder.decode(""), StringDecoder.decode(""));
            } catch (Exception ignore) {}

            adapterHost.onAdLoadFailed(MA2UnityAdapterBanner.this, reason.toString());
            return;
        }


        final int width = 320;
        final int height = 50;

        UnityBannerSize unityBannerSize;
        // With an activity present, the size comes from UnityBannerSize.getDynamicSize on the
        // application context; otherwise a fixed 320 by 50 size is built.
        if(activityRef.get() != null){
            unityBannerSize = UnityBannerSize.getDynamicSize(activityRef.get().getApplicationContext());
        }
        else{
            unityBannerSize = new UnityBannerSize(width, height);
        }

        Activity activity = activityRef.get();
        // Without an activity, failure is reported as a plain "no activity" string rather than
        // JSON, and bannerView keeps its previous value.
        if (null == activity) {
            adapterHost.onAdLoadFailed(MA2UnityAdapterBanner.this, "no activity");
            return;
        }
        bannerView = new BannerView(activity, adapterInfo.id, unityBannerSize);
        // The listener is attached before load() so that load callbacks are delivered to it.
        bannerView.setListener(new BannerView.IListener() {
            @Override
            public void onBannerLoaded(BannerView bannerAdView) {
                adapterHost.onAdLoaded(MA2UnityAdapterBanner.this);
            }

            @Override
            public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
                JSONObject reason = new JSONObject();
                try {
                    if (errorInfo != null) {
                        // The enum ordinal serves as the numeric code, so the first declared error
                        // code reports 0.
                        reason.put(StringDecoder.decode(""), errorInfo.errorCode.ordinal());
                        reason.put(StringDecoder.decode(""), errorInfo.errorMessage);
                    } else {
                        // When Unity passes no error info, code -1 and a decoded fallback message
                        // are used instead.
                        reason.put(StringDecoder.decode(""), -1);
                        reason.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                } catch (Exception ignore) {}

                // getCallback returns adapterHost, so this reaches the same listener as the other
                // events.
                getCallback(MA2UnityAdapterBanner.this).onAdLoadFailed(MA2UnityAdapterBanner.this, reason.toString());
            }

            @Override
            public void onBannerClick(BannerView bannerAdView) {
                adapterHost.onAdClicked(MA2UnityAdapterBanner.this);
            }

            @Override
            public void onBannerLeftApplication(BannerView bannerAdView) {
                // no use
            }
        });
        bannerView.load();
    }

    // Initializes Unity Ads with the game id from the adapter info; reports false when it is missing
    @Override
    public final void initSDKWithCallback(@NonNull final LoadCallback callback) {
        // A missing info map answers false without calling Unity.
        HashMap info = adapterInfo.info;
        if (info == null) {
            callback.onResult(Boolean.FALSE);
            return;
        }

        try {
            // A non-String value fails the cast; the ClassCastException is caught below and
            // answers false.
            String gameId = (String) info.get(StringDecoder.decode(""));
            if (TextUtils.isEmpty(gameId)) {
                callback.onResult(Boolean.FALSE);
                return;
            }

            // The activity is passed as returned, even if null. The result reaches the caller
            // later through InitCallback, which is given this adapter and the caller's callback.
            UnityAds.initialize(activityRef.get(), gameId, new init.InitCallback(this, callback));

        } catch (Exception e) {
            // Any exception here is logged with its message and answered with false, so the caller
            // still gets a result.
            LogUtil.logErrorFormat(StringDecoder.decode(""), e.getMessage());
            callback.onResult(Boolean.FALSE);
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

    /**
     * Static accessor for adapterHost that the anonymous listener calls on failure.
     */
    public static AdapterListener getCallback(MA2UnityAdapterBanner adapter) {
        return adapter.adapterHost;
    }
}
