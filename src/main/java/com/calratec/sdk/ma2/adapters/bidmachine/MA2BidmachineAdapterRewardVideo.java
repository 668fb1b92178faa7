/*
 * Loads and shows BidMachine rewarded ads in two stages. doLoad builds a RewardedRequest, with an
 * optional price floor, and sends it. When the auction succeeds, the request listener creates a
 * RewardedAd for the current activity and loads it with the won request. RewardedAdListener then
 * reports that ad's events. The winning price, scaled by 1000, is stored in postPriority, and
 * getPriority prefers it over the base value. initSDKWithCallback starts the SDK with a key read
 * from adapterInfo.info. onDestroy detaches the listeners and releases the builder, request and
 * ad.
 */
package com.calratec.sdk.ma2.adapters.bidmachine;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.LoadCallback;
import com.calratec.sdk.utils.LogUtil;

import io.bidmachine.BidMachine;
import io.bidmachine.PriceFloorParams;
import io.bidmachine.models.AuctionResult;
import io.bidmachine.rewarded.RewardedAd;
import io.bidmachine.rewarded.RewardedRequest;
import io.bidmachine.utils.BMError;

import java.util.HashMap;

import app.ads.AdapterListener;

import org.json.JSONObject;

import init.InitCallback;

import strings.StringDecoder;

/**
 * Bidmachine激励广告
 */
public final class MA2BidmachineAdapterRewardVideo extends MA2BaseAdapter {
    /**
     * Non-null only after an auction succeeded while an activity was available; replaced on each
     * such auction.
     */
    @Nullable
    public RewardedAd rewardedAd;
    @Nullable
    public RewardedRequest rewardedRequest;
    /**
     * Kept so onDestroy can clear the request listener it carries.
     */
    @Nullable
    public RewardedRequest.Builder requestBuilder;
    /**
     * Taken from the latest successful auction result; returned by getCreativeID.
     */
    @Nullable
    public String creativeId;

    public MA2BidmachineAdapterRewardVideo(@NonNull Activity activity, @NonNull MA2AdapterInfo adapterInfo, @NonNull AdapterListener callback) {
        super(activity, adapterInfo, callback);
    }

    @Override
    public boolean isReady() {
        // Requires both a loaded ad object and the SDK's own canShow check.
        return rewardedAd != null && rewardedAd.canShow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are cleared before each object is destroyed, and every field is nulled. A
        // second call therefore finds nothing left to do.
        if (requestBuilder != null){
            requestBuilder.setListener(null);
        }
        requestBuilder = null;
        if (rewardedRequest != null){
            rewardedRequest.destroy();
        }
        rewardedRequest = null;
        if (rewardedAd != null){
            rewardedAd.setListener(null);
            rewardedAd.destroy();
        }
        rewardedAd = null;
    }

    @Override
    public void show() {
        if (rewardedAd != null && rewardedAd.canShow()){
            rewardedAd.show();
        } else {
            // Reached when no ad exists or the SDK reports it cannot show; the host gets a decoded
            // failure message.
            adapterHost.onShowFailed(this, StringDecoder.decode(""));
        }
    }

