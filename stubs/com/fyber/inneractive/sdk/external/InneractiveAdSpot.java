// Stand-in for Fyber's ad spot: fills its request on the main looper and hands the ad to its unit controller.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdSpot {
    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }

    private InneractiveUnitController controller;
    private RequestListener requestListener;
    String filledSpotId;
    private boolean destroyed;

    InneractiveAdSpot() {
    }

    public void addUnitController(InneractiveUnitController controller) {
        this.controller = controller;
        controller.spot = this;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return controller;
    }

    public void setRequestListener(RequestListener listener) {
        this.requestListener = listener;
    }

    /**
     * Any non-empty spot id fills here without a network request, whereas the SDK fetches an ad
     * from its servers and can answer with no fill.
     */
    public void requestAd(InneractiveAdRequest request) {
        InneractiveAdManager.MAIN.post(() -> {
            RequestListener l = requestListener;
            if (destroyed || l == null) {
                return;
            }
            if (!InneractiveAdManager.wasInitialized()) {
                l.onInneractiveFailedAdRequest(this, InneractiveErrorCode.SDK_NOT_INITIALIZED);
            } else if (request.spotId == null || request.spotId.isEmpty()) {
                l.onInneractiveFailedAdRequest(this, InneractiveErrorCode.NO_FILL);
            } else {
                filledSpotId = request.spotId;
                l.onInneractiveSuccessfulAdRequest(this);
            }
        });
    }

    /** True from a fill until the ad is shown. */
    public boolean isReady() {
        return filledSpotId != null && !destroyed;
    }

    ImpressionData consume() {
        ImpressionData data = new ImpressionData(InneractiveAdManager.appId + "/" + filledSpotId);
        filledSpotId = null;
        return data;
    }

    public void destroy() {
        destroyed = true;
        filledSpotId = null;
    }
}
