/*
 * Adapts an MA2BannerViewKeepOne to the BannerAdBase contract. The constructor creates the view
 * and registers listeners, so each callback from the view becomes the matching fire method
 * inherited from AdEvent. Loading, refresh, placement id and destruction are passed to the view's
 * adapterPool, and readiness comes from the view's hasReadyAdapter. Each operation first casts
 * adView and does nothing when it is null, except loadAd, which reports a load error instead.
 * Revenue reports go to a separate MA2RevenueListener.
 */
package app.banner;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.calratec.sdk.ma2.MA2BannerViewKeepOne;

import mediation.AdError2;
import mediation.AdEvent;
import mediation.AdListener2;

public final class MA2BannerAd extends BannerAdBase {

    /**
     * Registers the event listener and the revenue listener on the view; without this call the
     * view's events never reach this object's fire methods.
     */
    public final void setupListeners() {
        final MA2BannerViewKeepOne adView = (MA2BannerViewKeepOne) this.adView;
        if (adView != null) {
            adView.setListener(new AdListener2() {
                @Override
                public void onAdLoaded(@NonNull AdEvent ad) {
                    // Extra data that had reached the view (state 2) counts as used by this load,
                    // so it is dropped and state moves to 3 before listeners hear of the load.
                    if (2 == state) {
                        extraData = null;
                        state = 3;
                    }
                    fireLoaded();
                }

                @Override
                public void onAdClicked(@NonNull AdEvent ad) {
                    fireClicked();
                }

                @Override
                public void onAdExpanded(@NonNull AdEvent ad) {
                    fireExpanded();
                }

                @Override
                public void onAdCollapsed(@NonNull AdEvent ad) {
                    fireCollapsed();
                }

                @Override
                public void onAdDisplayed(@NonNull AdEvent ad) {
                    fireDisplayed();
                }

                @Override
                public void onAdDisplayFailed(@NonNull AdEvent ad, @NonNull AdError2 error) {
                    fireDisplayError(error);
                }

                @Override
                public void onAdLoadFailed(@NonNull String adUnitId, @NonNull AdError2 error) {
                    fireLoadError(error);
                }

                @Override
                public void onAdHidden(@NonNull AdEvent ad) {
                    fireHidden();
                }
            });

            adView.setRevenueListener(new MA2RevenueListener());
        }
    }

    @Override
    public final void startRefresh() {
        MA2BannerViewKeepOne adView = (MA2BannerViewKeepOne) this.adView;
        if (adView != null) {
            adView.adapterPool.resume();
        }
    }

    @Override
    public final void stopRefresh() {
        final MA2BannerViewKeepOne adView = (MA2BannerViewKeepOne) this.adView;
        if (adView != null) {
            adView.adapterPool.pause();
        }
    }

    @Override
    public final void loadAd() {
        final MA2BannerViewKeepOne adView = (MA2BannerViewKeepOne) this.adView;
        if (adView != null) {
            adView.adapterPool.scheduleLoad();
        } else {
            // Code 102 reports that no view exists, for example after postRelease has cleared
            // adView.
            fireLoadError(new AdError2(102, "null MA2BannerViewKeepOne"));
        }
    }

    @Override
    public final boolean isReady() {
        final MA2BannerViewKeepOne adView = (MA2BannerViewKeepOne) this.adView;
        return adView != null && adView.hasReadyAdapter();
    }

    @Override
    public final void destroyView(@NonNull View view) {
        ((MA2BannerViewKeepOne) view).adapterPool.destroy();
    }

    @Override
    public final void setPlacementId(String placementId) {
        super.setPlacementId(placementId);
        // The id is kept in the base field and also copied onto the view's adapterPool when a view
        // exists.
        final MA2BannerViewKeepOne adView = (MA2BannerViewKeepOne) this.adView;
        if (adView != null) {
            adView.adapterPool.placementId = placementId;
        }
    }

    public MA2BannerAd(@NonNull String adUnitId, @NonNull Activity activity) {
        super(adUnitId, activity, new MA2BannerViewKeepOne(adUnitId, activity));
        setupListeners();
    }
}
