// Stand-in for BidMachine's banner listener.
package io.bidmachine.banner;

import io.bidmachine.utils.BMError;

public interface BannerListener {
    void onAdLoaded(BannerView bannerView);

    void onAdLoadFailed(BannerView bannerView, BMError error);

    void onAdImpression(BannerView bannerView);

    void onAdClicked(BannerView bannerView);

    void onAdExpired(BannerView bannerView);
}
