/*
 * Adapts an AppLovin MaxInterstitialAd to the BaseAdapter interface and reports its lifecycle.
 * load attaches any pending amazonAdResponse and resets the per-load state: currentAd,
 * loadStartTime and a fresh requestId. It then queues TaskHandler tasks that report the start and
 * call loadAd. The MaxAdListener stores the loaded ad, advances bidState and forwards each event
 * to the matching BaseAdapter hook; when ad health is on, it also sends health records keyed by
 * requestId. show builds custom data from requestId and the ad's creative id. The revenue listener
 * posts one task per paid ad that sends several revenue records and an optional MJSDK.callbackExt
 * notice.
 */
package ads.interstitial;

import json.AdRequestParams;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.calratec.sdk.R;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapter;
import com.facebook.analytics.track.a_2;
import com.facebook.analytics.track.c_2;
import com.facebook.analytics.track.e_2;

import java.util.UUID;

import util.TaskHandler;
import mediation.AdError2;

public final class MaxInterstitialAdapter extends BaseInterstitialAdapter {
    /**
     * Created once in the constructor and used by every load, show and release.
     */
    @NonNull
    public final MaxInterstitialAd interstitialAd;
    /**
     * Holds the ad from the latest successful load. load clears it, so it stays null from a new
     * request until that request's onAdLoaded, and after a failed load.
     */
    @Nullable
    public MaxAd currentAd;

    public MaxInterstitialAdapter(@NonNull String unitId, @NonNull Activity activity) {
        super(unitId, activity);
        this.interstitialAd = new MaxInterstitialAd(unitId, activity);
        setupListeners();
    }

    @Override
    public final void show(String poserId) {
        // Kept in a field so the later click and revenue records can include the same poserId.
        this.poserId = poserId;
        // The health task reads currentAd (once) and requestId when it runs, not when it is posted.
        if (MJSDK.getIsUseAdHealth()) TaskHandler.getInstance().execute(() -> reportHealthEvent(poserId));

        // Custom data joins requestId and the creative id with a comma, so requestId r1 and
        // creative c9 give r1,c9. With no currentAd it is the requestId alone. The result is
        // passed through a_2.gMxCsDai.
        String newId = currentAd != null ? requestId + "," + currentAd.getCreativeId() : requestId;
        interstitialAd.showAd("", a_2.gMxCsDai(newId));
    }

    @Override
    public final void release() {
        interstitialAd.destroy();
    }

    @Override
    public final boolean isReady() {
        return this.interstitialAd.isReady();
    }

    private void reportLoadStart() {
        a_2.aHlLRt(requestId, 2, unitId);
    }

    /**
     * cpm is revenue in millionths truncated to int, so revenue 0.25 gives 250000. With no current
     * ad, cpm stays 0, creativeId stays empty and only the parent fields are sent.
     */
    private void reportHealthEvent(String poserId) {
        String health_str = requestId;
        int newCpm = 0;
        String creativeId = "";
        AdRequestParams params = new AdRequestParams();
        params.put("applovinmax", "parent");
        params.put(getParentId(), "parentid");
        // Read once: a load on the main thread may clear currentAd while this task runs.
        MaxAd ad = currentAd;
        if (ad != null) {
            params.put(ad.getNetworkName(), "name");
            params.put(ad.getNetworkPlacement(), "placement");
            newCpm = (int) (ad.getRevenue() * 1000000.0f);
            creativeId = ad.getCreativeId();
        }

        a_2.aHlSwRt(health_str, 2, params.toString(), newCpm, getParentId(), poserId, creativeId);
    }

