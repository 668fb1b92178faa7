/*
 * Drives an AppLovin MAX rewarded ad for one ad unit and turns its callbacks into the AdapterBase
 * events: onLoaded, onShown, onClosed, onLoadError, onShowError, onClicked, onRewarded and
 * onRewardStarted. The constructor gets the MaxRewardedAd and installs both listeners before any
 * load. load() resets the per-attempt state (currentAd, loadStartTime and a fresh sessionId) and
 * queues the actual request on TaskHandler. show() tags the display with that session id. Health
 * and revenue reports read sessionId, requestId and currentAd, so they describe whichever load and
 * show were started last.
 */
package app.adapter;

import json.AdRequestParams;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import text.StringBuilderFactory;
import text.StringConcat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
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

public final class MaxRewardAdapter extends BaseAdapter {

    public static final int TYPE_ID = 0;

    /**
     * Created once in the constructor for adUnitId and activity; every load, show and readiness
     * check goes through it.
     */
    @NonNull
    public final MaxRewardedAd rewardedAd;
    /**
     * The ad from the most recent successful load. It is null until onAdLoaded fires and is
     * cleared at the start of each load, so show() and reportAdHealth never attach a creative id
     * or revenue from an earlier ad.
     */
    @Nullable
    public MaxAd currentAd;

    public MaxRewardAdapter(@NonNull String adUnitId, @NonNull Activity activity) {
        super(adUnitId, activity);
        // Must be assigned before setupAdListeners, which sets extras and listeners on this
        // instance.
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        setupAdListeners();
    }

    @Override
    public void load() {
        // A pending amazonResponse is handed to MAX as a local extra for this one request and then
        // dropped, so a later load does not reuse it. state 2 marks that a response was attached,
        // and onAdLoaded moves it on to 3.
        if (null != amazonResponse) {
            rewardedAd.setLocalExtraParameter("amazon_ad_response", amazonResponse);
            amazonResponse = null;
            state = 2;
        }
        // Starts a new attempt: currentAd, the start time and a new random sessionId are reset
        // before anything is queued, so the queued reports below already see this attempt's
        // values.
        currentAd = null;
        loadStartTime = System.currentTimeMillis();
        sessionId = UUID.randomUUID()
                .toString();
        if (MJSDK.getIsUseAdHealth()) {
            TaskHandler.getInstance()
                    .post(() -> this.reportLoadStart());
        }
        // The reports are posted ahead of the request, so they are queued before
        // rewardedAd.loadAd() runs.
        TaskHandler.getInstance()
                .post(() -> a_2.aLdRt(3));
        TaskHandler.getInstance()
                .post(() -> loadAd());
    }

    @Override
    public void show(String requestId) {
        // Stored so the click and revenue reports, which run later from callbacks, carry the id of
        // the show that caused them.
        this.requestId = requestId;
        // The report runs later on TaskHandler and reads currentAd at that time, not at the moment
        // show() was called.
        if (MJSDK.getIsUseAdHealth()) {
            TaskHandler.getInstance()
                    .post(() -> this.reportAdHealth(requestId));
        }
        // custom data: the session id, followed by the creative id once an ad is loaded
        String sessionId = this.sessionId;
        // With sessionId "s1" and creative id "c9", the text becomes "s1,c9"; with no loaded ad it
        // stays "s1".
        if (currentAd != null)
            sessionId = StringBuilderFactory.create(StringConcat.concat(sessionId, ","))
                    .append(currentAd.getCreativeId())
                    .toString();
        // Whatever a_2.gMxCsDai returns for that text is passed as the custom data, and the empty
        // first argument means no placement name is given to showAd.
        String showExtras = a_2.gMxCsDai(sessionId);
        rewardedAd.showAd("", showExtras);
    }

    @Override
    public boolean isReady() {
        return rewardedAd.isReady();
    }

    @Override
    public void destroy() {
    }

    /**
     * Runs from the task that load() posts, after the per-attempt fields have been reset.
     */
    private void loadAd() {
        rewardedAd.loadAd();
    }

