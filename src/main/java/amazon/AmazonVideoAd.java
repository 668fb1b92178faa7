package amazon;

import android.app.Activity;

import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapterInterstitialVideo;
import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapterRewardVideo;

/**
 * An Amazon APS video slot. In the interstitial list it bids as an interstitial video, in the
 * reward list as a rewarded video; its bid goes to the next MAX load of that format.
 */
public class AmazonVideoAd extends AmazonAd {
    public AmazonVideoAd(String appKey, String slotId, Activity activity, String mdt, boolean testMode) {
        super(appKey, slotId, activity, mdt, testMode);
    }

    @Override
    public void load() {
        load(new MA2AmazonAdapterInterstitialVideo(activity, adapterInfo(), this));
    }

    public void loadReward() {
        load(new MA2AmazonAdapterRewardVideo(activity, adapterInfo(), this));
    }
}
