// Stand-in for BidMachine's banner request and its builder.
package io.bidmachine.banner;

import io.bidmachine.AdRequest;
import io.bidmachine.PriceFloorParams;

public final class BannerRequest extends AdRequest<BannerRequest> {
    public interface AdRequestListener extends AdRequest.RequestListener<BannerRequest> {
    }

    BannerRequest(String format, PriceFloorParams floors, AdRequestListener listener) {
        super(format, floors, listener);
    }

    public static final class Builder {
        private BannerSize size = BannerSize.Size_320x50;
        private PriceFloorParams floors;
        private AdRequestListener listener;

        public Builder setSize(BannerSize size) {
            this.size = size;
            return this;
        }

        public Builder setPriceFloorParams(PriceFloorParams floors) {
            this.floors = floors;
            return this;
        }

        public Builder setListener(AdRequestListener listener) {
            this.listener = listener;
            return this;
        }

        public BannerRequest build() {
            return new BannerRequest(size.name(), floors, listener);
        }
    }
}
