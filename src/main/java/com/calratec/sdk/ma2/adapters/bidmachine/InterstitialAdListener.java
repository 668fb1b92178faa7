/*
 * Relays BidMachine interstitial events to the adapter held by an
 * MA2BidmachineAdapterInterstitial.InterstitialListenerHolder. Load, impression, click, expiry and
 * close go to the adapter's host. The two failure paths use static lookups on
 * MA2BidmachineAdapterInterstitial. A load failure becomes a JSON string of code and message sent
 * to getShowListener's listener. A show failure becomes a plain text message sent to getListener's
 * listener.
 */
package com.calratec.sdk.ma2.adapters.bidmachine;

import androidx.annotation.NonNull;

import text.StringBuilderFactory;

import io.bidmachine.interstitial.InterstitialAd;
import io.bidmachine.interstitial.InterstitialListener;
import io.bidmachine.utils.BMError;

import org.json.JSONObject;

import strings.StringDecoder;

/**
 * Bidmachine插屏广告事件监听类
 */
public final class InterstitialAdListener implements InterstitialListener {
    /**
     * Supplies the adapter for every callback; it is set once in the constructor.
     */
    public final MA2BidmachineAdapterInterstitial.InterstitialListenerHolder adapterHolder;
    public InterstitialAdListener(MA2BidmachineAdapterInterstitial.InterstitialListenerHolder adapterHolder) {
        this.adapterHolder = adapterHolder;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        adapterHolder.adapter.adapterHost.onLoaded(adapterHolder.adapter);
    }

    @Override
    public void onAdLoadFailed(@NonNull InterstitialAd interstitialAd, @NonNull BMError bmError) {
        // Exceptions from put are ignored, so the failure is reported even if the JSON is
        // incomplete.
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), bmError.getCode());
            json.put(StringDecoder.decode(""), bmError.getMessage());
        } catch (Exception ignore) {
        }
        MA2BidmachineAdapterInterstitial.getShowListener(adapterHolder.adapter).onLoadFailed(adapterHolder.adapter, json.toString());
    }

    @Override
    public void onAdImpression(@NonNull InterstitialAd interstitialAd) {
        adapterHolder.adapter.adapterHost.onImpression(adapterHolder.adapter);
    }

    @Override
    public void onAdClicked(@NonNull InterstitialAd interstitialAd) {
        adapterHolder.adapter.adapterHost.onClicked(adapterHolder.adapter);
    }

    @Override
    public void onAdExpired(@NonNull InterstitialAd interstitialAd) {
        adapterHolder.adapter.adapterHost.onExpired(adapterHolder.adapter);
    }

    @Override
    public void onAdShowFailed(@NonNull InterstitialAd interstitialAd, @NonNull BMError bmError) {
        // Unlike load failures, the show-failure text is not JSON: it is a decoded prefix with the
        // SDK error message appended.
        MA2BidmachineAdapterInterstitial.getListener(adapterHolder.adapter).onShowFailed(adapterHolder.adapter, StringBuilderFactory.create(StringDecoder.decode("")).append(bmError.getMessage()).toString());
    }

    @Override
    public void onAdClosed(@NonNull InterstitialAd interstitialAd, boolean b) {
        // The boolean passed to onAdClosed is ignored; the host gets onClosed in every case.
        adapterHolder.adapter.adapterHost.onClosed(adapterHolder.adapter);
    }
}
