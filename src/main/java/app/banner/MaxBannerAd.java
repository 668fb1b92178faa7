/*
 * Wraps a MaxAdView as a BannerAdBase: the constructor creates the view, and setupListeners
 * configures it and attaches an ad listener and a revenue listener. Load results set the loaded
 * flag that isReady returns, move extra data from state 2 to 3, and are forwarded through the
 * inherited fire methods, partly via the static notify helpers. Load, failure and revenue
 * reporting to a_2, e_2 and MJSDK.callbackExt is queued on TaskHandler rather than run inside the
 * callbacks. Extra data reaches the view as a local extra parameter either at once through
 * applyExtraData or on the next loadAd; each path clears extraData and sets state 2.
 */
package app.banner;

import json.AdRequestParams;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapter;
import com.facebook.analytics.track.a_2;
import com.facebook.analytics.track.c_2;
import com.facebook.analytics.track.e_2;

import util.TaskHandler;

import mediation.AdError2;

public final class MaxBannerAd extends BannerAdBase {

    public final void setupListeners() {
        final MaxAdView adView = (MaxAdView) this.adView;
        if (adView != null) {
            // Adaptive sizing is switched on and a_2.gMxCsDa is attached as custom data before the
            // listeners are set, so the first load already carries both.
            adView.setExtraParameter("adaptive_banner", "true");
            adView.setCustomData(a_2.gMxCsDa());
            adView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    // loaded is set first so isReady already returns true when listeners hear
                    // fireLoaded.
                    loaded = true;
                    // Data pushed onto the view (state 2) counts as used by this load, so it is
                    // dropped and state becomes 3.
                    if (2 == state) {
                        extraData = null;
                        state = 3;
                    }
                    // The ad-health report is built only when MJSDK enables it, while the
                    // test-name report and a_2.aLdRt(1) are queued on every load.
                    if (MJSDK.getIsUseAdHealth()) {
                        TaskHandler.INSTANCE.postDelayed(() -> {
                            logImpression(ad);
                        }, 0L);
                    }
                    TaskHandler.INSTANCE.postDelayed(() -> {
                        String strTestName = "";
                        // The waterfall can be null, in which case an empty test name is sent.
                        if (ad.getWaterfall() != null) {
                            strTestName = ad.getWaterfall().getTestName();
                        }
                        a_2.aHlMxLScTest(1, ad.getAdUnitId(), strTestName);
                    }, 0L);
                    TaskHandler.INSTANCE.postDelayed(() -> {
                        a_2.aLdRt(1);
                    }, 0L);
                    fireLoaded();
                }

                private void logImpression(MaxAd ad) {
                    // Sends a summary record, then a params JSON with the fixed applovinmax
                    // parent, the parent id, network name and network placement, together with the
                    // waterfall and its latency from MA2MaxAdapter, and finally the revenue.
                    a_2.aHlLSc("", 1, getParentId(), false, getBannerLoadTime());
                    AdRequestParams params = new AdRequestParams();
                    params.put("applovinmax", "parent");
                    params.put(getParentId(), "parentid");
                    params.put(ad.getNetworkName(), "name");
                    params.put(ad.getNetworkPlacement(), "placement");
                    String strTestName = "";
                    if (ad.getWaterfall() != null) {
                        strTestName = ad.getWaterfall().getTestName();
                    }
                    // Export waterfall
                    a_2.aHlMxLSc("", 1, params.toString(),
                            getParentId(), MA2MaxAdapter.getMaxWaterFall(ad),
                            MA2MaxAdapter.getWaterFallLatencyMs(ad),
                            ad.getAdUnitId(), strTestName);
                    // Export revenue
                    int nRevenueInMicro = (int) (ad.getRevenue() * 1000000);
                    String strCreativeId = ad.getCreativeId();
                    // Revenue goes out in micros truncated to int; for example 0.25 becomes
                    // 250000.
                    a_2.aHlSwRt("", 1, params.toString(),
                            nRevenueInMicro, getParentId(), placementId, strCreativeId);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    // A failure clears loaded, so isReady reports false until the next successful
                    // load.
                    loaded = false;
                    // a_2.aLdRt(1) is queued on failure as well as on success.
                    TaskHandler.get().post(() -> {
                        a_2.aLdRt(1);
                    });
                    // A null MaxError is turned into code 101 with a fixed message, so both
                    // branches hand listeners an AdError2.
                    if (error != null) {
                        if (MJSDK.getIsUseAdHealth()) {
                            TaskHandler.get().post(() -> {
                                logLoadError(error);
                            });
                        }
                        notifyLoadError(MaxBannerAd.this, new AdError2(error.getCode(), error.getMessage()));
                    } else {
                        if (MJSDK.getIsUseAdHealth()) {
                            TaskHandler.get().post(() -> {
                                logUnknownLoadError();
                            });
                        }
                        notifyLoadUnknownError(MaxBannerAd.this, new AdError2(101,
                                "unknown error, MaxError null"));
                    }
                }

                private void logLoadError(MaxError error) {
                    // Failure counterpart of logImpression: a summary with the error message and
                    // load time, then the parent JSON with the waterfall and latency taken from
                    // the error.
                    a_2.aHlLFl("", 1, getParentId(), error.getMessage(), getBannerLoadTime());
                    AdRequestParams params = new AdRequestParams();
                    params.put("applovinmax", "parent");
                    params.put(getParentId(), "parentid");
                    a_2.aHlMxLFl("", 1, params.toString(),
                            getParentId(), MA2MaxAdapter.getMaxWaterFall(error),
                            MA2MaxAdapter.getWaterFallLatencyMs(error));
                }

                private void logUnknownLoadError() {
                    // With no MaxError only the summary is sent, keyed by the ad unit id instead
                    // of getParentId.
                    a_2.aHlLFl("", 1, adUnitId, "unknown error, MaxError null", getBannerLoadTime());
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    // Display failures get the same null handling as load failures, with code 101.
                    if (error != null) {
                        notifyDisplayError(MaxBannerAd.this, new AdError2(error.getCode(), error.getMessage()));
                    } else {
                        notifyDisplayUnknownError(MaxBannerAd.this, new AdError2(101,
                                "unknown error, MaxError null"));
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    fireDisplayed();
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    fireHidden();
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    // The click record carries revenue twice, as truncated micros and as a decimal
                    // floored at 0, so a revenue of -1 goes out as -1000000 micros and 0.
                    int nRevenueInMicro = (int) (ad.getRevenue() * 1000000);
                    AdRequestParams params = new AdRequestParams();
                    params.put("applovinmax", "parent");
                    params.put(getParentId(), "parentid");
                    params.put(ad.getNetworkName(), "name");
                    params.put(ad.getNetworkPlacement(), "placement");
                    if (MJSDK.getIsUseAdHealth()) {
                        double dRevenue = 0;
                        if (ad.getRevenue() > 0) {
                            dRevenue = ad.getRevenue();
                        }
                        a_2.aHlSwCi("", 1, params.toString(),
                                nRevenueInMicro, getParentId(), placementId,
                                dRevenue, ad.getCreativeId());
                    }
                    // The click is forwarded whether or not the ad-health record was sent.
                    notifyClicked(MaxBannerAd.this);
                }

                // Expand and collapse events are not forwarded from this view.
                @Override
                public void onAdExpanded(MaxAd ad) {
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                }
            });
            adView.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(@Nullable MaxAd ad) {
                    // A null ad is ignored; otherwise the report is queued on TaskHandler.
                    if (ad != null) {
                        TaskHandler.INSTANCE.postDelayed(() -> {
                            logRevenue(ad);
                        }, 0L);
                    }
                }

