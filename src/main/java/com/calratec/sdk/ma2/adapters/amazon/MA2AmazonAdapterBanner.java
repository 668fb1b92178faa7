/*
 * Loads 320x50 Amazon banner bids and shares the result across all banner instances through static
 * fields. The first non-null response sets needsLoad to false and stores its price, and, when
 * a_2.getManT() returns 6, the response itself, in the static cache. Every later doLoad skips the
 * network and reports a load from that cache. initSDKWithCallback reports through its callback
 * whether the app key from the adapter info could be registered with AdRegistration.
 */
package com.calratec.sdk.ma2.adapters.amazon;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import text.StringBuilderFactory;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.utils.LogUtil;

import java.util.HashMap;

import app.ads.AdapterListener;

import org.json.JSONObject;

import strings.StringDecoder;

public final class MA2AmazonAdapterBanner extends MA2AmazonAdapter {
    /**
     * Shared by every banner instance; written only when a_2.getManT() returns 6, and cleared by a
     * null response.
     */
    public static Object cachedResponse;
    @Nullable
    public static String cachedKeyWordPrice = "";
    /**
     * Starts true so the first load goes to the network; it turns false after a non-null response,
     * and nothing in this class sets it back.
     */
    public static boolean needsLoad = true;

    public MA2AmazonAdapterBanner(@NonNull Activity activity, @NonNull MA2AdapterInfo adapterInfo, @NonNull AdapterListener adapterListener) {
        super(activity, adapterInfo, adapterListener);
    }

    /**
     * Returns the given banner's host listener to callers that only hold the instance.
     */
    public static AdapterListener getAdapterHost(MA2AmazonAdapterBanner banner) {
        return banner.adapterHost;
    }

    @Override
    public final void initSDKWithCallback(@NonNull final MA2BaseAdapter.LoadCallback loadCallback) {
        HashMap info = this.adapterInfo.info;
        if (info != null) {
            try {
                String appKey = (String) info.get(StringDecoder.decode(""));
                // A missing or empty app key fails init without touching AdRegistration.
                if (appKey == null || appKey.isEmpty()) {
                    loadCallback.onResult(false);
                    return;
                }
                // Registers with the application context rather than the activity; an exception
                // here or in any setting below is logged and reported as false.
                AdRegistration.getInstance(appKey, activityRef.get().getApplicationContext());
                // Logging and testing both follow the adapter's test-mode flag.
                AdRegistration.enableLogging(isOpenTestMode);
                AdRegistration.enableTesting(isOpenTestMode);
                AdRegistration.useGeoLocation(true);
                AdRegistration.setMRAIDSupportedVersions(new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")});
                AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
                AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
                loadCallback.onResult(true);
            } catch (Exception e) {
                LogUtil.logErrorFormat(StringDecoder.decode(""), e.getMessage());
                loadCallback.onResult(false);
            }
        } else {
            loadCallback.onResult(false);
        }
    }

    @Override
    public final void doLoad() {
        if (needsLoad) {
            String slotId = this.adapterInfo.id;
            // An empty slot ID fails at once with a JSON error carrying code -9999, without
            // calling the SDK.
            if (slotId == null || slotId.isEmpty()) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(StringDecoder.decode(""), -9999);
                    jSONObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
                } catch (Exception e) {
                }
                this.adapterHost.onAdLoadFailed(this, jSONObject.toString());
                return;
            }
            DTBAdRequest dTBAdRequest = new DTBAdRequest();
            dTBAdRequest.setSizes(new DTBAdSize(320, 50, this.adapterInfo.id));
            dTBAdRequest.loadAd(new DTBAdCallback() {
                @Override
                public final void onFailure(@NonNull AdError adError) {
                    LogUtil.logDebug(StringBuilderFactory.create(StringDecoder.decode("")).append(adError.getMessage()).toString());
                    JSONObject jSONObject = new JSONObject();
                    try {
                        // The code sent on is the ordinal of the SDK's error-code enum, so its
                        // number follows that enum's declaration order.
                        jSONObject.put(StringDecoder.decode(""), adError.getCode().ordinal());
                        jSONObject.put(StringDecoder.decode(""), adError.getMessage());
                    } catch (Exception e) {
                    }
                    MA2AmazonAdapterBanner.this.adapterHost.onAdLoadFailed(MA2AmazonAdapterBanner.this, jSONObject.toString());
                }

                @Override
                public final void onSuccess(DTBAdResponse dTBAdResponse) {
                    // A null response still reports a load, but it wipes the instance and static
                    // caches first.
                    if (dTBAdResponse != null) {
                        MA2AmazonAdapterBanner.needsLoad = false;
                        MA2AmazonAdapterBanner.this.keyWord = dTBAdResponse;
                        if (6 == com.facebook.analytics.track.a_2.getManT()) {
                            MA2AmazonAdapterBanner.cachedResponse = dTBAdResponse;
                        }
                        MA2AmazonAdapterBanner.this.parsePricePoints(dTBAdResponse);
                        // Holds whatever getKeyWordPrice returns, which is the empty string if no
                        // price was ever parsed.
                        MA2AmazonAdapterBanner.cachedKeyWordPrice = MA2AmazonAdapterBanner.this.getKeyWordPrice();
                    } else {
                        MA2AmazonAdapterBanner.this.keyWord = null;
                        MA2AmazonAdapterBanner.cachedResponse = null;
                        MA2AmazonAdapterBanner.cachedKeyWordPrice = null;
                    }
                    MA2AmazonAdapterBanner.this.adapterHost.onAdLoaded(MA2AmazonAdapterBanner.this);
                }
            });
            return;
        }
        // The cached response is reused only when a_2.getManT() returns 6; otherwise keyWord keeps
        // its current value.
        if (6 == com.facebook.analytics.track.a_2.getManT()) {
            this.keyWord = cachedResponse;
        }
        setKeyWordPrice(cachedKeyWordPrice);
        // Cached loads report success synchronously, with no network call.
        this.adapterHost.onAdLoaded(this);
    }
}