    @Override
    public final void doLoad() {
        requestBuilder = new RewardedRequest.Builder();
        if (adapterInfo.priority != null) {
            // priority is kept in thousandths of the floor price
            requestBuilder.setPriceFloorParams(new PriceFloorParams().addPriceFloor(adapterInfo.priority.doubleValue() / 1000.0));
        }
        // The anonymous holder passes itself as this into RewardedAdListener, which reaches the
        // adapter through the holder's adapter field.
        requestBuilder.setListener(new RewardedListenerHolder(this) {
            @Override
            public void onRequestSuccess(@NonNull RewardedRequest rewardedRequest, @NonNull AuctionResult auctionResult) {
                // Proceeds only if the request still has an auction result and has not expired.
                if (rewardedRequest.getAuctionResult() != null && !rewardedRequest.isExpired()) {
                    creativeId = auctionResult.getCreativeId();
                    // Cast truncates: a price of 2.3456 gives 2345.6, stored as 2345.
                    postPriority = (int)(auctionResult.getPrice() * 1000);
                    rewardedAd = null;
                    // Without a live activity no ad is created, and the load fails with "no
                    // activity".
                    if (activityRef.get() != null) {
                        rewardedAd = new RewardedAd(activityRef.get());
                        rewardedAd.setListener(new RewardedAdListener(this));
                        rewardedAd.load(rewardedRequest);
                    } else {
                        adapterHost.onLoadFailed(MA2BidmachineAdapterRewardVideo.this, "no activity");
                    }
                } else {
                    // The request reported success but had no usable result. This is reported as a
                    // fixed code of -9999 with a decoded message.
                    JSONObject json = new JSONObject();
                    try {
                        json.put(StringDecoder.decode(""), -9999);
                        json.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    } catch (Exception ignore) {
                    }
                    adapterHost.onLoadFailed(MA2BidmachineAdapterRewardVideo.this, json.toString());
                }
            }

            @Override
            public void onRequestFailed(@NonNull RewardedRequest rewardedRequest, @NonNull BMError bmError) {
                JSONObject json = new JSONObject();
                try {
                    json.put(StringDecoder.decode(""), bmError.getCode());
                    json.put(StringDecoder.decode(""), bmError.getMessage());
                } catch (Exception ignore) {
                }
                adapterHost.onLoadFailed(MA2BidmachineAdapterRewardVideo.this, json.toString());
            }

            // Request expiry is not passed on.
            @Override
            public void onRequestExpired(@NonNull RewardedRequest rewardedRequest) {

            }
        });
        rewardedRequest = requestBuilder.build();
        // The request is sent only while an activity is available.
        if (activityRef.get() != null) {
            rewardedRequest.request(activityRef.get());
        }
    }

    @Override
    public final void initSDKWithCallback(@NonNull LoadCallback callback) {
        HashMap map = adapterInfo.info;
        if (map != null) {
            try {
                // A non-String value throws ClassCastException, which the catch below turns into a
                // false result.
                String sdkKey = (String) map.get(StringDecoder.decode(""));
                if (sdkKey == null || sdkKey.isEmpty()) {
                    // A missing or empty key fails init without calling the SDK.
                    callback.onResult(false);
                } else {
                    BidMachine.initialize(activityRef.get(), sdkKey, new InitCallback(this, callback));
                    // Test mode is switched on only after initialize has been called.
                    if (isOpenTestMode) {
                        BidMachine.setTestMode(true);
                    }
                }
            } catch (Exception e) {
                LogUtil.logErrorFormat(StringDecoder.decode(""), e.getMessage());
                callback.onResult(false);
            }
        } else {
            // No info map means no key, so init reports false.
            callback.onResult(false);
        }
    }

    @Override
    public boolean isNeedMainThreadLoad() {
        // Both thread flags return false, so neither load nor init asks for the main thread.
        return false;
    }

    @Override
    public boolean isNeedMainThreadInit() {
        return false;
    }

    @Nullable
    @Override
    public String getCreativeID() {
        return creativeId;
    }

    @Override
    public final int getPriority() {
        // A price below 0.001 truncates to 0, so the base priority is used instead.
        if (postPriority > 0) {
            return postPriority;
        }
        return super.getPriority();
    }

    // Request listener that also hands its adapter to the rewarded ad listener.
    abstract static class RewardedListenerHolder implements RewardedRequest.AdRequestListener {
        /**
         * The adapter RewardedAdListener reports against; it is fixed when the holder is built.
         */
        final MA2BidmachineAdapterRewardVideo adapter;
        protected RewardedListenerHolder(MA2BidmachineAdapterRewardVideo adapter){
            this.adapter = adapter;
        }
    }
}
