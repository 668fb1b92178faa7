/*
 * Loads a BidMachine interstitial in two stages and shows it on request. doLoad sends an
 * InterstitialRequest with a price floor derived from the configured priority. On a successful
 * auction, the listener stores the creative id and winning price, builds an InterstitialAd on the
 * activity and loads it with the same request. isReady and show both gate on that ad's canShow,
 * and getPriority prefers the winning price. onDestroy detaches listeners before destroying the
 * request and ad, and static accessors give the listener classes access to the adapter's fields.
 */
package com.calratec.sdk.ma2.adapters.bidmachine;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.AdapterListener;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.LoadCallback;
import com.calratec.sdk.utils.LogUtil;

import io.bidmachine.BidMachine;
import io.bidmachine.PriceFloorParams;
import io.bidmachine.interstitial.InterstitialAd;
import io.bidmachine.interstitial.InterstitialRequest;
import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

import init.InitCallback;

import strings.StringDecoder;

final public class MA2BidmachineAdapterInterstitial  extends  MA2BaseAdapter{
    public final static int defaultPriority = 0;

    /**
     * Replaced after each successful auction. It is null before that, when the activity was gone,
     * and after onDestroy.
     */
    public @Nullable InterstitialAd interstitialAd;
    /**
     * Kept so onDestroy can detach the request listener.
     */
    public @Nullable InterstitialRequest.Builder requestBuilder;

    public @Nullable InterstitialRequest interstitialRequest;

    /**
     * Creative id from the last successful auction.
     */
    public @Nullable String creativeId;

    @Nullable
    @Override
    public String getCreativeID() {
        return creativeId;
    }

    public MA2BidmachineAdapterInterstitial(@NonNull Activity activity, @NonNull MA2AdapterInfo adapterInfo, @NonNull AdapterListener adapterHost) {
        super(activity, adapterInfo, adapterHost);
    }

    @Override
    public final void doLoad() {
        // A fresh builder and request are made on every load, replacing the previous fields.
        requestBuilder = new InterstitialRequest.Builder();
        // Priority counts thousandths of the floor, so 2500 gives 2.5. Without a priority, no
        // floor is sent.
        if (adapterInfo.priority != null) {
            PriceFloorParams priceFloor = new PriceFloorParams()
                    .addPriceFloor(((double)adapterInfo.priority)/1000.0);
            requestBuilder.setPriceFloorParams(priceFloor);
        }
        // Within these callbacks `this` is the listener holding the adapter, and
        // InterstitialAdListener receives it.
        requestBuilder.setListener(new InterstitialListenerHolder(this) {
            @Override
            public void onRequestFailed(@NonNull InterstitialRequest adRequest, @NonNull BMError bmError) {
                JSONObject jObj = new JSONObject();
                try {
                    // Failures are reported as a JSON string of the SDK's error code and message.
                    jObj.put(StringDecoder.decode(""), bmError.getCode());
                    jObj.put(StringDecoder.decode(""), bmError.getMessage());
                } catch(Exception e) {}
                getErrorListener(MA2BidmachineAdapterInterstitial.this).onLoadFailed(MA2BidmachineAdapterInterstitial.this, jObj.toString());
            }

            @Override
            public void onRequestSuccess(@NonNull InterstitialRequest adRequest, @NonNull AuctionResult auctionResult) {
                // Only an unexpired request with an auction result continues; anything else fails
                // with code -9999.
                if (adRequest.getAuctionResult() != null && !adRequest.isExpired()) {
                    setCreativeId(MA2BidmachineAdapterInterstitial.this, auctionResult.getCreativeId());
                    // The winning price is stored in thousandths and truncated toward zero. A
                    // price of 2.5 gives 2500, and a price under 0.001 gives 0, leaving
                    // getPriority on the base value.
                    setPriority(MA2BidmachineAdapterInterstitial.this, (int)(auctionResult.getPrice() * 1000.0));
                    // Cleared before creating a new ad, so a missing activity leaves isReady
                    // false.
                    setInterstitialAd(MA2BidmachineAdapterInterstitial.this, null);
                    if (getContextRef(MA2BidmachineAdapterInterstitial.this).get() != null) {
                        setInterstitialAd(MA2BidmachineAdapterInterstitial.this, new InterstitialAd((Context) getActivityRef(MA2BidmachineAdapterInterstitial.this).get()));
                        getInterstitialAd(MA2BidmachineAdapterInterstitial.this).setListener(new InterstitialAdListener(this));
                        getInterstitialAd(MA2BidmachineAdapterInterstitial.this).load(adRequest);
                    } else {
                        // Reported with a plain string reason rather than JSON.
                        getErrorListener(MA2BidmachineAdapterInterstitial.this).onLoadFailed(MA2BidmachineAdapterInterstitial.this, "no activity");
                    }
                } else {
                    JSONObject jObj = new JSONObject();
                    try {
                        jObj.put(StringDecoder.decode(""), -9999);
                        jObj.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    } catch(Exception e) {}
                    getListener(MA2BidmachineAdapterInterstitial.this).onLoadFailed(MA2BidmachineAdapterInterstitial.this, jObj.toString());
                }
            }

            // Expiry is ignored and the host is not told.
            @Override
            public void onRequestExpired(@NonNull InterstitialRequest adRequest) {
            }
        });

        interstitialRequest = requestBuilder.build();
        // If the activity is gone, nothing is requested and no callback follows.
        if(activityRef.get() != null)
            interstitialRequest.request(activityRef.get());
    }

