package amazon;

import android.app.Activity;

import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapterInterstitial;

/** An Amazon APS interstitial slot; its bid goes to the next MAX interstitial load. */
public class AmazonInterstitialAd extends AmazonAd {
    public AmazonInterstitialAd(String appKey, String slotId, Activity activity, String mdt, boolean testMode) {
        super(appKey, slotId, activity, mdt, testMode);
    }

    @Override
    public void load() {
        load(new MA2AmazonAdapterInterstitial(activity, adapterInfo(), this));
    }
}
