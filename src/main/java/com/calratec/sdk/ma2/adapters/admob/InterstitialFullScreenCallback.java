/*
 * Forwards AdMob full-screen events for a loaded interstitial to the adapter's host listener.
 * Dismissal and show failure both clear the adapter's stored ad through setAd before the host is
 * told, so isReady then reports false and show fails until doLoad runs again. Shows and clicks are
 * passed on as they are, and impressions reach only the base callback.
 */
package com.calratec.sdk.ma2.adapters.admob;

import androidx.annotation.NonNull;

import text.StringBuilderFactory;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import strings.StringDecoder;

/**
 * Keeps the adapter so that each event can change its ad field and reach its adapterHost.
 */
public final class InterstitialFullScreenCallback extends FullScreenContentCallback {
    public final MA2AdmobAdapterInterstitial owner;

    public InterstitialFullScreenCallback(MA2AdmobAdapterInterstitial adapter) {
        owner = adapter;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        MA2AdmobAdapterInterstitial.setAd(owner,  null);
        MA2AdmobAdapterInterstitial.getCloseListener(owner).onClosed(owner);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull final AdError error) {
        super.onAdFailedToShowFullScreenContent(error);
        MA2AdmobAdapterInterstitial.setAd(owner,  null);
        // The reported reason is the decoded text with the AdMob error message appended to it.
        MA2AdmobAdapterInterstitial.getShowFailListener(owner).onShowFailed(owner, StringBuilderFactory.create(StringDecoder.decode("")).append(error.getMessage()).toString());
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        MA2AdmobAdapterInterstitial.getShowListener(owner).onShown(owner);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        MA2AdmobAdapterInterstitial.getClickListener(owner).onClicked(owner);
    }
}
