// Stand-in for BidMachine's interstitial request and its builder.
package io.bidmachine.interstitial;

import io.bidmachine.AdRequest;
import io.bidmachine.PriceFloorParams;

public final class InterstitialRequest extends AdRequest<InterstitialRequest> {
    public interface AdRequestListener extends AdRequest.RequestListener<InterstitialRequest> {
    }

    InterstitialRequest(String format, PriceFloorParams floors, AdRequestListener listener) {
        super(format, floors, listener);
    }

    public static final class Builder {
        private PriceFloorParams floors;
        private AdRequestListener listener;

        public Builder setPriceFloorParams(PriceFloorParams floors) {
            this.floors = floors;
            return this;
        }

        public Builder setListener(AdRequestListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialRequest build() {
            return new InterstitialRequest("interstitial", floors, listener);
        }
    }
}
