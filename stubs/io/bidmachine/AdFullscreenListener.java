// Stand-in for BidMachine's full-screen ad listener, which the interstitial and rewarded listeners extend.
package io.bidmachine;

import io.bidmachine.utils.BMError;

public interface AdFullscreenListener<A> {
    void onAdLoaded(A ad);

    void onAdLoadFailed(A ad, BMError error);

    void onAdImpression(A ad);

    void onAdClicked(A ad);

    void onAdExpired(A ad);

    void onAdShowFailed(A ad, BMError error);

    void onAdClosed(A ad, boolean finished);
}