    public final void setupAdListeners() {
        // The resource is read only while MJSDK.currentActivity is set. If it is unset, or the
        // resource holds the text "null" in any letter case, no disable_b2b_ad_unit_ids extra is
        // set.
        String disableIds = null;
        if (MJSDK.currentActivity != null) {
            disableIds = MJSDK.currentActivity.getApplicationContext()
                    .getResources()
                    .getString(R.string.max_rv_disable_b2b_ad_unit_ids);
        }
        if (disableIds != null && !disableIds.equalsIgnoreCase("null")) {
            rewardedAd.setExtraParameter("disable_b2b_ad_unit_ids", disableIds);
        }
        // A single listener handles every MAX callback for this ad. Inside the lambdas, this is
        // the anonymous listener itself, so this.reportLoadedHealth and similar calls reach the
        // private helpers declared in it.
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // Saved before onLoaded() so a show requested from that callback can attach this
                // ad's creative id.
                currentAd = ad;
                // Only a load that carried an Amazon response (state 2) moves on to 3; loads
                // without one leave state as it was.
                if (2 == state) {
                    amazonResponse = null;
                    state = 3;
                }
                if (MJSDK.getIsUseAdHealth()) {
                    TaskHandler.scheduler.postDelayed(() -> this.reportLoadedHealth(ad), 0L);
                }
                // Both reports are queued with no delay, so onLoaded() below runs before either.
                // The segment name is the waterfall's test name, or empty when MAX gives no
                // waterfall.
                TaskHandler.scheduler.postDelayed(() -> {
                    String userSegmentName = "";
                    if (ad.getWaterfall() != null) {
                        userSegmentName = ad.getWaterfall()
                                .getTestName();
                    }
                    a_2.aHlMxLScTest(3, ad.getAdUnitId(), userSegmentName);
                }, 0L);
                MaxRewardAdapter.this.onLoaded();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                MaxRewardAdapter.this.onShown();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                MaxRewardAdapter.this.onClosed();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // A null MaxError still produces a load error, with code 101 and a fixed message,
                // so the adapter is told about every failed load.
                if (error != null) {
                    if (MJSDK.getIsUseAdHealth()) {
                        TaskHandler.getInstance()
                                .post(() -> this.reportLoadErrorHealth(error));
                    }
                    onLoadError(new AdError2(error.getCode(), error.getMessage()));
                } else {
                    if (MJSDK.getIsUseAdHealth()) {
                        TaskHandler.getInstance()
                                .post(() -> this.reportUnknownLoadError());
                    }
                    onLoadError(new AdError2(101, "unknown error, MaxError null"));
                }
            }