    @Override
    public final void load() {
        // A pending amazonAdResponse is used by one load only. It is attached as a local extra
        // parameter and cleared, and bidState is set to 2 until onAdLoaded moves it to 3.
        if (amazonAdResponse != null) {
            interstitialAd.setLocalExtraParameter("amazon_ad_response", amazonAdResponse);
            amazonAdResponse = null;
            bidState = 2;
        }
        // Cleared before the new request so that show does not pair the new requestId with the
        // previous ad's creative id.
        currentAd = null;
        loadStartTime = System.currentTimeMillis();
        // Each load gets a new random requestId, which the load, show, click and revenue records
        // share. Tasks read the field when they run, so a later load changes the id they use.
        requestId = UUID.randomUUID().toString();
        if (MJSDK.getIsUseAdHealth())
            TaskHandler.getInstance().execute(() -> reportLoadStart());

        // startLoad is queued after the start reports, so loadAd runs inside a TaskHandler task
        // rather than directly in load.
        TaskHandler.getInstance().execute(() -> a_2.aLdRt(2));
        TaskHandler.getInstance().execute(() -> startLoad());
    }

    private void startLoad() {
        interstitialAd.loadAd();
    }

    public final void setupListeners() {
        // The value comes from a string resource and is read only when an activity is current. It
        // is skipped if the resource is null or reads null in any letter case, such as NULL.
        String maxInterDisableB2BIds = null;
        if(MJSDK.currentActivity != null)
            maxInterDisableB2BIds = MJSDK.currentActivity.getApplicationContext().getResources().getString(R.string.max_inter_disable_b2b_ad_unit_ids);
        if (maxInterDisableB2BIds != null && !maxInterDisableB2BIds.equalsIgnoreCase("null"))
            interstitialAd.setExtraParameter("disable_b2b_ad_unit_ids", maxInterDisableB2BIds);

        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public final void onAdLoaded(MaxAd ad) {
                // Stored before onLoaded, so a show started from that hook can add the creative id
                // to its custom data.
                currentAd = ad;
                if (2 == bidState) {
                    amazonAdResponse = null;
                    bidState = 3;
                }
                // Both posted tasks capture this ad rather than currentAd, so a later load cannot
                // change what they report.
                if (MJSDK.getIsUseAdHealth())
                    TaskHandler.worker.postDelayed(() -> trackLoaded(ad), 0);

                //-- get testName --
                TaskHandler.worker.postDelayed(() -> {
                    String testName = "";
                    if (ad.getWaterfall() != null)
                        testName = ad.getWaterfall().getTestName();
                    a_2.aHlMxLScTest(2, ad.getAdUnitId(), testName);
                },0);

                MaxInterstitialAdapter.this.onLoaded();
            }

            @Override
            public final void onAdLoadFailed(String adUnitId, MaxError error) {
                // Each failure path calls onLoadFailed once and returns. A null MaxError is
                // reported with code 101 and a fixed message.
                if (error != null) {
                    if (MJSDK.getIsUseAdHealth())
                        TaskHandler.getInstance().execute(() -> trackLoadError(error));

                    MaxInterstitialAdapter.this.onLoadFailed(new AdError2(error.getCode(), error.getMessage()));
                    return;
                }
                if (MJSDK.getIsUseAdHealth())
                    TaskHandler.getInstance().execute(() -> trackUnknownLoadError());

                MaxInterstitialAdapter.this.onLoadFailed(new AdError2(101, "unknown error, MaxError null"));
            }

            @Override
            public final void onAdDisplayed(MaxAd ad) {
                MaxInterstitialAdapter.this.onDisplayed();
            }

            @Override
            public final void onAdHidden(MaxAd ad) {
                MaxInterstitialAdapter.this.onClosed();
            }

            @Override
            public final void onAdClicked(MaxAd ad) {
                // The click record is built on every click but sent only when ad health is on. cpm
                // is revenue times 1000000, truncated. The revenue argument turns negative values
                // into 0. onClicked runs in every case.
                int newCpm = (int) (ad.getRevenue() * 1000000.0f);
                AdRequestParams params = new AdRequestParams();
                params.put("applovinmax", "parent");
                params.put(getParentId(), "parentid");
                params.put(ad.getNetworkName(), "name");
                params.put(ad.getNetworkPlacement(), "placement");
                if (MJSDK.getIsUseAdHealth())
                    a_2.aHlSwCi(requestId, 2, params.toString(), newCpm, getParentId(), poserId, ad.getRevenue() > 0 ? ad.getRevenue() : 0, ad.getCreativeId());
                onClicked();
            }

            @Override
            public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // Uses the same fallback as load failures: without a MaxError, onShowFailed gets
                // code 101.
                if (error != null)
                    onShowFailed(new AdError2(error.getCode(), error.getMessage()));
                else
                    onShowFailed(new AdError2(101, "unknown error, MaxError null"));
            }

