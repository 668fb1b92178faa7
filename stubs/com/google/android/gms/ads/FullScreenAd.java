// Stand-in for what Google Mobile Ads' InterstitialAd and RewardedAd share: they load from their ad unit and show once.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.function.Consumer;

public abstract class FullScreenAd {
    /** How long a shown ad stays on screen before the user closes it. */
    public static final long SHOW_MS = 5000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback contentCallback;
    private OnPaidEventListener paidListener;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.responseInfo = new ResponseInfo(adUnitId);
    }

    /** Answers on the main looper: loaded for a non-empty ad unit id, else a load error. */
    protected static void answerLoad(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        MAIN.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                failed.accept(new LoadAdError(1, "invalid ad unit id"));
            } else {
                loaded.run();
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.contentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * Shows once: showed, impression, paid value (no price is known here: 0); SHOW_MS later the
     * reward when a reward listener is given, and dismissed.
     */
    protected void present(OnUserEarnedRewardListener rewardListener) {
        final boolean again = shown;
        shown = true;
        MAIN.post(() -> {
            FullScreenContentCallback cb = contentCallback;
            if (again) {
                if (cb != null) cb.onAdFailedToShowFullScreenContent(new AdError(1, "ad already shown"));
                return;
            }
            if (cb != null) cb.onAdShowedFullScreenContent();
            if (cb != null) cb.onAdImpression();
            if (paidListener != null) paidListener.onPaidEvent(new AdValue(0));
        });
        if (!again) {
            MAIN.postDelayed(() -> {
                if (rewardListener != null) rewardListener.onUserEarnedReward(new RewardItem() { });
                if (contentCallback != null) contentCallback.onAdDismissedFullScreenContent();
            }, SHOW_MS);
        }
    }
}