            // Used only when MAX supplies no error, so it sends the same fixed text that goes to
            // onLoadError, along with elapsedSinceLoad() as read when the task runs.
            private void reportUnknownLoadError() {
                a_2.aHlLFl(
                        sessionId, 3, adUnitId, "unknown error, MaxError null", elapsedSinceLoad()
                );
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // Same as onAdLoadFailed: a null error becomes code 101, so onShowError always
                // receives an AdError2.
                if (error != null) {
                    onShowError(new AdError2(error.getCode(), error.getMessage()));
                } else {
                    onShowError(new AdError2(101, "unknown error, MaxError null"));
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                // Revenue is multiplied by one million and truncated by the int cast. For example,
                // 0.25 becomes 250000 and 0.0000004 becomes 0. A negative revenue stays negative
                // here, while the later decimal argument is clamped to 0.0.
                int adRevenue = (int) (ad.getRevenue() * 1000000.0);

                // Each put takes the value first and the field name second, so this map carries
                // parent, parentid, name and placement.
                AdRequestParams map = new AdRequestParams();
                map.put("applovinmax", "parent");
                map.put(parentId(), "parentid");
                map.put(ad.getNetworkName(), "name");
                map.put(ad.getNetworkPlacement(), "placement");
                // The click report goes out only with ad health enabled, but onClicked() is called
                // either way.
                if (MJSDK.getIsUseAdHealth()) {
                    a_2.aHlSwCi(
                            sessionId, 3, map.toString(), adRevenue, parentId(), requestId, ad.getRevenue() > 0.0 ? ad.getRevenue() : 0.0, ad.getCreativeId());
                }
                onClicked();
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                MaxRewardAdapter.this.onRewarded();
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                MaxRewardAdapter.this.onRewardStarted();
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {

            }

            // Sends two reports for one load. a_2.aHlLSc gets the elapsed time. a_2.aHlMxLSc then
            // gets the network map, the MAX waterfall and its latency from MA2MaxAdapter, and the
            // segment name. elapsedSinceLoad() is read when the task runs, not when the callback
            // fired.
            private void reportLoadedHealth(MaxAd ad) {
                a_2.aHlLSc(
                        sessionId, 3, parentId(), false, elapsedSinceLoad());
                AdRequestParams map = new AdRequestParams();
                map.put("applovinmax", "parent");
                map.put(parentId(), "parentid");
                map.put(ad.getNetworkName(), "name");
                map.put(ad.getNetworkPlacement(), "placement");
                String userSegmentName = "";
                if (ad.getWaterfall() != null) {
                    userSegmentName = ad.getWaterfall()
                            .getTestName();
                }
                a_2.aHlMxLSc(sessionId, 3, map.toString(), parentId(), MA2MaxAdapter.getMaxWaterFall(ad), MA2MaxAdapter.getWaterFallLatencyMs(ad), ad.getAdUnitId(), userSegmentName);
            }

            // Called only with a non-null error. The map has just parent and parentid here because
            // no ad was served.
            private void reportLoadErrorHealth(MaxError error) {
                a_2.aHlLFl(
                        sessionId, 3, parentId(), error.getMessage(), elapsedSinceLoad()
                );
                AdRequestParams map = new AdRequestParams();
                map.put("applovinmax", "parent");
                map.put(parentId(), "parentid");
                a_2.aHlMxLFl(sessionId, 3, map.toString(), parentId(), MA2MaxAdapter.getMaxWaterFall(error), MA2MaxAdapter.getWaterFallLatencyMs(error));
            }
        });
        // Revenue arrives through its own listener; each non-null paid event is queued on
        // TaskHandler.scheduler and reported once.
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (null != ad) {
                    TaskHandler.scheduler.postDelayed(() -> this.reportRevenue(ad), 0L);
                }
            }

            // Sends one paid event to up to five sinks in order: the health report (ad health
            // only), the ckSdRi record (always), the ad_impression event and a second scaled
            // revenue event (both only when revenueScale is positive, the second also needing its
            // three flags and a current activity), and finally MJSDK.callbackExt when it is set.
            private void reportRevenue(MaxAd ad) {
                int adRevenue = (int) (ad.getRevenue() * 1000000.0);

                AdRequestParams map = new AdRequestParams();
                map.put("applovinmax", "parent");
                map.put(parentId(), "parentid");
                map.put(ad.getNetworkName(), "name");
                map.put(ad.getNetworkPlacement(), "placement");
                if (MJSDK.getIsUseAdHealth()) {
                    String userSegmentName = "";
                    if (ad.getWaterfall() != null) {
                        userSegmentName = ad.getWaterfall().getTestName();
                    }
                    a_2.aHlSwSc(
                            sessionId, 3, map.toString(), adRevenue, parentId(), requestId, ad.getRevenue() > 0.0 ? ad.getRevenue() : 0.0, ad.getCreativeId(),userSegmentName);
                }
                AdRequestParams adParams = new AdRequestParams();
                // If any put throws, the remaining fields are skipped, but ckSdRi is still called
                // with the fields already added.
                try {
                    adParams.put("rewardvideo", "adunit_format");
                    adParams.put(ad.getRevenue() > 0.0 ? ad.getRevenue() : 0.0, "publisher_revenue");
                    adParams.put(ad.getNetworkName(), "network_name");
                    adParams.put(ad.getAdUnitId(), "adunit_id");
                    adParams.put(c_2.getCny(), "country");
                    adParams.put(ad.getAdUnitId(), "adgroup_id");
                } catch (Exception ignored) {
                }
                a_2.getInstance().ckSdRi(adParams.toString(), 3);
                // A scale of zero or less turns off both scaled events. Otherwise revenue is
                // multiplied by it: revenue 0.5 with scale 1.5 is sent as value 0.75 and
                // publisher_revenue_micro 750000.
                float revenueScale = a_2.iCSAInEt();
                if (revenueScale > 0) {
                    try {
                        AdRequestParams map2 = new AdRequestParams();
                        map2.put("appLovin", "ad_platform");
                        map2.put(ad.getNetworkName(), "ad_source");
                        map2.put(ad.getFormat().getLabel(), "ad_format");
                        map2.put(ad.getAdUnitId(), "ad_unit_name");
                        map2.put(ad.getRevenue() * revenueScale, "value");
                        map2.put("USD", "currency");
                        e_2.fiE("ad_impression", map2.toString());
                    } catch (Exception ignored) {
                    }

                    if (MJSDK.getIsUseT() && MJSDK.getIsUseTenjinRoas() && a_2.iTjEtSVD() && MJSDK.currentActivity != null) {
                        AdRequestParams map3 = new AdRequestParams();
                        // This country comes from the AppLovin SDK configuration for the current
                        // activity's context, not from c_2.getCny() as in the other reports.
                        map3.put(AppLovinSdk.getInstance(MJSDK.currentActivity.getApplicationContext()).getConfiguration().getCountryCode(), "country");
                        map3.put(ad.getAdUnitId(), "ad_unit_id");
                        map3.put(ad.getFormat()
                                .getLabel(), "format");
                        map3.put(ad.getPlacement(), "placement");
                        map3.put(ad.getNetworkPlacement(), "network_placement");
                        map3.put(ad.getNetworkName(), "network_name");
                        map3.put(ad.getRevenuePrecision(), "revenue_precision");
                        map3.put(ad.getRevenue() * revenueScale, "revenue");
                        map3.put(ad.getRevenue() * revenueScale, "publisher_revenue_decimal");
                        map3.put(ad.getRevenue() * revenueScale * 1000000.0, "publisher_revenue_micro");
                        map3.put("USD", "ad_revenue_currency");
                        map3.put(ad.getCreativeId(), "creative_id");
                        e_2.tjAIiEe(map3.toString());
                    }
                }

                // This runs whatever revenueScale is. ecpm is revenue times 1000 as a string, so
                // revenue 0.25 gives "250.0".
                if (MJSDK.callbackExt != null) {
                    AdRequestParams map4 = new AdRequestParams();
                    map4.put(c_2.getCny(), "country");
                    map4.put(ad.getAdUnitId(), "adunit");
                    map4.put(ad.getFormat().getLabel(), "adtype");
                    map4.put(ad.getNetworkPlacement(), "placement");
                    double price = ad.getRevenue();
                    price *= 1000.0;
                    map4.put(String.valueOf(price), "ecpm");
                    MJSDK.callbackExt.onAdShown(map4.toString());
                }
            }
        });
    }

    /**
     * Runs on TaskHandler from show(). Without a loaded ad it still reports, with revenue 0, an
     * empty creative id and no name or placement fields.
     */
    private void reportAdHealth(String requestId) {
        AdRequestParams map = new AdRequestParams();
        map.put("applovinmax", "parent");
        map.put(parentId(), "parentid");
        int revenue =  0;
        String creativeId = "";
        if (currentAd != null) {
            map.put(currentAd.getNetworkName(), "name");
            map.put(currentAd.getNetworkPlacement(), "placement");
            revenue = (int) (currentAd.getRevenue() * 1000000.0);
            creativeId = currentAd.getCreativeId();
        }
        a_2.aHlSwRt(sessionId, 3, map.toString(), revenue, parentId(), requestId, creativeId);
    }

    /**
     * Uses adUnitId rather than parentId() and the sessionId that load() has just created.
     */
    private void reportLoadStart() {
        a_2.aHlLRt(
                sessionId, 3, adUnitId
        );
    }
}
