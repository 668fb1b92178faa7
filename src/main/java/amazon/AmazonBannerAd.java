package amazon;

import android.app.Activity;

import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapterBanner;

/** An Amazon APS banner slot; its bid goes to the next MAX banner load. */
public class AmazonBannerAd extends AmazonAd {
    public AmazonBannerAd(String appKey, String slotId, Activity activity, String mdt, boolean testMode) {
        super(appKey, slotId, activity, mdt, testMode);
    }

    @Override
    public void load() {
        load(new MA2AmazonAdapterBanner(activity, adapterInfo(), this));
    }
}
