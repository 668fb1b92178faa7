/*
 * Turns a recorded impression into revenue reports. onImpressionRecorded treats the BannerResult
 * as a WaterfallLoader and posts one task to TaskHandler.worker. That task reads the loader's
 * price, network, unit id, adapter id and creative id, and sends a JSON record through
 * a_2.getInstance().ckSdRi. Only when a_2.iCSAInEt() returns a positive factor does it also send
 * an ad_impression event with e_2.fiE. With further MJSDK and a_2 flags set and a current
 * activity, it sends a third record with e_2.tjAIiEe.
 */
package ads.interstitial;

import json.AdRequestParams;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinSdk;
import com.calratec.sdk.base.MJSDK;
import com.facebook.analytics.track.a_2;
import com.facebook.analytics.track.c_2;
import com.facebook.analytics.track.e_2;

import callback.BannerCallback;
import callback.BannerResult;

import app.ads.WaterfallLoader;

import org.json.JSONObject;

import util.TaskHandler;

public final class ImpressionListener implements BannerCallback {
    @Override
    public final void onImpressionRecorded(@NonNull BannerResult baseAd) {
        // Zero delay still defers the work: the callback returns at once, and the getters are read
        // later when the task runs on TaskHandler.worker.
        TaskHandler.worker.postDelayed(() -> {
            JSONObject param1 = new JSONObject();
            // A failing put is swallowed, and the record is still sent with whatever fields were
            // added before it.
            try {
                param1.put("adunit_format", "interstitial");
                // Negative prices are reported as 0, so a price of -1 gives publisher_revenue 0,
                // while 0.5 stays 0.5.
                param1.put("publisher_revenue", ((WaterfallLoader) baseAd).getPrice() > 0 ? ((WaterfallLoader) baseAd).getPrice() : 0);
                param1.put("network_name", ((WaterfallLoader) baseAd).getAdNetwork());
                param1.put("adunit_id", ((WaterfallLoader) baseAd).getAdUnitId());
                param1.put("country", c_2.getCny());
                param1.put("adgroup_id", ((WaterfallLoader) baseAd).getAdapterId());
            } catch (Exception e) {
            }

            a_2.getInstance().ckSdRi(param1.toString(), a_2.getManT());

            //---------- firebase revenue -------------------------------------
            float revenueFactor = a_2.iCSAInEt();
            // A factor of zero or below skips this event and the block after it, which repeats the
            // same check.
            if (revenueFactor > 0) {
                AdRequestParams params = new AdRequestParams();
                try {
                    params.put("solbevio2", "ad_platform");
                    params.put(((WaterfallLoader) baseAd).getAdNetwork(), "ad_source");
                    params.put("interstitial", "ad_format");
                    params.put(((WaterfallLoader) baseAd).getAdUnitId(), "ad_unit_name");
                    // value is price times factor: price 0.5 with factor 0.5 gives 0.25.
                    params.put(((WaterfallLoader) baseAd).getPrice() * revenueFactor, "value");
                    params.put("USD", "currency");
                    e_2.fiE("ad_impression", params.toString());
                } catch (Exception e) {
                }
            }
            //------ tenjin -------------------------------------------------
            if (revenueFactor > 0 && MJSDK.getIsUseT() && MJSDK.getIsUseTenjinRoas() && a_2.iTjEtSVD()) {
                // The country code comes from the AppLovin SDK instance for the current activity's
                // application context, so nothing is sent without an activity.
                if (MJSDK.currentActivity != null) {
                    AdRequestParams params = new AdRequestParams();
                    params.put(AppLovinSdk.getInstance(MJSDK.currentActivity.getApplicationContext()).getConfiguration().getCountryCode(), "country");
                    params.put(((WaterfallLoader) baseAd).getAdUnitId(), "ad_unit_id");
                    params.put("INTER", "format");
                    // The adapter id fills both placement and network_placement.
                    params.put(((WaterfallLoader) baseAd).getAdapterId(), "placement");
                    params.put(((WaterfallLoader) baseAd).getAdapterId(), "network_placement");
                    params.put(((WaterfallLoader) baseAd).getAdNetwork(), "network_name");
                    params.put("exact", "revenue_precision");
                    params.put(((WaterfallLoader) baseAd).getPrice() * revenueFactor, "revenue");
                    params.put(((WaterfallLoader) baseAd).getPrice() * revenueFactor, "publisher_revenue_decimal");
                    // The micro amount is the scaled revenue times 1000000: a scaled 0.25 gives
                    // 250000.
                    params.put((((WaterfallLoader) baseAd).getPrice() * revenueFactor) * 1000000L, "publisher_revenue_micro");
                    params.put("USD", "ad_revenue_currency");
                    params.put(((WaterfallLoader) baseAd).getCreativeId(), "creative_id");
                    e_2.tjAIiEe(params.toString());
                }
            }
        }, 0);
    }
}
