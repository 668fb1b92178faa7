// Stand-in for BidMachine's rewarded request and its builder.
package io.bidmachine.rewarded;

import io.bidmachine.AdRequest;
import io.bidmachine.PriceFloorParams;

public final class RewardedRequest extends AdRequest<RewardedRequest> {
    public interface AdRequestListener extends AdRequest.RequestListener<RewardedRequest> {
    }

    RewardedRequest(PriceFloorParams floors, RequestListener<RewardedRequest> listener) {
        super("rewarded", floors, listener);
    }

    public static final class Builder extends AdRequest.Builder<Builder, RewardedRequest> {
        public RewardedRequest build() {
            return new RewardedRequest(floors, listener);
        }
    }
}
