// Stand-in for BidMachine's rewarded request and its builder.
package io.bidmachine.rewarded;

import io.bidmachine.AdRequest;
import io.bidmachine.PriceFloorParams;

public final class RewardedRequest extends AdRequest<RewardedRequest> {
    public interface AdRequestListener extends AdRequest.RequestListener<RewardedRequest> {
    }

    RewardedRequest(String format, PriceFloorParams floors, AdRequestListener listener) {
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

        public RewardedRequest build() {
            return new RewardedRequest("rewarded", floors, listener);
        }
    }
}
