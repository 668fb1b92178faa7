/*
 * Loads a 320x50 BidMachine banner in two stages and exposes it to the host. doLoad builds a
 * BannerRequest, with a price floor taken from the configured priority, and sends it. When the
 * auction succeeds, the listener records the creative id and winning price, creates a BannerView
 * on the activity and loads that view with the same request. getPriority then prefers the winning
 * price over the configured one, and getBannerView hands out the view only once it can show.
 * Static accessors let the listener classes read and write the adapter's fields, and onDestroy
 * detaches listeners before destroying the request and view.
 */
package com.calratec.sdk.ma2.adapters.bidmachine;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.AdapterListener;

import init.InitCallback;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.LoadCallback;
import com.calratec.sdk.utils.LogUtil;

import io.bidmachine.BidMachine;
import io.bidmachine.PriceFloorParams;
import io.bidmachine.banner.BannerRequest;
import io.bidmachine.banner.BannerSize;
import io.bidmachine.banner.BannerView;
import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

import strings.StringDecoder;

final public class MA2BidmachineAdapterBanner  extends MA2BaseAdapter {
    public final static int defaultPriority = 0;
    /**
     * Null until an auction succeeds with a live activity, and null again after onDestroy.
     */
    public @Nullable BannerView bannerView;
    public  @Nullable BannerRequest bannerRequest;

    /**
     * Kept so onDestroy can detach the request listener.
     */
    public @Nullable BannerRequest.Builder requestBuilder;

    public @Nullable String creativeId;

    @Nullable
    @Override
    public String getCreativeID() {
        return creativeId;
    }


    public MA2BidmachineAdapterBanner(@NonNull Activity activity, @NonNull MA2AdapterInfo adapterInfo, @NonNull AdapterListener adapterHost) {
        super(activity, adapterInfo, adapterHost);
    }

    @Override
    public final void doLoad() {
        // Each load builds a new builder and request, replacing the previous fields.
        requestBuilder = new BannerRequest.Builder()
                .setSize(BannerSize.Size_320x50);
        // Priority is in thousandths of the floor price, so a priority of 1500 gives a floor of
        // 1.5. With no priority, no floor is set.
        if (adapterInfo.priority != null) {
            PriceFloorParams priceFloor = new PriceFloorParams()
                    .addPriceFloor(((double)adapterInfo.priority)/1000.0);
            requestBuilder.setPriceFloorParams(priceFloor);
        }
        // Inside these callbacks `this` is the listener, which carries the adapter and is passed
        // on to BannerAdListener.
        requestBuilder.setListener(new BannerListenerHolder(this) {
            @Override
            public void onRequestFailed(@NonNull BannerRequest adRequest, @NonNull BMError bmError) {
                JSONObject jObj = new JSONObject();
                try {
                    // Failures reach the host as a JSON string holding the SDK's error code and
                    // message.
                    jObj.put(StringDecoder.decode(""), bmError.getCode());
                    jObj.put(StringDecoder.decode(""), bmError.getMessage());
                } catch(Exception e) {}
                getListener(MA2BidmachineAdapterBanner.this).onLoadFailed(MA2BidmachineAdapterBanner.this, jObj.toString());
            }

            @Override
            public void onRequestSuccess(@NonNull BannerRequest adRequest, @NonNull AuctionResult auctionResult) {
                // Loading continues only for an unexpired request that holds an auction result;
                // otherwise the host gets code -9999.
                if (adRequest.getAuctionResult() != null && !adRequest.isExpired()) {
                    setCreativeId(MA2BidmachineAdapterBanner.this, auctionResult.getCreativeId());
                    // The price becomes postPriority in thousandths, truncated. A price of 1.25
                    // gives 1250, while 0.0004 gives 0, so getPriority falls back to the
                    // configured value.
                    setPriority(MA2BidmachineAdapterBanner.this, (int)(auctionResult.getPrice() * 1000.0));
                    // Cleared first so that, if the activity is gone, getBannerView returns null
                    // rather than an earlier view.
                    setBannerView(MA2BidmachineAdapterBanner.this, null);
                    if (getContextRef(MA2BidmachineAdapterBanner.this).get() != null) {
                        setBannerView(MA2BidmachineAdapterBanner.this, new BannerView((Context) getActivityRef(MA2BidmachineAdapterBanner.this).get()));
                        peekBannerView(MA2BidmachineAdapterBanner.this).setListener(new BannerAdListener(this));
                        peekBannerView(MA2BidmachineAdapterBanner.this).load(adRequest);
                    } else {
                        // This failure reason is a plain string, not the JSON used by the other
                        // failure paths.
                        getErrorListener(MA2BidmachineAdapterBanner.this).onLoadFailed(MA2BidmachineAdapterBanner.this, "no activity");
                    }
                } else {
                    JSONObject jObj = new JSONObject();
                    try {
                        jObj.put(StringDecoder.decode(""), -9999);
                        jObj.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    } catch(Exception e) {}
                    getErrorListener(MA2BidmachineAdapterBanner.this).onLoadFailed(MA2BidmachineAdapterBanner.this, jObj.toString());
                }
            }

            // Expiry sends no callback to the host.
            @Override
            public void onRequestExpired(@NonNull BannerRequest adRequest) {
            }
        });

        bannerRequest = requestBuilder.build();
        // With no live activity the request is built but never sent, so the host receives no
        // callback for this load.
        if(activityRef.get() != null)
            bannerRequest.request(activityRef.get());
    }