    @Override
    public final int getPriority() {
        // A positive winning price from the last auction overrides the base priority.
        if (postPriority > 0) {
            return postPriority;
        }
        return super.getPriority();

    }

    @Override
    public boolean isReady() {
        // True only once the loaded ad reports that it can show.
        return interstitialAd != null && interstitialAd.canShow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are cleared before the request and ad are destroyed, so later SDK callbacks
        // cannot reach this adapter.
        if (requestBuilder != null) {
            requestBuilder.setListener(null);
        }
        requestBuilder = null;

        if (interstitialRequest != null) {
            interstitialRequest.destroy();
        }
        interstitialRequest = null;

        if(interstitialAd != null)
        {
            interstitialAd.setListener(null);
            interstitialAd.destroy();
        }
        interstitialAd = null;
    }

    @Override
    public void show() {
        // Uses the same check as isReady; when it fails, the host gets onShowFailed instead of a
        // silent return.
        if(interstitialAd != null && interstitialAd.canShow()) {
            interstitialAd.show();
        }
        else {
            adapterHost.onShowFailed(this,StringDecoder.decode(""));
        }
    }


    @Override
    public final void initSDKWithCallback(@NonNull LoadCallback loadCallback) {
        HashMap<String, String> info = adapterInfo.info;
        if (info != null)
        {
            try {
                String sourceID = info.get(StringDecoder.decode(""));
                if (sourceID == null || sourceID.isEmpty()) {
                    loadCallback.onResult(false);
                } else {
                    // Success or failure is reported through InitCallback rather than here.
                    BidMachine.initialize(activityRef.get(), sourceID, new InitCallback(this, loadCallback));
                    // Test mode is only switched on, never off, and only after initialization has
                    // been started.
                    if (isOpenTestMode) {
                        BidMachine.setTestMode(true);
                    }
                }
            } catch (Exception e) {
                LogUtil.logErrorFormat(StringDecoder.decode(""), e.getMessage());
                loadCallback.onResult(false);
            }
        }
        else
        {
            loadCallback.onResult(false);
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

    /**
     * Static setters and getters used by the request callbacks to reach the adapter's fields.
     */
    public static void setCreativeId(MA2BidmachineAdapterInterstitial thiz, String creativeId) {
        thiz.creativeId = creativeId;
    }

    public static void setPriority(MA2BidmachineAdapterInterstitial thiz, int priority) {
        thiz.postPriority = priority;
    }

    public static void setInterstitialAd(MA2BidmachineAdapterInterstitial thiz, InterstitialAd interstitialAd) {
        thiz.interstitialAd = interstitialAd;
    }

    public static InterstitialAd getInterstitialAd(MA2BidmachineAdapterInterstitial thiz) {
        return thiz.interstitialAd;
    }

    /**
     * The four listener getters all return the same adapterHost.
     */
    public static AdapterListener getErrorListener(MA2BidmachineAdapterInterstitial thiz) {
        return thiz.adapterHost;
    }

    public static AdapterListener getSuccessListener(MA2BidmachineAdapterInterstitial thiz) {
        return thiz.adapterHost;
    }

    public static AdapterListener getShowListener(MA2BidmachineAdapterInterstitial thiz) {
        return thiz.adapterHost;
    }

    /**
     * getActivityRef and getContextRef return the same weak activity reference.
     */
    public static WeakReference getActivityRef(MA2BidmachineAdapterInterstitial thiz) {
        return thiz.activityRef;
    }

    public static AdapterListener getListener(MA2BidmachineAdapterInterstitial thiz) {
        return thiz.adapterHost;
    }

    public static WeakReference getContextRef(MA2BidmachineAdapterInterstitial thiz) {
        return thiz.activityRef;
    }

    // Request listener that also hands its adapter to the interstitial ad listener.
    abstract static class InterstitialListenerHolder implements InterstitialRequest.AdRequestListener {
        /**
         * Set once in the constructor.
         */
        final MA2BidmachineAdapterInterstitial adapter;
        protected InterstitialListenerHolder(MA2BidmachineAdapterInterstitial adapter){
            this.adapter = adapter;
        }
    }
}
