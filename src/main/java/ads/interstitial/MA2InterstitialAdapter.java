/*
 * Adapts an InterstitialAdLoader to the BaseAdapter interface. The constructor builds the loader
 * for the unit id and activity and then installs listeners, so events from the first load already
 * reach the adapter. load, show and isReady delegate to the loader. The listener forwards each
 * loader event to the matching BaseAdapter hook, and impressions go to an ImpressionListener for
 * revenue reporting.
 */
package ads.interstitial;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;

import app.ads.InterstitialAdLoader;

import mediation.AdError2;
import mediation.AdEvent;
import mediation.AdListener2;

public final class MA2InterstitialAdapter extends BaseInterstitialAdapter {
    @NonNull
    public final InterstitialAdLoader loader;

    public MA2InterstitialAdapter(@NonNull String unitId, @NonNull Activity activity) {
        super(unitId, activity);
        this.loader = new InterstitialAdLoader(unitId, activity);
        setupListeners();
    }

    @Override
    public final void show(String poserId) {
        this.loader.showAdAsync(poserId);
    }

    @Override
    public final boolean isReady() {
        return this.loader.isReadyToShow();
    }

    @Override
    public final void release() {
        // Acts only when the loader holds a current adapter: it destroys that adapter, clears the
        // field and resets the loader. With nothing loaded, release does nothing.
        MA2BaseAdapter currentAdapter = loader.currentAdapter;
        if (currentAdapter != null) {
            currentAdapter.onDestroy();
            loader.currentAdapter = null;
            loader.resetState();
        }
    }

    @Override
    public final void load() {
        this.loader.requestWaterfall();
    }

    public final void setupListeners() {
        loader.listener = new AdListener2() {
            @Override
            public final void onAdHidden(@NonNull AdEvent event) {
                onClosed();
            }

            @Override
            public final void onAdLoadFailed(@NonNull String reason, @NonNull AdError2 error) {
                // The reason string is not passed on; only the AdError2 reaches onLoadFailed.
                onLoadFailed(error);
            }

            @Override
            public final void onAdDisplayFailed(@NonNull AdEvent event, @NonNull AdError2 error) {
                onShowFailed(error);
            }

            @Override
            public final void onAdLoaded(@NonNull AdEvent ad) {
                // Before onLoaded runs, bid state 2 moves to 3 and the stored amazonAdResponse is
                // dropped, so code run from onLoaded sees the updated state.
                if (2 == bidState) {
                    amazonAdResponse = null;
                    bidState = 3;
                }
                onLoaded();
            }

            @Override
            public final void onAdVideoStarted(@NonNull AdEvent event) {
                onVideoStarted();
            }

            @Override
            public final void onAdDisplayed(@NonNull AdEvent event) {
                onDisplayed();
            }

            @Override
            public final void onAdVideoCompleted(@NonNull AdEvent event) {
                onVideoCompleted();
            }

            @Override
            public final void onAdClicked(@NonNull AdEvent event) {
                onClicked();
            }
        };
        // Each call to setupListeners replaces both the listener and the callback on the loader.
        loader.callback = new ImpressionListener();
    }
}
