/*
 * Fetches an Amazon rewarded-video bid for one slot and reports the outcome to the host's
 * AdapterListener. The constructor fixes the video size from the activity's orientation.
 * initSDKWithCallback sets up AdRegistration from the app ID in the adapter info. doLoad then
 * either sends a DTBAdRequest or, once any instance has had a successful response, answers at once
 * from static fields. Those static fields are shared by every instance, so one success switches
 * all later loads to the cached path.
 */
package com.calratec.sdk.ma2.adapters.amazon;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.AdapterListener;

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
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.LoadCallback;
import com.calratec.sdk.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

import strings.StringDecoder;

final public class MA2AmazonAdapterRewardVideo  extends  MA2AmazonAdapter{

    // Shared by all instances: after the first successful bid, later loads reuse the cached result
    public static boolean shouldRequestAd = true;

    /**
     * Last successful response. It is written only when getManT() returns 6 and is cleared when
     * the SDK returns a null response; the cached path copies it into keyWord under the same
     * check.
     */
    public static Object cachedResponse;
    /**
     * Price string replayed by cached loads; it becomes null after a null response.
     */
    public static @Nullable String cachedKeyWordPrice = "";

    public boolean isPortrait = true;

    public MA2AmazonAdapterRewardVideo(@NonNull Activity activity, @NonNull MA2AdapterInfo adapterInfo, @NonNull AdapterListener adapterHost) {
        super(activity, adapterInfo, adapterHost);
        // Any orientation other than portrait, including undefined, is treated as landscape.
        // Rotating later does not change the requested size.
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            isPortrait = true;
        } else {
            isPortrait = false;
        }
    }

    public static AdapterListener getListener(MA2AmazonAdapterRewardVideo thiz) {
        return thiz.adapterHost;
    }

    @Override
    public final void doLoad() {
        // On the cached path no request is sent and onLoaded fires synchronously. When getManT()
        // is not 6, keyWord keeps whatever this instance already held.
        if (!shouldRequestAd) {
            if (6 == com.facebook.analytics.track.a_2.getManT()) {
                keyWord = cachedResponse;
            }
            setKeyWordPrice(cachedKeyWordPrice);
            adapterHost.onLoaded(this);
            return;
        }

        // The do/while(false) lets the missing-id branch break out after reporting failure.
        do {
            // A null or empty slot id fails at once with code -9999 and makes no network call.
            if (adapterInfo.id == null || adapterInfo.id.isEmpty()) {
                JSONObject jObj = new JSONObject();
                try {
                    jObj.put(StringDecoder.decode(""), -9999);
                    jObj.put(StringDecoder.decode(""), StringDecoder.decode(""));
                } catch(Exception e) {}
                adapterHost.onLoadFailed(this, jObj.toString());
                break;
            }
            // Create a DTBAdSize object with the slot size
            DTBAdSize size = null;

            if(isPortrait) {
                // Portrait asks for a 320x480 video slot and landscape for 480x320.
                size = new DTBAdSize.DTBVideo(320, 480, adapterInfo.id);
            } else
            {
                size = new DTBAdSize.DTBVideo(480, 320, adapterInfo.id);
            }

            // Create a DTBAdrequest object
            DTBAdRequest dtbLoader = new DTBAdRequest();
            dtbLoader.setSizes(size);

            LogUtil.logDebug(StringBuilderFactory.create(StringDecoder.decode("")).append(adapterInfo.id).toString());
            // loadAd is asynchronous, so doLoad returns before either callback runs.
            dtbLoader.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(@NonNull AdError adError) {

                    LogUtil.logDebug(StringBuilderFactory.create(StringDecoder.decode("")).append(adError.getMessage()).toString());
                    JSONObject jObj = new JSONObject();
                    try {
                        // The error code is sent as the enum's ordinal, not its name.
                        jObj.put(StringDecoder.decode(""), adError.getCode().ordinal());
                        jObj.put(StringDecoder.decode(""), adError.getMessage());
                    } catch(Exception e) {}
                    getListener(MA2AmazonAdapterRewardVideo.this).onLoadFailed(MA2AmazonAdapterRewardVideo.this, jObj.toString());
                }

                @Override
                public void onSuccess(DTBAdResponse dtbAdResponse) {
                    // A non-null response sets the static shouldRequestAd to false, so every later
                    // load from any instance takes the cached path. A null response clears the
                    // caches but still calls onLoaded and leaves shouldRequestAd as it was.
                    if (dtbAdResponse != null) {
                        shouldRequestAd = false;
                        keyWord = dtbAdResponse;
                        if (6 == com.facebook.analytics.track.a_2.getManT())
                            cachedResponse = dtbAdResponse;

                        parsePricePoints(dtbAdResponse);

                        // The price is read only after parsePricePoints has handled this response.
                        cachedKeyWordPrice = getKeyWordPrice();
                    } else {
                        keyWord = null;
                        cachedResponse = null;
                        cachedKeyWordPrice = null;
                    }
                    adapterHost.onLoaded(MA2AmazonAdapterRewardVideo.this);
                }
            });


        } while (false);

    }

    @Override
    public final void initSDKWithCallback(@NonNull LoadCallback loadCallback) {
        HashMap<String, String> info = adapterInfo.info;
        if (info != null) {
            try {
                String appID = info.get(StringDecoder.decode(""));
                if (appID == null || appID.isEmpty()) {
                    loadCallback.onResult(false);
                } else {
                    // If the activity reference has been cleared this throws, and the catch below
                    // reports false.
                    AdRegistration.getInstance(appID, activityRef.get().getApplicationContext());
                    // One flag turns on both SDK logging and test ads.
                    AdRegistration.enableLogging(isOpenTestMode);
                    AdRegistration.enableTesting(isOpenTestMode);
                    AdRegistration.useGeoLocation(true);
                    AdRegistration.setMRAIDSupportedVersions(new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")});
                    AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
                    AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
                    loadCallback.onResult(true);
                }
            } catch (Exception e) {
                // Any exception from setup is logged and reported as false.
                LogUtil.logErrorFormat(StringDecoder.decode(""), e.getMessage());
                loadCallback.onResult(false);
            }
        } else {
            loadCallback.onResult(false);
        }
    }
}
