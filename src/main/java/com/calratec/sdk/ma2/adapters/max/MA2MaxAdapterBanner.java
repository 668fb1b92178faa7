package com.calratec.sdk.ma2.adapters.max;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import text.StringBuilderFactory;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.facebook.analytics.track.a_2;

import app.ads.AdapterListener;

import org.json.JSONObject;

import strings.StringDecoder;

/**
 * Loads a MAX banner. When a_2.getManT() returns 6, each load builds its own MaxAdView; otherwise
 * the view comes from MA2MaxBannerViewManager and is created and registered there only if none
 * exists. After choosing the view, doLoad sets custom data, the listener and any pending keyword,
 * clears the stored ad and error, and calls loadAd. The listener callbacks update maxAd and
 * maxError and pass events to adapterHost. getBannerView exposes the current view.
 */
public final class MA2MaxAdapterBanner extends MA2MaxAdapter {
    /**
     * Null until doLoad picks a view, and possibly a view shared through the manager rather than
     * one owned by this adapter.
     */
    public MaxAdView adView = null;
    public MA2MaxAdapterBanner(@NonNull final Activity activity,@NonNull final MA2BaseAdapter.MA2AdapterInfo info,@NonNull final AdapterListener listener) {
        super(activity, info, listener);
    }

    /**
     * No SDK setup is done here, so initialization always reports TRUE.
     */
    @Override
    public final void initSDKWithCallback(@NonNull final MA2BaseAdapter.LoadCallback callback) {
        callback.onResult(Boolean.TRUE);
    }

    @Override
    public final void doLoad() {
        // Mode 6 builds a fresh view per load. Other modes reuse the manager's view, and the
        // placement id is checked only when that view must be created.
        if (6 == a_2.getManT()) {
            if (null == adapterInfo.id || adapterInfo.id.isEmpty()) {
                final JSONObject object = new JSONObject();
                try {
                    object.put(StringDecoder.decode(""), -9999);
                    object.put(StringDecoder.decode(""), StringDecoder.decode(""));
                } catch (Exception ignore) {
                }
                adapterHost.onLoadFailed(this, object.toString());
                return;
            } else {

                adView = new MaxAdView(adapterInfo.id, activityRef.get());
                adView.setExtraParameter(StringDecoder.decode(""), StringDecoder.decode(""));
                // Automatic refresh is stopped so a new ad is fetched only by the loadAd call at
                // the end of doLoad.
                adView.stopAutoRefresh();
                adView.setExtraParameter(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        } else {
            // A reused view keeps the placement it was created with, so this adapter's id is not
            // applied to it.
            adView = MA2MaxBannerViewManager.getInstance().getMaxAdView();
            if (null == adView) {
                if (null == adapterInfo.id || adapterInfo.id.isEmpty()) {
                    final JSONObject object = new JSONObject();
                    try {
                        object.put(StringDecoder.decode(""), -9999);
                        object.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    } catch (Exception ignore) {
                    }
                    adapterHost.onLoadFailed(this, object.toString());
                    return;
                } else {
                    adView = new MaxAdView(adapterInfo.id, activityRef.get());
                    adView.setExtraParameter(StringDecoder.decode(""), StringDecoder.decode(""));
                    adView.stopAutoRefresh();
                    adView.setExtraParameter(StringDecoder.decode(""), StringDecoder.decode(""));
                    MA2MaxBannerViewManager.getInstance().addMaxAdView(adView);
                }
            }
        }
        // Custom data is set on every load, including on a reused view, so it matches the current
        // adapterUUID.
        adView.setCustomData(a_2.gMxCsDai(adapterUUID));

        // setListener replaces any earlier listener, so on a shared view the adapter that loaded
        // last receives the callbacks.
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public final void onAdLoaded(final MaxAd ad) {
                MA2MaxAdapterBanner.this.maxAd = ad;
                MA2MaxAdapterBanner.this.adapterHost.onLoaded(MA2MaxAdapterBanner.this);
            }

            @Override
            public final void onAdDisplayed(final MaxAd ad) {
            }

            @Override
            public final void onAdHidden(MaxAd ad) {
                MA2MaxAdapterBanner.this.maxAd = null;
                MA2MaxAdapterBanner.this.adapterHost.onClosed(MA2MaxAdapterBanner.this);
            }

            @Override
            public final void onAdClicked(final MaxAd ad) {
                adapterHost.onClicked(MA2MaxAdapterBanner.this);
            }

            @Override
            public final void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // The error is kept so the waterfall getters can report it. A null error throws
                // inside the try, so "{}" is sent.
                MA2MaxAdapterBanner.this.maxAd = null;
                MA2MaxAdapterBanner.this.maxError = error;
                final JSONObject object = new JSONObject();
                try {
                    object.put(StringDecoder.decode(""), error.getCode());
                    object.put(StringDecoder.decode(""), error.getMessage());
                } catch (Exception ignore) {
                }
                adapterHost.onLoadFailed(MA2MaxAdapterBanner.this, object.toString());
            }

            @Override
            public final void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                // The text is a fixed prefix, with the error message appended only when an error
                // is given.
                String msg = StringDecoder.decode("");
                if (null != error) {
                    msg = StringBuilderFactory.create(msg).append(error.getMessage()).toString();
                }
                adapterHost.onShowFailed(MA2MaxAdapterBanner.this, msg);
            }

            @Override
            public final void onAdExpanded(final MaxAd ad) {

            }

            @Override
            public final void onAdCollapsed(MaxAd ad) {
            }

        });
        // Cleared before loadAd so the getters do not report the previous load until a new
        // callback stores a result.
        maxAd = null;
        maxError = null;

        // The keyword is applied once: in mode 6 as a local extra parameter on this view,
        // otherwise through the manager. It is then cleared so later loads do not repeat it.
        if (null != keyword) {
            if (6 == a_2.getManT()) {
                adView.setLocalExtraParameter(StringDecoder.decode(""), keyword);
            } else {
                MA2MaxBannerViewManager.getInstance().setKeyWord(keyword);
            }
            keyword = null;
        }

        adView.loadAd();

    }

    @Override
    public @Nullable View getBannerView() {
        return adView;
    }

    @Override
    public void destroyBannerView() {
        // Only the standalone mode (6) builds a view per load; the other modes share the manager's
        // views.
        if (6 == a_2.getManT() && null != adView) {
            adView.destroy();
            adView = null;
        }
    }
}
