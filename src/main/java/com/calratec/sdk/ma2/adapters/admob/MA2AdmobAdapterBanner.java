/*
 * Wraps an AdMob AdView as a banner adapter for the MA2BaseAdapter framework. doLoad builds the
 * view and sizes it, either from adWidth and adHeight or with an anchored adaptive size for the
 * screen width. It then attaches listeners and starts the load, and the AdListener later forwards
 * load, failure, close and click events to adapterHost. A failure before the request is sent, from
 * a missing unit id or an exception while the view is built, is reported at once with code -9999
 * in a JSON string. Paid events store their value in postPriority, and onDestroy detaches the
 * listeners and destroys the view.
 */
package com.calratec.sdk.ma2.adapters.admob;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.AdapterListener;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.LoadCallback;
import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import org.json.JSONObject;

import strings.StringDecoder;

public final class MA2AdmobAdapterBanner extends MA2BaseAdapter {
    @Nullable
    public AdView adView = null;

    public MA2AdmobAdapterBanner(@NonNull Activity act, @NonNull MA2AdapterInfo info , @NonNull AdapterListener adListener) {
        super(act, info, adListener);
    }

    /**
     * This and the next three getters all return the same adapterHost, whichever event they are
     * named for.
     */
    public static AdapterListener getClickListener(MA2AdmobAdapterBanner banner) {
        return banner.adapterHost;
    }

    public static AdapterListener getCloseListener(MA2AdmobAdapterBanner banner) {
        return banner.adapterHost;
    }

    public static AdapterListener getFailListener(MA2AdmobAdapterBanner banner) {
        return banner.adapterHost;
    }

    public static AdapterListener getLoadListener(MA2AdmobAdapterBanner banner) {
        return banner.adapterHost;
    }

    /**
     * Writes the paid-event value into postPriority, which doLoad sets to -1 before each load.
     */
    public static void setPaidValue(MA2AdmobAdapterBanner banner, int value) {
        banner.postPriority = value;
    }

    @Override
    public final void doLoad() {
        // A null or empty unit id skips every AdMob call and goes straight to the -9999 failure in
        // the else branch.
        if (adapterInfo.id != null && !adapterInfo.id.isEmpty()) {
            try {
                // init ad id
                String adId = adapterInfo.id;
                // In test mode the configured id is replaced by a decoded unit id.
                if (isOpenTestMode)
                    adId = StringDecoder.decode("");

                // create instance
                adView = new AdView(activityRef.get());
                // config basic
                adView.setAdUnitId(adId);
                // -1 in either dimension means no fixed size. Both must be set to use a fixed
                // AdSize, and the float values are truncated to int.
                if(-1F != adWidth && -1F != adHeight){
                    adView.setAdSize(new AdSize((int)adWidth,(int)adHeight));
                }else {
                    // widthPixels is in physical pixels. Dividing by density gives the dp width
                    // the adaptive size expects. For example, 1080 px at density 2.75 is 392.7,
                    // which truncates to 392 dp.
                    final float deviceWidth = activityRef.get().getApplicationContext().getResources().getDisplayMetrics().widthPixels;

                    final float density = activityRef.get().getApplicationContext().getResources().getDisplayMetrics().density;
                    final int adaptiveWidth = (int) (deviceWidth / density);
                    // AdMob picks the height for that width in the current orientation.
                    final AdSize adaptiveAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activityRef.get(), adaptiveWidth);
                    adView.setAdSize(adaptiveAdSize);
                }
                //add event listener & config basic
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        super.onAdFailedToLoad(error);
                        // The failure goes to the host as a JSON string with the AdMob code and
                        // message. If a put throws, the partly filled object is still sent.
                        JSONObject loadError = new JSONObject();
                        try {
                            loadError.put(StringDecoder.decode(""), error.getCode());
                            loadError.put(StringDecoder.decode(""), error.getMessage());
                        } catch (Exception ignored) {
                        }
                        getFailListener(MA2AdmobAdapterBanner.this).onLoadFailed(MA2AdmobAdapterBanner.this, loadError.toString());
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        getLoadListener(MA2AdmobAdapterBanner.this).onLoaded(MA2AdmobAdapterBanner.this);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        getCloseListener(MA2AdmobAdapterBanner.this).onClosed(MA2AdmobAdapterBanner.this);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        getClickListener(MA2AdmobAdapterBanner.this).onClicked(MA2AdmobAdapterBanner.this);
                    }
                });
                // Reset before the load so that a value from an earlier load is not kept until a
                // new paid event arrives.
                postPriority = -1;
                adView.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        // getValueMicros is a long in millionths of the currency unit, cast to int
                        // here. For example, 0.0025 arrives as 2500.
                        setPaidValue(MA2AdmobAdapterBanner.this, (int) adValue.getValueMicros());
                    }
                });

                // create request
                final AdRequest adRequest = new AdRequest.Builder().build();
                // load
                adView.loadAd(adRequest);

            } catch (Exception e) {
                // Exceptions from building, configuring or loading the view are logged. They are
                // then reported with code -9999 and the exception message appended to a decoded
                // text.
                LogUtil.logErrorFormat(StringDecoder.decode(""), e.getMessage());
                e.printStackTrace();
                //error
                JSONObject loadError = new JSONObject();
                try {
                    loadError.put(StringDecoder.decode(""), -9999);
                    loadError.put(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                } catch (Exception ignored) {
                }
                adapterHost.onLoadFailed(this, loadError.toString());
            }
        } else {
            // No unit id is configured, so the host gets code -9999 and a decoded message without
            // any AdMob call.
            JSONObject loadError = new JSONObject();
            try {
                loadError.put(StringDecoder.decode(""), -9999);
                loadError.put(StringDecoder.decode(""), StringDecoder.decode(""));
            } catch (Exception ignored) {
            }
            adapterHost.onLoadFailed(this, loadError.toString());
        }
    }

    @Override
    public final void initSDKWithCallback(@NonNull LoadCallback callback) {
        // No setup of its own is done, so success is reported at once on the calling thread.
        callback.onResult(true);
    }

    /**
     * Init and load are both marked for the main thread, where the AdView is created and loaded.
     */
    @Override
    public boolean isNeedMainThreadInit() {
        return true;
    }

    @Override
    public boolean isNeedMainThreadLoad() {
        return true;
    }

    @Override
    @Nullable
    public View getBannerView() {
        return adView;
    }

    @Nullable
    @Override
    public String getCreativeID() {
        // getResponseInfo can return null, for example before any response has arrived, so either
        // check can lead to null.
        if (adView != null) {
            final ResponseInfo info = adView.getResponseInfo();
            if (info != null) {
                return info.getResponseId();
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Listeners are cleared before destroy so that no late event reaches this adapter. Nulling
        // the field makes getBannerView return null.
        if (adView != null) {
            adView.setAdListener(null);
            adView.setOnPaidEventListener(null);
            adView.destroy();
            adView = null;
        }
    }
}
