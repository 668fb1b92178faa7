// Stand-in for Fyber's banner unit controller: binds the filled ad into a view group.
package com.fyber.inneractive.sdk.external;

import android.view.View;
import android.view.ViewGroup;

public class InneractiveAdViewUnitController extends InneractiveUnitController {
    private InneractiveAdViewEventsListenerWithImpressionData listener;

    public void setEventsListener(InneractiveAdViewEventsListenerWithImpressionData listener) {
        this.listener = listener;
    }

    /** Adds the ad's view to the group, then reports its impression on the main looper. */
    public void bindView(ViewGroup group) {
        if (spot == null || !spot.isReady()) {
            return;
        }
        group.addView(new View(group.getContext()));
        final InneractiveAdSpot s = spot;
        final ImpressionData data = s.consume();
        InneractiveAdManager.MAIN.post(() -> {
            if (listener != null) listener.onAdImpression(s, data);
        });
    }
}
