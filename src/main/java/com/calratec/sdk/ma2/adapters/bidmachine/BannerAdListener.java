/*
 * Forwards BidMachine banner view events to the adapter held by an
 * MA2BidmachineAdapterBanner.BannerListenerHolder. Load, click and expiry events go to that
 * adapter's host. A load failure is packed into a JSON string of the error code and message and
 * passed to the listener that getSuccessListener returns for the adapter.
 */
package com.calratec.sdk.ma2.adapters.bidmachine;

import androidx.annotation.NonNull;

import io.bidmachine.banner.BannerListener;
import io.bidmachine.banner.BannerView;
import io.bidmachine.utils.BMError;

import org.json.JSONObject;

import strings.StringDecoder;

/**
 * Bidmachine横幅广告事件监听类
 */
public final class BannerAdListener implements BannerListener {
    /**
     * Fixed at construction; every callback reports against the adapter it carries.
     */
    public final MA2BidmachineAdapterBanner.BannerListenerHolder adapterHolder;
    public BannerAdListener(MA2BidmachineAdapterBanner.BannerListenerHolder adapterHolder) {
        this.adapterHolder = adapterHolder;
    }

    @Override
    public void onAdLoaded(@NonNull BannerView bannerView) {
        adapterHolder.adapter.adapterHost.onLoaded(adapterHolder.adapter);
    }

    @Override
    public void onAdLoadFailed(@NonNull BannerView bannerView, @NonNull BMError bmError) {
        // A failing put is swallowed, so the report is still sent, possibly with fewer fields.
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), bmError.getCode());
            json.put(StringDecoder.decode(""), bmError.getMessage());
        } catch (Exception ignore) {
        }
        MA2BidmachineAdapterBanner.getSuccessListener(adapterHolder.adapter).onLoadFailed(adapterHolder.adapter, json.toString());
    }

    /**
     * Empty body: banner impressions are not passed on to the host.
     */
    @Override
    public void onAdImpression(@NonNull BannerView bannerView) {
    }

    @Override
    public void onAdClicked(@NonNull BannerView bannerView) {
        adapterHolder.adapter.adapterHost.onClicked(adapterHolder.adapter);
    }

    @Override
    public void onAdExpired(@NonNull BannerView bannerView) {
        adapterHolder.adapter.adapterHost.onExpired(adapterHolder.adapter);
    }
}