            // Sends two failure records for the current requestId. The second adds the waterfall
            // and its latency, which MA2MaxAdapter takes from the error.
            private void trackLoadError(MaxError error) {
                a_2.aHlLFl(requestId, 2, getParentId(), error.getMessage(), getLoadDuration());
                AdRequestParams params = new AdRequestParams();
                params.put("applovinmax", "parent");
                params.put(getParentId(), "parentid");
                a_2.aHlMxLFl(requestId, 2, params.toString(), getParentId(), MA2MaxAdapter.getMaxWaterFall(error), MA2MaxAdapter.getWaterFallLatencyMs(error));
            }

            private void trackLoaded(MaxAd ad) {
                // Mirrors trackLoadError but also carries the ad's network, placement, unit id and
                // waterfall test name. The test name stays empty when the ad has no waterfall.
                a_2.aHlLSc(requestId, 2, getParentId(), false, getLoadDuration());
                AdRequestParams params = new AdRequestParams();
                params.put("applovinmax", "parent");
                params.put(getParentId(), "parentid");
                params.put(ad.getNetworkName(), "name");
                params.put(ad.getNetworkPlacement(), "placement");
                String testName = "";
                if (ad.getWaterfall() != null)
                    testName = ad.getWaterfall().getTestName();
                a_2.aHlMxLSc(requestId, 2, params.toString(), getParentId(), MA2MaxAdapter.getMaxWaterFall(ad), MA2MaxAdapter.getWaterFallLatencyMs(ad), ad.getAdUnitId(), testName);
            }

