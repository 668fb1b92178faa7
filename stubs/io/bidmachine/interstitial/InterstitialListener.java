// Stand-in for BidMachine's interstitial listener.
package io.bidmachine.interstitial;

import io.bidmachine.AdFullscreenListener;

public interface InterstitialListener extends AdFullscreenListener<InterstitialAd> {
}
