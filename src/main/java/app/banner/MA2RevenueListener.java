/*
 * Turns a banner result from the MA2 view into revenue reports. The result is treated as a
 * WaterfallLoader; on a zero-delay task a JSON record of format, price, network, unit, country and
 * adapter id is built and passed to a_2.getInstance().ckSdRi. Then, only if a_2.iCSAInEt returns a
 * rate above zero, an ad_impression event whose value is price times rate is sent through e_2.
 * When the three checks of the inner condition all pass and an activity is current, a further
 * record with the scaled revenue goes to e_2.tjAIiEe.
 */
package app.banner;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinSdk;
import com.calratec.sdk.base.MJSDK;
import com.facebook.analytics.track.a_2;
import com.facebook.analytics.track.c_2;
import com.facebook.analytics.track.e_2;

import app.ads.WaterfallLoader;

import callback.BannerCallback;
import callback.BannerResult;

import util.TaskHandler;

import json.AdRequestParams;

import org.json.JSONObject;

public final class MA2RevenueListener implements BannerCallback {

    @Override
    public final void onBannerResult(@NonNull BannerResult result) {
        // All the work runs later through TaskHandler with zero delay rather than inside the
        // callback.
        TaskHandler.INSTANCE.postDelayed(() -> {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("adunit_format", "banner");
                // A negative price is reported as 0 in this record only; the scaled values further
                // down use the raw price.
                jsonObject.put("publisher_revenue", ((WaterfallLoader) result).getPrice() > 0 ? ((WaterfallLoader) result).getPrice() : 0);
                jsonObject.put("network_name", ((WaterfallLoader) result).getAdNetwork());
                jsonObject.put("adunit_id", ((WaterfallLoader) result).getAdUnitId());
                jsonObject.put("country", c_2.getCny());
                jsonObject.put("adgroup_id", ((WaterfallLoader) result).getAdapterId());
            }catch (Exception e){

            }
            // The record is sent even if a put threw, carrying only the fields added before the
            // failure.
            a_2.getInstance().ckSdRi(jsonObject.toString(),a_2.getManT());
            // A rate of zero or below skips every scaled report; for example price 0.002 at rate
            // 1.5 gives value 0.003.
            float rate = a_2.iCSAInEt();
            if (rate > 0){
                AdRequestParams param = new AdRequestParams();
                try {
                    // In these put calls the value comes before its field name, the reverse of the
                    // JSONObject calls above.
                    param.put("solbevio2", "ad_platform");
                    param.put(((WaterfallLoader) result).getAdNetwork(), "ad_source");
                    param.put("banner", "ad_format");
                    param.put(((WaterfallLoader) result).getAdUnitId(), "ad_unit_name");
                    param.put(((WaterfallLoader) result).getPrice()  * rate, "value");
                    param.put("USD", "currency");
                    e_2.fiE("ad_impression", param.toString());
                }catch (Exception e) {
                    //Ignore it
                }

                if (MJSDK.getIsUseT() && MJSDK.getIsUseTenjinRoas() && a_2.iTjEtSVD()) {
                    // The country code needs the current activity's application context, so the
                    // whole record is skipped while no activity is set.
                    if (MJSDK.currentActivity != null) {
                        AdRequestParams tjParams = new AdRequestParams();
                        tjParams.put(AppLovinSdk.getInstance(MJSDK.currentActivity
                                .getApplicationContext())
                                .getConfiguration().getCountryCode(), "country");//"country":"<ISO alpha-2 country code>",
                        tjParams.put(((WaterfallLoader) result).getAdUnitId(), "ad_unit_id");//"ad_unit_id":"<AppLovin MAX ad unit ID>",
                        tjParams.put("BANNER", "format");//"format":"<AppLovin MAX impression format>",
                        tjParams.put(((WaterfallLoader) result).getAdapterId(), "placement");//"placement":"<AppLovin MAX placement>",
                        tjParams.put(((WaterfallLoader) result).getAdapterId(), "network_placement");//"network_placement":"<Network placement ID>",
                        tjParams.put(((WaterfallLoader) result).getAdNetwork(), "network_name");//"network_name":"<AppLovin MAX network name>",
                        tjParams.put("exact", "revenue_precision");//"revenue_precision":"<AppLovin reported revenue precision>",
                        tjParams.put(((WaterfallLoader) result).getPrice() * rate, "revenue");
                        tjParams.put(((WaterfallLoader) result).getPrice() * rate, "publisher_revenue_decimal");
                        // Micro units are the scaled revenue times one million, so 0.003 becomes
                        // 3000.
                        tjParams.put(((WaterfallLoader) result).getPrice() * rate * 1000000, "publisher_revenue_micro");
                        tjParams.put("USD", "ad_revenue_currency");
                        tjParams.put(((WaterfallLoader) result).getCreativeId(),"creative_id");
                        e_2.tjAIiEe(tjParams.toString());
                    }
                }
            }
        }, 0L);
    }
}
