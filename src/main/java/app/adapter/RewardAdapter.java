/*
 * Exposes a RewardedAdLoader through the AdapterBase interface. Load, show and readiness each map
 * directly onto a loader call, and setupListeners relays each loader event to the matching
 * AdapterBase hook. The constructor gets the loader and wires the listeners before any load, and
 * it installs RevenueReporter as the loader's revenue callback.
 */
package app.adapter;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.ads.RewardedAdLoader;

import mediation.AdError2;
import mediation.AdEvent;
import mediation.AdListener2;

public final class RewardAdapter extends BaseAdapter {

    public static final int TYPE_ID = 0;

    @NonNull
    public final RewardedAdLoader ad;

    public RewardAdapter(@NonNull String adUnitId, @NonNull Activity activity) {
        super(adUnitId, activity);
        // Obtained before setupListeners, which writes the listener and callback fields of this
        // loader.
        ad = RewardedAdLoader.getInstance(adUnitId, activity);
        setupListeners();
    }

    @Override
    public void load() {
        ad.requestWaterfall();
    }

    @Override
    public void show(String requestId) {
        ad.showAdAsync(requestId);
    }

    @Override
    public boolean isReady() {
        return ad.isReadyToShow();
    }

    @Override
    public void destroy() {
        // With no current adapter, destroy does nothing. Otherwise the adapter is destroyed, the
        // field is cleared and the loader's state is reset.
        if (ad.currentAdapter != null) {
            ad.currentAdapter.onDestroy();
            ad.currentAdapter = null;
            ad.resetState();
        }
    }

    public final void setupListeners() {
        // Replaces any listener already set on the loader. Each callback forwards to the
        // AdapterBase hook of the same kind and ignores the event details.
        ad.listener = new AdListener2() {
            @Override
            public final void onAdLoaded(@NonNull AdEvent adEvent) {
                RewardAdapter.this.onLoaded();
            }

            @Override
            public final void onAdLoadFailed(@NonNull String adUnitId, @NonNull AdError2 error) {
                RewardAdapter.this.onLoadError(error);
            }

            @Override
            public final void onAdShowFailed(@NonNull AdEvent adEvent, @NonNull AdError2 error) {
                RewardAdapter.this.onShowError(error);
            }

            @Override
            public final void onAdShown(@NonNull AdEvent adEvent) {
                RewardAdapter.this.onShown();
            }

            @Override
            public final void onAdRewarded(@NonNull AdEvent adEvent) {
                RewardAdapter.this.onRewarded();
            }

            @Override
            public final void onAdRewardStarted(@NonNull AdEvent adEvent) {
                RewardAdapter.this.onRewardStarted();
            }

            @Override
            public final void onAdClosed(@NonNull AdEvent adEvent) {
                RewardAdapter.this.onClosed();
            }

            @Override
            public final void onAdClicked(@NonNull AdEvent adEvent) {
                RewardAdapter.this.onClicked();
            }
        };
        // Revenue is handled by RevenueReporter, because the listener above has no revenue
        // callback.
        ad.callback = new RevenueReporter();
    }
}
