// Stand-in for BidMachine's rewarded ad: loads the creative its request won, shows it once and rewards at its end.
package io.bidmachine.rewarded;

import android.content.Context;

import io.bidmachine.FullscreenAd;

public class RewardedAd extends FullscreenAd<RewardedAd, RewardedListener> {
    public RewardedAd(Context context) {
    }

    @Override
    protected void onFinished() {
        listener.onAdRewarded(this);
    }
}
