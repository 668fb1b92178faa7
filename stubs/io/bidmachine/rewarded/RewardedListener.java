// Stand-in for BidMachine's rewarded listener.
package io.bidmachine.rewarded;

import io.bidmachine.AdFullscreenListener;

public interface RewardedListener extends AdFullscreenListener<RewardedAd> {
    void onAdRewarded(RewardedAd ad);
}
