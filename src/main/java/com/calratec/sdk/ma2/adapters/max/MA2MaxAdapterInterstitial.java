/*
 * Wraps an AppLovin MAX interstitial as an adapter. doLoad creates or reuses a MaxInterstitialAd,
 * attaches a listener that forwards each MAX event to adapterHost, and starts the load; show then
 * displays the ad. The ad and its last ad unit id are static, so every instance of this class
 * shares one MaxInterstitialAd. Each doLoad replaces that ad's listener, so callbacks reach the
 * instance that loaded last. A successful load stores maxAd in the parent, which show uses to
 * build the display id; a pending keyword is used up by the next load. initSDKWithCallback reports
 * success at once.
 */
package com.calratec.sdk.ma2.adapters.max;

import android.app.Activity;

import androidx.annotation.NonNull;

import text.StringConcat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.LoadCallback;
import com.calratec.sdk.utils.LogUtil;

import app.ads.AdapterListener;

import com.facebook.analytics.track.a_2;

import org.json.JSONObject;

import strings.StringDecoder;

public final class MA2MaxAdapterInterstitial extends MA2MaxAdapter{

    /**
     * Ad unit id that created the current shared ad in the mode-6 branch; it starts empty, so the
     * first non-empty id never matches it and always triggers creation.
     */
    public static String lastAdUnitId = "";
    /**
     * Shared by all instances; stays null until a doLoad runs with a non-empty ad unit id.
     */
    public static MaxInterstitialAd ad;

    public MA2MaxAdapterInterstitial(@NonNull Activity activity, @NonNull MA2AdapterInfo adapterInfo, @NonNull AdapterListener adapterListener) {
        super(activity, adapterInfo, adapterListener);
    }

    @Override
    public boolean isReady() {
        // False before the first doLoad and until MAX reports a finished load.
        return ad !=null && ad.isReady();
    }

    @Override
    public void show() {

        if(ad !=null) {
            // The display id starts as the adapter's UUID; when the loaded ad has a creative id, a
            // separator and that id are appended, e.g. UUID u and creative c give u + separator +
            // c. Either form is then passed through a_2.gMxCsDai.
            String displayUuid = adapterUUID;
            if (maxAd != null && maxAd.getCreativeId() != null) {
                displayUuid = StringConcat.concat(adapterUUID, StringDecoder.decode("")) + maxAd.getCreativeId();
            }

            displayUuid = a_2.gMxCsDai(displayUuid);

            // Empty placement; the processed id goes in as the showAd custom data argument.
            ad.showAd("", displayUuid);
        }else{
            // Without a created ad, the failure is reported right away instead of through the MAX
            // listener.
            adapterHost.onShowFailed(this, StringDecoder.decode(""));
        }
    }

    @Override
    public final void doLoad() {
        // in mode 6 the ad is recreated whenever the ad unit id changes
        if(a_2.getManT() == 6) {
            // A null or empty id fails the load synchronously with code -9999 and returns before
            // any ad object is created or touched.
            if(adapterInfo.id == null || adapterInfo.id.isEmpty()){
                JSONObject jo = new JSONObject();
                try {
                    jo.put(StringDecoder.decode(""), -9999);
                    jo.put(StringDecoder.decode(""), StringDecoder.decode(""));
                }catch (Exception ignored){}

                adapterHost.onLoadFailed(this, jo.toString());
                return;
            }
            LogUtil.logDebug(StringDecoder.decode("") + adapterInfo.id);
            // The same id as last time keeps the existing ad and whatever it has loaded; a
            // different id replaces the static ad for every instance.
            if(lastAdUnitId == null || !adapterInfo.id.contentEquals(lastAdUnitId)) {
                ad = new MaxInterstitialAd(adapterInfo.id, activityRef.get());
                lastAdUnitId = adapterInfo.id;
            }
        }else{
            // Outside mode 6, the first non-empty id creates the ad once, and later ids are
            // ignored while it exists.
            if(ad == null){

                if(adapterInfo.id == null || adapterInfo.id.isEmpty()){
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put(StringDecoder.decode(""), -9999);
                        jo.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    }catch (Exception ignored){}

                    adapterHost.onLoadFailed(this, jo.toString());
                    return;
                }
                ad = new MaxInterstitialAd(adapterInfo.id, activityRef.get());
            }
        }

        // The listener is set on every load, replacing the previous one on the shared ad.
        ad.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // Stores the loaded ad so show can read its creative id.
                MA2MaxAdapterInterstitial.super.maxAd = maxAd;
                adapterHost.onLoaded(MA2MaxAdapterInterstitial.this);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                adapterHost.onShown(MA2MaxAdapterInterstitial.this);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                // Clearing maxAd after the ad closes means a later show without a fresh load uses
                // the bare UUID.
                MA2MaxAdapterInterstitial.super.maxAd = null;
                adapterHost.onClosed(MA2MaxAdapterInterstitial.this);
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                adapterHost.onClicked(MA2MaxAdapterInterstitial.this);
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                // The load error is kept in the parent, and the failure is reported as JSON
                // holding the MAX code and message.
                MA2MaxAdapterInterstitial.super.maxError = maxError;
                MA2MaxAdapterInterstitial.super.maxAd = null;

                JSONObject jo = new JSONObject();
                try {
                    jo.put(StringDecoder.decode(""), maxError.getCode());
                    jo.put(StringDecoder.decode(""), maxError.getMessage());
                }catch (Exception ignored){}
                adapterHost.onLoadFailed(MA2MaxAdapterInterstitial.this,jo.toString());
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                // The MAX message is appended only when MAX supplies an error object.
                String errorInfo = StringDecoder.decode("");
                if(maxError!=null){
                    errorInfo+=maxError.getMessage();
                }
                adapterHost.onShowFailed(MA2MaxAdapterInterstitial.this, errorInfo);
            }
        });

        // Results of any previous load are cleared before the new load starts.
        super.maxAd = null;
        super.maxError = null;
        // A pending keyword is passed as a local extra parameter, then cleared, so later loads do
        // not set it again.
        if(super.keyword != null) {
            ad.setLocalExtraParameter(StringDecoder.decode(""), super.keyword);
        }
        super.keyword = null;
        ad.loadAd();
    }

    @Override
    public final void initSDKWithCallback(@NonNull LoadCallback loadCallback){
            // No setup is done here; success is reported synchronously.
            loadCallback.onResult(true);
    }
}
