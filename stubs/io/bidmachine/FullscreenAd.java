// Stand-in for what BidMachine's interstitial and rewarded ads share: they load the creative their request won and show it once.
package io.bidmachine;

import io.bidmachine.utils.BMError;

@SuppressWarnings("unchecked")
public abstract class FullscreenAd<A extends FullscreenAd<A, L>, L extends AdFullscreenListener<A>> {
    /** How long a shown ad stays on screen before it closes. */
    public static final long SHOW_MS = 5000;
    protected L listener;
    private boolean loaded;
    private boolean destroyed;

    public A setListener(L listener) {
        this.listener = listener;
        return (A) this;
    }

    public void load(AdRequest<?> request) {
        BidMachine.MAIN.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            loaded = request.getAuctionResult() != null && !request.isExpired();
            if (loaded) {
                listener.onAdLoaded((A) this);
            } else {
                listener.onAdLoadFailed((A) this, new BMError(2, "no auction result"));
            }
        });
    }

    public boolean canShow() {
        return loaded && !destroyed;
    }

    /** Shows once: impression; SHOW_MS later it finishes and closes as finished. */
    public void show() {
        final boolean ready = canShow();
        loaded = false;
        BidMachine.MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            if (!ready) {
                listener.onAdShowFailed((A) this, new BMError(3, "not loaded"));
                return;
            }
            listener.onAdImpression((A) this);
        });
        if (ready) {
            BidMachine.MAIN.postDelayed(() -> {
                if (listener != null) onFinished();
                if (listener != null) listener.onAdClosed((A) this, true);
            }, SHOW_MS);
        }
    }

    /** The shown ad played to its end, just before it closes. */
    protected void onFinished() {
    }

    public void destroy() {
        destroyed = true;
    }
}