            private void trackUnknownLoadError() {
                // Unlike trackLoadError, this record passes unitId where the others pass
                // getParentId().
                a_2.aHlLFl(requestId, 2, unitId, "unknown error, MaxError null", getLoadDuration());
            }
        });

        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public final void onAdRevenuePaid(final MaxAd ad) {
                // Null ads are dropped; otherwise all revenue reporting for the ad runs in one
                // task on TaskHandler.worker.
                if (ad != null)
                    TaskHandler.worker.postDelayed(() -> trackRevenue(ad), 0);
            }

            //----------------- report events ---------------------------------------------
            private void reportAdjustAdRevenue(MaxAd maxAd) {
                //-- adjust revenue --
                AdRequestParams param = new AdRequestParams();

                try {
                    param.put("interstitial", "adunit_format");
                    // Negative revenue is clamped to 0, and adgroup_id is also filled with the ad
                    // unit id. A failing put is swallowed, and the record is still sent.
                    param.put(maxAd.getRevenue() > 0 ? maxAd.getRevenue() : 0, "publisher_revenue");
                    param.put(maxAd.getNetworkName(), "network_name");
                    param.put(maxAd.getAdUnitId(), "adunit_id");
                    param.put(c_2.getCny(), "country");
                    param.put(maxAd.getAdUnitId(), "adgroup_id");
                } catch (Exception e) {
                }

                a_2.getInstance().ckSdRi(param.toString(), 3);
            }

            private void reportFirebaseEvent(MaxAd maxAd) {
                //---------- firebase revenue -------------------------------------
                float revenueFactor = a_2.iCSAInEt();
                // Sent only for a positive factor. value is revenue times factor, so revenue 0.5
                // with factor 2 gives 1.0.
                if (revenueFactor > 0) {
                    AdRequestParams params = new AdRequestParams();
                    try {
                        params.put("appLovin", "ad_platform");
                        params.put(maxAd.getNetworkName(), "ad_source");
                        params.put(maxAd.getFormat().getLabel(), "ad_format");
                        params.put(maxAd.getAdUnitId(), "ad_unit_name");
                        params.put(maxAd.getRevenue() * revenueFactor, "value");
                        params.put("USD", "currency");
                        e_2.fiE("ad_impression", params.toString());
                    } catch (Exception e) {
                    }
                }
            }

            private void reportTenjinEvent(MaxAd maxAd) {
                //------ tenjin -------------------------------------------------
                float revenueFactor = a_2.iCSAInEt();
                // Needs a positive factor, three flags and a current activity for the country
                // code. The micro amount is the scaled revenue times 1000000, so 1.0 gives
                // 1000000.
                if (revenueFactor > 0 && MJSDK.getIsUseT() && MJSDK.getIsUseTenjinRoas() && a_2.iTjEtSVD()) {
                    if (MJSDK.currentActivity != null) {
                        AdRequestParams params = new AdRequestParams();
                        params.put(AppLovinSdk.getInstance(MJSDK.currentActivity.getApplicationContext()).getConfiguration().getCountryCode(), "country");
                        params.put(maxAd.getAdUnitId(), "ad_unit_id");
                        params.put(maxAd.getFormat().getLabel(), "format");
                        params.put(maxAd.getPlacement(), "placement");
                        params.put(maxAd.getNetworkPlacement(), "network_placement");
                        params.put(maxAd.getNetworkName(), "network_name");
                        params.put(maxAd.getRevenuePrecision(), "revenue_precision");
                        params.put(maxAd.getRevenue() * revenueFactor, "revenue");
                        params.put(maxAd.getRevenue() * revenueFactor, "publisher_revenue_decimal");
                        params.put((maxAd.getRevenue() * revenueFactor) * 1000000L, "publisher_revenue_micro");
                        params.put("USD", "ad_revenue_currency");
                        params.put(maxAd.getCreativeId(), "creative_id");
                        e_2.tjAIiEe(params.toString());
                    }
                }
            }

            private void trackRevenue(MaxAd maxAd) {
                // The health record comes first if enabled, then the three revenue records, then
                // the callbackExt notice. All of them read the same MaxAd.
                int newCpm = (int) (maxAd.getRevenue() * 1000000.0f);
                AdRequestParams params = new AdRequestParams();
                params.put("applovinmax", "parent");
                params.put(getParentId(), "parentid");
                params.put(maxAd.getNetworkName(), "name");
                params.put(maxAd.getNetworkPlacement(), "placement");
                if (MJSDK.getIsUseAdHealth()) {
                    String testName = "";
                    if (maxAd.getWaterfall() != null)
                        testName = maxAd.getWaterfall().getTestName();
                    a_2.aHlSwSc(requestId, 2, params.toString(), newCpm, getParentId(), poserId, maxAd.getRevenue() > 0 ? maxAd.getRevenue() : 0, maxAd.getCreativeId(), testName);
                }
                //--------- for adjust----------------------------------------
                reportAdjustAdRevenue(maxAd);
                //------------ for firebase ---------------------------------------
                reportFirebaseEvent(maxAd);
                //------------ for tenjin ---------------------------------------
                reportTenjinEvent(maxAd);
                //--------- for call back ---------------------------------------------
                if (MJSDK.callbackExt != null) {
                    AdRequestParams callbackParams = new AdRequestParams();
                    callbackParams.put(c_2.getCny(), "country");
                    callbackParams.put(maxAd.getAdUnitId(), "adunit");
                    callbackParams.put(maxAd.getFormat().getLabel(), "adtype");
                    callbackParams.put(maxAd.getNetworkPlacement(), "placement");
                    // ecpm is revenue per thousand, sent as a string: revenue 0.5 gives 500.0.
                    callbackParams.put(String.valueOf(maxAd.getRevenue() * 1000D), "ecpm");
                    MJSDK.callbackExt.onAdShown(callbackParams.toString());
                }
            }
        });
    }
}
