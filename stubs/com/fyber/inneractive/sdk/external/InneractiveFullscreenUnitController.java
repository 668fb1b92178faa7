// Stand-in for Fyber's full-screen unit controller: shows the filled ad once.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;

public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    /** How long a shown ad stays on screen before it is dismissed. */
    public static final long SHOW_MS = 5000;
    private InneractiveFullscreenAdEventsListenerWithImpressionData listener;
    private InneractiveFullScreenAdRewardedListener rewardedListener;

    public void addContentController(InneractiveFullscreenVideoContentController contentController) {
    }

    public void setEventsListener(InneractiveFullscreenAdEventsListenerWithImpressionData listener) {
        this.listener = listener;
    }

    public void setRewardedListener(InneractiveFullScreenAdRewardedListener listener) {
        this.rewardedListener = listener;
    }

    /** On the main looper: impression; SHOW_MS later the reward when a reward listener is set, and dismissed. */
    public void show(Activity activity) {
        final InneractiveAdSpot s = spot;
        if (s == null || !s.isReady()) {
            InneractiveAdManager.MAIN.post(() -> {
                if (listener != null) listener.onAdEnteredErrorState(s, new AdDisplayError("ad not ready"));
            });
            return;
        }
        final ImpressionData data = s.consume();
        InneractiveAdManager.MAIN.post(() -> {
            if (listener != null) listener.onAdImpression(s, data);
        });
        InneractiveAdManager.MAIN.postDelayed(() -> {
            if (rewardedListener != null) rewardedListener.onAdRewarded(s);
            if (listener != null) listener.onAdDismissed(s);
        }, SHOW_MS);
    }
}