                private void logRevenue(MaxAd ad) {
                    int nRevenueInMicro = (int) (ad.getRevenue() * 1000000);
                    AdRequestParams params = new AdRequestParams();
                    params.put("applovinmax", "parent");
                    params.put(getParentId(), "parentid");
                    params.put(ad.getNetworkName(), "name");
                    params.put(ad.getNetworkPlacement(), "placement");
                    // Export revenue
                    if (MJSDK.getIsUseAdHealth()) {
                        double dRevenue = 0;
                        if (ad.getRevenue() > 0) {
                            dRevenue = ad.getRevenue();
                        }
                        String strTestName = "";
                        if (ad.getWaterfall() != null) {
                            strTestName = ad.getWaterfall().getTestName();
                        }

                        a_2.aHlSwSc("", 1, params.toString(),
                                nRevenueInMicro, getParentId(), placementId,
                                dRevenue, ad.getCreativeId(),
                                strTestName);
                    }

                    // Values precede their field names in these put calls, and adgroup_id repeats
                    // the ad unit id; a throwing put only stops the filling, the record is still
                    // sent.
                    AdRequestParams jsonParams = new AdRequestParams();
                    try {
                        jsonParams.put("banner", "adunit_format");
                        jsonParams.put(ad.getRevenue() > 0 ? ad.getRevenue() : 0, "publisher_revenue");
                        jsonParams.put(ad.getNetworkName(), "network_name");
                        jsonParams.put(ad.getAdUnitId(), "adunit_id");
                        jsonParams.put(c_2.getCny(), "country");
                        jsonParams.put(ad.getAdUnitId(), "adgroup_id");
                    } catch (Exception e) {
                        // noop
                    }
                    // This record is passed with 3, where MA2RevenueListener passes a_2.getManT().
                    a_2.getInstance().ckSdRi(jsonParams.toString(), 3);

                    // ROAS
                    float rate = a_2.iCSAInEt();
                    // The rate from a_2.iCSAInEt scales the revenue; at zero or below the
                    // ad_impression event and the second record are skipped. For example revenue
                    // 0.01 at rate 2 gives value 0.02.
                    if (rate > 0) {
                        AdRequestParams roasParams = new AdRequestParams();
                        try {
                            roasParams.put("appLovin", "ad_platform");
                            roasParams.put(ad.getNetworkName(), "ad_source");
                            roasParams.put(ad.getFormat().getLabel(), "ad_format");
                            roasParams.put(ad.getAdUnitId(), "ad_unit_name");
                            roasParams.put(ad.getRevenue() * rate, "value");
                            roasParams.put("USD", "currency");
                            e_2.fiE("ad_impression", roasParams.toString());
                        } catch (Exception ex) {
                            // noop
                        }

                        if (MJSDK.getIsUseT() && MJSDK.getIsUseTenjinRoas() && a_2.iTjEtSVD()) {
                            // The country code needs the current activity's application context,
                            // so that record is skipped while none is set.
                            if (MJSDK.currentActivity != null) {
                                AdRequestParams tjParams = new AdRequestParams();
                                tjParams.put(AppLovinSdk.getInstance(MJSDK.currentActivity
                                        .getApplicationContext())
                                        .getConfiguration().getCountryCode(), "country");//"country":"<ISO alpha-2 country code>",
                                tjParams.put(ad.getAdUnitId(), "ad_unit_id");//"ad_unit_id":"<AppLovin MAX ad unit ID>",
                                tjParams.put(ad.getFormat().getLabel(), "format");//"format":"<AppLovin MAX impression format>",
                                tjParams.put(ad.getPlacement(), "placement");//"placement":"<AppLovin MAX placement>",
                                tjParams.put(ad.getNetworkPlacement(), "network_placement");//"network_placement":"<Network placement ID>",
                                tjParams.put(ad.getNetworkName(), "network_name");//"network_name":"<AppLovin MAX network name>",
                                tjParams.put(ad.getRevenuePrecision(), "revenue_precision");//"revenue_precision":"<AppLovin reported revenue precision>",
                                tjParams.put(ad.getRevenue() * rate, "revenue");
                                tjParams.put(ad.getRevenue() * rate, "publisher_revenue_decimal");
                                // publisher_revenue_micro is the scaled revenue times one million,
                                // so 0.02 becomes 20000.
                                tjParams.put(ad.getRevenue() * rate * 1000000, "publisher_revenue_micro");
                                tjParams.put("USD", "ad_revenue_currency");
                                tjParams.put(ad.getCreativeId(), "creative_id");
                                e_2.tjAIiEe(tjParams.toString());
                            }

                        }
                    }
                    // MJSDK.callbackExt, when set, hears of every paid impression regardless of
                    // the rate; ecpm is revenue times 1000 as a string, so 0.002 gives "2.0".
                    if (MJSDK.callbackExt != null) {
                        AdRequestParams callbackParams = new AdRequestParams();
                        callbackParams.put(c_2.getCny(), "country");
                        callbackParams.put(ad.getAdUnitId(), "adunit");
                        callbackParams.put(ad.getFormat().getLabel(), "adtype");
                        callbackParams.put(ad.getNetworkPlacement(), "placement");
                        callbackParams.put(String.valueOf(ad.getRevenue() * 1000), "ecpm");
                        MJSDK.callbackExt.onAdShown(callbackParams.toString());
                    }
                }
            });
        }
    }

    @Override
    public final void startRefresh() {
        MaxAdView adView = (MaxAdView) this.adView;
        if (adView != null) {
            // The pause extra parameter is set to false before auto refresh restarts, and to true
            // in stopRefresh before it stops.
            adView.setExtraParameter("allow_pause_auto_refresh_immediately", "false");
            adView.startAutoRefresh();
        }
    }

    @Override
    public final void stopRefresh() {
        final MaxAdView adView = (MaxAdView) this.adView;
        if (adView != null) {
            adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            adView.stopAutoRefresh();
        }
    }

    @Override
    public final void loadAd() {
        final MaxAdView adView = (MaxAdView) this.adView;
        if (adView != null) {
            // Store the extra data to be given to AppLovinSDK amazon extension before loading the ad
            if (null != extraData) {
                // Attached only if applyExtraData has not already pushed and cleared it;
                // afterwards state is 2, and the load itself is posted through TaskHandler.get().
                adView.setLocalExtraParameter("amazon_ad_response", extraData);
                extraData = null;
                state = 2;
            }
            TaskHandler.get().post(() -> {
                adView.loadAd();
            });
        } else {
            // Code 102 reports a missing view, as after postRelease has cleared adView.
            fireLoadError(new AdError2(102, "null MaxAdView"));
        }
    }

    @Override
    public final boolean isReady() {
        // Readiness is only the loaded flag, set by the load callbacks or setLoaded.
        return loaded;
    }

    @Override
    public final void destroyView(@NonNull View view) {
        ((MaxAdView) view).destroy();
    }

    /**
     * Same effect as the base version: the data is stored and state set to 1 without touching the
     * view.
     */
    @Override
    public final void storeExtraData(@Nullable Object extraData) {
        this.extraData = extraData;
        this.state = 1;
    }

    @Override
    public final void applyExtraData(@Nullable Object extraData) {
        // The base call stores the data with state 1; when a view exists the data is pushed at
        // once, cleared and state moves to 2, so a following loadAd finds nothing left to attach.
        super.applyExtraData(extraData);
        final MaxAdView adView = (MaxAdView) this.adView;
        if (adView != null && null != this.extraData) {
            adView.setLocalExtraParameter("amazon_ad_response", this.extraData);
            this.extraData = null;
            this.state = 2;
        }
    }

    /**
     * Written by onAdLoaded, onAdLoadFailed and setLoaded in this file.
     */
    public boolean loaded = false;

    /**
     * These static helpers let the anonymous listeners reach the fire methods of the outer
     * MaxBannerAd; the unknown-error variants behave exactly like their plain counterparts.
     */
    public static void notifyClicked(MaxBannerAd ad) {
        ad.fireClicked();
    }

    public static void notifyLoadError(MaxBannerAd ad, AdError2 error) {
        ad.fireLoadError(error);
    }

    public static void setLoaded(MaxBannerAd ad, boolean loaded) {
        ad.loaded = loaded;
    }

    public static void notifyLoadUnknownError(MaxBannerAd ad, AdError2 error) {
            ad.fireLoadError(error);
    }

    public static void notifyDisplayError(MaxBannerAd ad, AdError2 error) {
        ad.fireDisplayError(error);
    }

    public static void notifyDisplayUnknownError(MaxBannerAd ad, AdError2 error) {
        ad.fireDisplayError(error);
    }

    /**
     * The view is created with the same ad unit id, and listeners are attached before the
     * constructor returns.
     */
    public MaxBannerAd(@NonNull String adUnitId, @NonNull Activity activity) {
        super(adUnitId, activity, new MaxAdView(adUnitId, activity));
        setupListeners();
    }
}
