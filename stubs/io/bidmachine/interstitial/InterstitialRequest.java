// Stand-in for BidMachine's interstitial request and its builder.
package io.bidmachine.interstitial;

import io.bidmachine.AdRequest;
import io.bidmachine.PriceFloorParams;

public final class InterstitialRequest extends AdRequest<InterstitialRequest> {
    public interface AdRequestListener extends AdRequest.RequestListener<InterstitialRequest> {
    }

    InterstitialRequest(PriceFloorParams floors, RequestListener<InterstitialRequest> listener) {
        super("interstitial", floors, listener);
    }

    public static final class Builder extends AdRequest.Builder<Builder, InterstitialRequest> {
        public InterstitialRequest build() {
            return new InterstitialRequest(floors, listener);
        }
    }
}
