// Stand-in for BidMachine's ad request: an auction won at the request's floor, answered on the main looper.
package io.bidmachine;

import android.content.Context;

import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

public abstract class AdRequest<SelfType extends AdRequest<SelfType>> {
    /** The request listener of every format. */
    public interface RequestListener<R> {
        void onRequestSuccess(R request, AuctionResult auctionResult);

        void onRequestFailed(R request, BMError error);

        void onRequestExpired(R request);
    }

    /** The builder of every format: its floors and listener. */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B, R>, R> {
        protected PriceFloorParams floors;
        protected RequestListener<R> listener;

        public B setPriceFloorParams(PriceFloorParams floors) {
            this.floors = floors;
            return (B) this;
        }

        public B setListener(RequestListener<R> listener) {
            this.listener = listener;
            return (B) this;
        }

        public abstract R build();
    }

    private final String format;
    private final double floor;
    private final RequestListener<SelfType> listener;
    private AuctionResult auctionResult;
    private boolean destroyed;

    protected AdRequest(String format, PriceFloorParams floors, RequestListener<SelfType> listener) {
        this.format = format;
        this.floor = floors == null ? 0 : floors.floor;
        this.listener = listener;
    }

    /**
     * No auction is held: once BidMachine is initialized, each request wins at its floor, 0 with
     * no floors.
     */
    @SuppressWarnings("unchecked")
    public void request(Context context) {
        BidMachine.MAIN.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (!BidMachine.isInitialized()) {
                listener.onRequestFailed((SelfType) this, new BMError(1, "not initialized"));
                return;
            }
            auctionResult = new AuctionResult(BidMachine.sourceId + "/" + format + "/" + floor, floor);
            listener.onRequestSuccess((SelfType) this, auctionResult);
        });
    }

    public AuctionResult getAuctionResult() {
        return auctionResult;
    }

    /**
     * Only destroy expires a request here, and onRequestExpired is never called.
     */
    public boolean isExpired() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }
}
