// Stand-in for BidMachine's interstitial ad: loads the creative its request won, shows it once.
package io.bidmachine.interstitial;

import android.content.Context;

import io.bidmachine.FullscreenAd;

public class InterstitialAd extends FullscreenAd<InterstitialAd, InterstitialListener> {
    public InterstitialAd(Context context) {
    }
}
