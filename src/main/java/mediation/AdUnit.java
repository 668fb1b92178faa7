package mediation;

import androidx.annotation.NonNull;

import core.AdapterBase;

/**
 * One interstitial or rewarded unit the mediator keeps: its format adapter and the hub listener of
 * the latest load. The adapter's load events reach the hub as the adapter's own; the events of a
 * show carry the show's tag as their unit id.
 */
public class AdUnit extends AdListener2 {
    @NonNull
    public final AdapterBase adapter;
    public AdListener2 hubListener;
    public boolean loading;
    /** The unit that loads once this one's load has ended. */
    public AdUnit next;
    public boolean showing;
    /** The event the show's callbacks pass on; its adUnitId is the tag given to show. */
    public AdEvent showEvent;

    public AdUnit(@NonNull AdapterBase adapter, AdListener2 hubListener) {
        this.adapter = adapter;
        this.hubListener = hubListener;
        this.showEvent = adapter;
        adapter.listener = this;
    }

    public void load() {
        loading = true;
        adapter.load();
    }

    private void loadNext() {
        AdUnit unit = next;
        next = null;
        if (unit != null) {
            unit.load();
        }
    }

    /** Loads again a unit that is neither loading, showing nor ready, as after an app resume. */
    public void resume() {
        if (!loading && !showing && !adapter.isReady()) {
            load();
        }
    }

    public boolean isReady() {
        return !showing && adapter.isReady();
    }

    public void show(String tag) {
        showing = true;
        showEvent = new AdEvent(tag, adapter.activityRef.get());
        adapter.show(tag);
    }

    @Override
    public void onAdLoaded(AdEvent event) {
        loading = false;
        hubListener.onAdLoaded(event);
        loadNext();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, AdError2 error) {
        loading = false;
        hubListener.onAdLoadFailed(adUnitId, error);
        loadNext();
    }

    @Override
    public void onAdShown(AdEvent event) {
        hubListener.onAdShown(showEvent);
    }

    @Override
    public void onAdShowFailed(AdEvent event, AdError2 error) {
        showing = false;
        hubListener.onAdShowFailed(showEvent, error);
    }

    @Override
    public void onAdClosed(AdEvent event) {
        showing = false;
        hubListener.onAdClosed(showEvent);
    }

    @Override
    public void onAdClicked(AdEvent event) {
        hubListener.onAdClicked(showEvent);
    }

    @Override
    public void onAdRewarded(AdEvent event) {
        hubListener.onAdRewarded(showEvent);
    }

    @Override
    public void onAdRewardStarted(AdEvent event) {
        hubListener.onAdRewardStarted(showEvent);
    }

    @Override
    public void onAdExpired(AdEvent event) {
        hubListener.onAdExpired(event);
    }
}