    @Override
    public final int getPriority() {
        // A positive winning price from the last auction overrides the base priority.
        if (postPriority > 0) {
            return postPriority;
        }
        return super.getPriority();

    }

    @Nullable
    @Override
    public View getBannerView() {
        // A view that exists but cannot show yet is reported as no view.
        return (bannerView != null  && bannerView.canShow()) ? bannerView : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are cleared before the SDK objects are destroyed, so later callbacks cannot
        // reach this adapter.
        if (requestBuilder != null) {
            requestBuilder.setListener(null);
        }
        requestBuilder = null;

        if (bannerRequest != null) {
            bannerRequest.destroy();
        }
        bannerRequest = null;

        if(bannerView != null)
        {
            bannerView.setListener(null);
            bannerView.destroy();
        }
        bannerView= null;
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
                    // Success or failure is reported through InitCallback, not directly here.
                    BidMachine.initialize(activityRef.get(), sourceID, new InitCallback(this, loadCallback));
                    // Test mode is only ever switched on here, after initialization has been
                    // started.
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
     * Static setters and getters used by the request callbacks above to reach the adapter's
     * fields.
     */
    public static void setCreativeId(MA2BidmachineAdapterBanner thiz, String creativeId) {
        thiz.creativeId = creativeId;
    }

    public static void setPriority(MA2BidmachineAdapterBanner thiz, int priority) {
        thiz.postPriority = priority;
    }

    public static BannerView peekBannerView(MA2BidmachineAdapterBanner thiz) {
        return thiz.bannerView;
    }

    public static void setBannerView(MA2BidmachineAdapterBanner thiz, BannerView bannerView) {
        thiz.bannerView = bannerView;
    }

    /**
     * The three listener getters all return the same adapterHost.
     */
    public static AdapterListener getErrorListener(MA2BidmachineAdapterBanner thiz) {
        return thiz.adapterHost;
    }

    public static AdapterListener getSuccessListener(MA2BidmachineAdapterBanner thiz) {
        return thiz.adapterHost;
    }
    /**
     * getActivityRef and getContextRef return the same weak activity reference.
     */
    public static WeakReference getActivityRef(MA2BidmachineAdapterBanner thiz) {
        return thiz.activityRef;
    }

    public static AdapterListener getListener(MA2BidmachineAdapterBanner thiz) {
        return thiz.adapterHost;
    }

    public static WeakReference getContextRef(MA2BidmachineAdapterBanner thiz) {
        return thiz.activityRef;
    }

    // Request listener that also hands its adapter to the banner ad listener.
    abstract static class BannerListenerHolder implements BannerRequest.AdRequestListener {
        /**
         * Set once in the constructor.
         */
        final MA2BidmachineAdapterBanner adapter;
        protected BannerListenerHolder(MA2BidmachineAdapterBanner adapter){
            this.adapter = adapter;
        }
    }
}
