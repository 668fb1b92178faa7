// Stand-in for Fyber's banner events listener.
package com.fyber.inneractive.sdk.external;

/**
 * These stubs fire only the two-argument impression, whereas the real SDK also reports clicks and
 * errors.
 */
public interface InneractiveAdViewEventsListenerWithImpressionData {
    void onAdImpression(InneractiveAdSpot spot, ImpressionData impressionData);

    void onAdImpression(InneractiveAdSpot spot);

    void onAdClicked(InneractiveAdSpot spot);

    void onAdWillOpenExternalApp(InneractiveAdSpot spot);

    void onAdWillCloseInternalBrowser(InneractiveAdSpot spot);

    void onAdEnteredErrorState(InneractiveAdSpot spot, InneractiveUnitController.AdDisplayError error);

    void onAdCollapsed(InneractiveAdSpot spot);

    void onAdExpanded(InneractiveAdSpot spot);

    void onAdResized(InneractiveAdSpot spot);
}
