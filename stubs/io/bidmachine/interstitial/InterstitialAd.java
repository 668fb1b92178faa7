// Stand-in for BidMachine's interstitial ad: loads the creative its request won, shows it once.
package io.bidmachine.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.bidmachine.utils.BMError;

public class InterstitialAd {
    /** How long a shown ad stays on screen before it closes. */
    public static final long SHOW_MS = 5000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private InterstitialListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context) {
    }

    public InterstitialAd setListener(InterstitialListener listener) {
        this.listener = listener;
        return this;
    }

    public void load(InterstitialRequest request) {
        MAIN.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            loaded = request.getAuctionResult() != null && !request.isExpired();
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onAdLoadFailed(this, new BMError(2, "no auction result"));
            }
        });
    }

    public boolean canShow() {
        return loaded && !destroyed;
    }

    /** Shows once: impression; SHOW_MS later closed as finished. */
    public void show() {
        final boolean ready = canShow();
        loaded = false;
        MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            if (!ready) {
                listener.onAdShowFailed(this, new BMError(3, "not loaded"));
                return;
            }
            listener.onAdImpression(this);
        });
        if (ready) {
            MAIN.postDelayed(() -> {
                if (listener != null) listener.onAdClosed(this, true);
            }, SHOW_MS);
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
