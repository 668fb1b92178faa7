/*
 * Loads Amazon video interstitial bids in a size picked from the activity's orientation and shares
 * the result across all instances through static fields. While needsLoad is true, doLoad sends a
 * request; the first non-null response sets it false and caches the price, and the response too
 * when a_2.getManT() returns 6. Every later call skips the network and reports a load from the
 * cache. initSDKWithCallback registers the app key from the adapter info with AdRegistration and
 * reports the outcome through its callback.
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

public final class MA2AmazonAdapterInterstitialVideo extends MA2AmazonAdapter {
    /**
     * Response shared by all video instances; written only when a_2.getManT() returns 6 and
     * cleared by a null response.
     */
    public static Object cachedResponse;
    @Nullable
    public static String cachedKeyWordPrice = "";
    /**
     * Guards the network request; it is set false by the first non-null response and is never set
     * back to true in this class.
     */
    public static boolean needsLoad = true;
    /**
     * Fixed at construction; rotating the device later does not change the requested video size.
     */
    public boolean isPortrait = true;

    public MA2AmazonAdapterInterstitialVideo(@NonNull Activity activity, @NonNull MA2AdapterInfo adapterInfo, @NonNull AdapterListener adapterListener) {
        super(activity, adapterInfo, adapterListener);
        // Configuration orientation 1 is portrait, so a landscape or undefined orientation gives
        // false.
        this.isPortrait = activity.getResources().getConfiguration().orientation == 1;
    }

    /**
     * Exposes the given video adapter's host listener to code holding only the instance.
     */
    public static AdapterListener getAdapterHost(MA2AmazonAdapterInterstitialVideo video) {
        return video.adapterHost;
    }

    @Override
    public final void initSDKWithCallback(@NonNull final MA2BaseAdapter.LoadCallback loadCallback) {
        HashMap info = this.adapterInfo.info;
        if (info != null) {
            try {
                String appKey = (String) info.get(StringDecoder.decode(""));
                // A missing or empty app key reports failure before any AdRegistration call.
                if (appKey == null || appKey.isEmpty()) {
                    loadCallback.onResult(false);
                    return;
                }
                // Registers against the application context; any exception here or below is logged
                // and turned into a false result.
                AdRegistration.getInstance(appKey, activityRef.get().getApplicationContext());
                // Logging and testing are both switched by the adapter's test-mode flag.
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
            // An empty slot ID fails immediately with code -9999 and never reaches the SDK.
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
            if (this.isPortrait) {
                // Portrait requests 320 wide by 480 high; landscape swaps them to 480 by 320.
                dTBAdRequest.setSizes(new DTBAdSize.DTBVideo(320, 480, this.adapterInfo.id));
            } else {
                dTBAdRequest.setSizes(new DTBAdSize.DTBVideo(480, 320, this.adapterInfo.id));
            }
            LogUtil.logDebug(StringBuilderFactory.create(StringDecoder.decode("")).append(this.adapterInfo.id).toString());
            dTBAdRequest.loadAd(new DTBAdCallback() {
                @Override
                public final void onFailure(@NonNull AdError adError) {
                    LogUtil.logDebug(StringBuilderFactory.create(StringDecoder.decode("")).append(adError.getMessage()).toString());
                    JSONObject jSONObject = new JSONObject();
                    try {
                        // The error code forwarded is the ordinal of the SDK's error-code enum, so
                        // it tracks that enum's declaration order.
                        jSONObject.put(StringDecoder.decode(""), adError.getCode().ordinal());
                        jSONObject.put(StringDecoder.decode(""), adError.getMessage());
                    } catch (Exception e) {
                    }
                    MA2AmazonAdapterInterstitialVideo.this.adapterHost.onAdLoadFailed(MA2AmazonAdapterInterstitialVideo.this, jSONObject.toString());
                }

                @Override
                public final void onSuccess(DTBAdResponse dTBAdResponse) {
                    // A null response still reports a load, but it first clears the instance and
                    // shared caches.
                    if (dTBAdResponse != null) {
                        MA2AmazonAdapterInterstitialVideo.needsLoad = false;
                        MA2AmazonAdapterInterstitialVideo.this.keyWord = dTBAdResponse;
                        if (6 == com.facebook.analytics.track.a_2.getManT()) {
                            MA2AmazonAdapterInterstitialVideo.cachedResponse = dTBAdResponse;
                        }
                        MA2AmazonAdapterInterstitialVideo.this.parsePricePoints(dTBAdResponse);
                        // Takes the instance price after parsing, which is an empty string if no
                        // price was ever parsed.
                        MA2AmazonAdapterInterstitialVideo.cachedKeyWordPrice = MA2AmazonAdapterInterstitialVideo.this.getKeyWordPrice();
                    } else {
                        MA2AmazonAdapterInterstitialVideo.this.keyWord = null;
                        MA2AmazonAdapterInterstitialVideo.cachedResponse = null;
                        MA2AmazonAdapterInterstitialVideo.cachedKeyWordPrice = null;
                    }
                    MA2AmazonAdapterInterstitialVideo.this.adapterHost.onAdLoaded(MA2AmazonAdapterInterstitialVideo.this);
                }
            });
            return;
        }
        // Only a getManT() result of 6 restores the cached response; otherwise keyWord keeps its
        // current value.
        if (6 == com.facebook.analytics.track.a_2.getManT()) {
            this.keyWord = cachedResponse;
        }
        // A null cached price leaves the instance price unchanged, because setKeyWordPrice skips
        // null.
        setKeyWordPrice(cachedKeyWordPrice);
        // The cached path reports success synchronously, with no request to the SDK.
        this.adapterHost.onAdLoaded(this);
    }
}
