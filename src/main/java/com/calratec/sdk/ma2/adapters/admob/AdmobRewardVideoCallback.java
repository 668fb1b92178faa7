/*
 * Relays Google Mobile Ads full-screen events for a reward video to the listeners of the adapter
 * reached through the holder, using the static accessors on MA2AdmobAdapterRewardVideo. On
 * dismissal or a failed show, the adapter's stored ad is cleared before the listener is told, so
 * listener code never sees the spent ad still set.
 */
package com.calratec.sdk.ma2.adapters.admob;

import androidx.annotation.NonNull;

import text.StringBuilderFactory;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import strings.StringDecoder;

public final class AdmobRewardVideoCallback extends FullScreenContentCallback {
    /**
     * Gives every callback its adapter; it is set once in the constructor and never replaced.
     */
    public final MA2AdmobAdapterRewardVideo.RewardVideoHolder holder;

    public AdmobRewardVideoCallback(MA2AdmobAdapterRewardVideo.RewardVideoHolder rewardVideoHolder) {
        this.holder = rewardVideoHolder;
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        MA2AdmobAdapterRewardVideo.getClickListener(this.holder.adapter).onAdClicked(this.holder.adapter);
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Clearing first means code running inside onAdClosed already sees the adapter with no ad.
        MA2AdmobAdapterRewardVideo.setAd(this.holder.adapter, null);
        MA2AdmobAdapterRewardVideo.getCloseListener(this.holder.adapter).onAdClosed(this.holder.adapter);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        MA2AdmobAdapterRewardVideo.setAd(this.holder.adapter, null);
        // The reason passed on is a decoded prefix followed by the error message, which is
        // appended even when it is null.
        MA2AdmobAdapterRewardVideo.getShowFailListener(this.holder.adapter).onAdShowFailed(this.holder.adapter,
                StringBuilderFactory.create(StringDecoder.decode("")).append(adError.getMessage()).toString());
    }

    @Override
    public final void onAdImpression() {
        // Impressions only reach the superclass; no adapter listener hears of them.
        super.onAdImpression();
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        MA2AdmobAdapterRewardVideo.getShowListener(this.holder.adapter).onAdShown(this.holder.adapter);
    }
}
