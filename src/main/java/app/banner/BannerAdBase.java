/*
 * Base for banner ad wrappers: it holds the ad view, optional extra data with its progress code,
 * and a placement id, and leaves view destruction, loading and refresh control to subclasses. The
 * public post methods do not act directly; each queues a private step through TaskHandler.schedule
 * with zero delay. The release step removes the view from its parent, hands it to destroyView and
 * clears adView, so later hide, show and release steps do nothing.
 */
package app.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.TaskHandler;

import mediation.AdEvent;

import widget.BannerAd;

public abstract class BannerAdBase extends AdEvent implements BannerAd {

    public @Nullable View adView;
    // 0: no extra data, 1: extra data stored, 2: extra data set on the view, 3: extra data used by a load
    public int state = 0;
    public @Nullable Object extraData;

    public @Nullable String placementId;

    public abstract void destroyView(@NonNull View adView);
    public abstract void loadAd();
    public abstract void startRefresh();
    public abstract void stopRefresh();

    /**
     * Subclasses decide readiness; this base version always answers false.
     */
    public boolean isReady() {
        return false;
    }

    /**
     * By default this only stores the data and leaves state at 1; a subclass can also push the
     * data onto its view.
     */
    public void applyExtraData(@Nullable Object extraData) {
        storeExtraData(extraData);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void storeExtraData(@Nullable Object extraData) {
        this.extraData = extraData;
        state = 1;
    }

    private void hideView() {
        if (null != adView) {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * The inherited phase is set to 1 before the subclass is asked to load.
     */
    private void beginLoad() {
        phase = 1;
        loadAd();
    }

    private void showView() {
        if (null != adView) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    private void releaseView() {
        if (null != adView) {
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (null != parent) {
                parent.removeView(adView);
            }
            destroyView(adView);
            adView = null;
        }
    }

    @Nullable
    public final View getAdView() {
        return adView;
    }

    @Override
    public View getView() {
        return adView;
    }

    public final void postHide() {
        TaskHandler.schedule(this :: hideView, 0L);
    }

    public final void postRelease() {
        TaskHandler.schedule(this :: releaseView, 0L);
    }

    public final void postLoad() {
        TaskHandler.schedule(this :: beginLoad, 0L);
    }

    public final void postShow() {
        TaskHandler.schedule(this :: showView, 0L);
    }

    public BannerAdBase(@NonNull String adUnitId, @NonNull Activity activity, @Nullable ViewGroup adView) {
        super(adUnitId, activity);
        this.adView = adView;
    }
}
