// Stand-in for BidMachine's banner request and its builder.
package io.bidmachine.banner;

import io.bidmachine.AdRequest;
import io.bidmachine.PriceFloorParams;

public final class BannerRequest extends AdRequest<BannerRequest> {
    public interface AdRequestListener extends AdRequest.RequestListener<BannerRequest> {
    }

    /**
     * The size's enum name becomes the format, so creative ids read sourceId/Size_320x50/floor.
     */
    BannerRequest(BannerSize size, PriceFloorParams floors, RequestListener<BannerRequest> listener) {
        super(size.name(), floors, listener);
    }

    public static final class Builder extends AdRequest.Builder<Builder, BannerRequest> {
        private BannerSize size = BannerSize.Size_320x50;

        public Builder setSize(BannerSize size) {
            this.size = size;
            return this;
        }

        public BannerRequest build() {
            return new BannerRequest(size, floors, listener);
        }
    }
}
