/*
 * Reports the revenue of a rewarded ad served through WaterfallLoader in a task queued with no
 * delay on TaskHandler.scheduler. It always sends a JSON revenue record through
 * a_2.getInstance().ckSdRi. Only when a_2.iCSAInEt() returns a positive scale does it also send an
 * ad_impression event and, behind three flags and a current activity, a second scaled revenue
 * event. Unlike MaxRewardAdapter, the format and precision are fixed strings and the adapter id
 * fills the placement fields.
 */
package app.adapter;

import json.AdRequestParams;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinSdk;
import com.calratec.sdk.base.MJSDK;
import com.facebook.analytics.track.a_2;
import com.facebook.analytics.track.c_2;
import com.facebook.analytics.track.e_2;

import callback.BannerResult;
import callback.BannerCallback;

import app.ads.WaterfallLoader;

import org.json.JSONObject;

import util.TaskHandler;

public final class RevenueReporter implements BannerCallback {
    @Override
    public final void onRevenue(@NonNull BannerResult adResult) {
        TaskHandler.scheduler.postDelayed(() -> {
            JSONObject params = new JSONObject();
            try {
                params.put("adunit_format", "rewardvideo");
                // The cast expects the result to be a WaterfallLoader. If the cast or a put fails,
                // the exception is swallowed and the record is sent with only the fields already
                // added, at least adunit_format.
                WaterfallLoader ad = (WaterfallLoader) adResult;
                params.put("publisher_revenue", ad.getPrice() > 0.0 ? ad.getPrice() : 0.0);
                params.put("network_name", ad.getAdNetwork());
                params.put("adunit_id", ad.getAdUnitId());
                params.put("country", c_2.getCny());
                params.put("adgroup_id", ad.getAdapterId());
            } catch (Exception ignored) {
            }
            // The second argument here comes from a_2.getManT(), where MaxRewardAdapter passes 3.
            a_2.getInstance().ckSdRi(params.toString(), a_2.getManT());
            float revenueScale = a_2.iCSAInEt();
            if (revenueScale > 0) {
                try {
                    AdRequestParams map = new AdRequestParams();
                    map.put("exampleads2", "ad_platform");
                    WaterfallLoader ad = (WaterfallLoader) adResult;
                    map.put(ad.getAdNetwork(), "ad_source");
                    map.put("rewardvideo", "ad_format");
                    map.put(ad.getAdUnitId(), "ad_unit_name");
                    // value is price times the scale, so price 0.5 with scale 2 gives 1.0.
                    map.put(ad.getPrice() * revenueScale, "value");
                    map.put("USD", "currency");
                    e_2.fiE("ad_impression", map.toString());
                } catch (Exception ignored) {
                }

                if (MJSDK.getIsUseT() && MJSDK.getIsUseTenjinRoas() && a_2.iTjEtSVD() && MJSDK.currentActivity != null) {
                    AdRequestParams map2 = new AdRequestParams();
                    map2.put(AppLovinSdk.getInstance(MJSDK.currentActivity.getApplicationContext()).getConfiguration().getCountryCode(), "country");
                    WaterfallLoader ad2 = (WaterfallLoader) adResult;
                    map2.put(ad2.getAdUnitId(), "ad_unit_id");
                    map2.put("REWARDED", "format");
                    map2.put(ad2.getAdapterId(), "placement");
                    map2.put(ad2.getAdapterId(), "network_placement");
                    map2.put(ad2.getAdNetwork(), "network_name");
                    // Precision is always "exact", and both placement fields carry the adapter id.
                    map2.put("exact", "revenue_precision");
                    map2.put(ad2.getPrice() * revenueScale, "revenue");
                    map2.put(ad2.getPrice() * revenueScale, "publisher_revenue_decimal");
                    map2.put(ad2.getPrice() * revenueScale * 1000000.0, "publisher_revenue_micro");
                    map2.put("USD", "ad_revenue_currency");
                    map2.put(ad2.getCreativeId(), "creative_id");
                    e_2.tjAIiEe(map2.toString());
                }
            }
        }, 0L);
    }
}
