/*
 * Relays BidMachine rewarded ad events to the adapter held by an
 * MA2BidmachineAdapterRewardVideo.RewardedListenerHolder. All events go straight to that adapter's
 * host, not through static listener lookups. A load failure is sent as a JSON string of code and
 * message. A show failure is sent as a decoded prefix with the SDK message appended. The reward
 * event calls the host without passing the adapter.
 */
package com.calratec.sdk.ma2.adapters.bidmachine;

import androidx.annotation.NonNull;

import text.StringBuilderFactory;

import io.bidmachine.rewarded.RewardedAd;
import io.bidmachine.rewarded.RewardedListener;
import io.bidmachine.utils.BMError;

import org.json.JSONObject;

import strings.StringDecoder;

/**
 * Bidmachine激励广告事件监听类
 */
public final class RewardedAdListener implements RewardedListener {
    /**
     * Set once in the constructor. It is the anonymous request listener created in doLoad.
     */
    public final MA2BidmachineAdapterRewardVideo.RewardedListenerHolder adapterHolder;

    public RewardedAdListener(MA2BidmachineAdapterRewardVideo.RewardedListenerHolder adapterHolder) {
        this.adapterHolder = adapterHolder;
    }

    @Override
    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
        adapterHolder.adapter.adapterHost.onLoaded(adapterHolder.adapter);
    }

    @Override
    public void onAdLoadFailed(@NonNull RewardedAd rewardedAd, @NonNull BMError bmError) {
        // Exceptions from put are swallowed, so onLoadFailed is still called with whatever JSON
        // was built.
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), bmError.getCode());
            json.put(StringDecoder.decode(""), bmError.getMessage());
        } catch (Exception ignore) {
        }
        adapterHolder.adapter.adapterHost.onLoadFailed(adapterHolder.adapter, json.toString());
    }

    @Override
    public void onAdImpression(@NonNull RewardedAd rewardedAd) {
        adapterHolder.adapter.adapterHost.onImpression(adapterHolder.adapter);
    }

    @Override
    public void onAdClicked(@NonNull RewardedAd rewardedAd) {
        adapterHolder.adapter.adapterHost.onClicked(adapterHolder.adapter);
    }

    @Override
    public void onAdExpired(@NonNull RewardedAd rewardedAd) {
        adapterHolder.adapter.adapterHost.onExpired(adapterHolder.adapter);
    }

    @Override
    public void onAdShowFailed(@NonNull RewardedAd rewardedAd, @NonNull BMError bmError) {
        // The message is plain text, not JSON, unlike the load-failure report.
        adapterHolder.adapter.adapterHost.onShowFailed(adapterHolder.adapter, StringBuilderFactory.create(StringDecoder.decode("")).append(bmError.getMessage()).toString());
    }

    @Override
    public void onAdClosed(@NonNull RewardedAd rewardedAd, boolean b) {
        // The boolean argument is ignored; the host gets onClosed in every case.
        adapterHolder.adapter.adapterHost.onClosed(adapterHolder.adapter);
    }

    @Override
    public void onAdRewarded(@NonNull RewardedAd rewardedAd) {
        // onRewarded takes no adapter, unlike the other host calls here.
        adapterHolder.adapter.adapterHost.onRewarded();
    }
}
