package amazon;

import android.app.Activity;

/** An Amazon APS slot: app key, slot id, its data and test mode. */
public class AmazonVideoAd {
    public final String appKey;
    public final String slotId;
    public final Activity activity;
    public final String mdt;
    public final boolean testMode;

    public AmazonVideoAd(String appKey, String slotId, Activity activity, String mdt, boolean testMode) {
        this.appKey = appKey;
        this.slotId = slotId;
        this.activity = activity;
        this.mdt = mdt;
        this.testMode = testMode;
    }
}
