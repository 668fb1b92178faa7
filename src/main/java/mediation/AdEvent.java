package mediation;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * An ad unit's event source, as the hub's listeners receive it. The waterfall loaders, the banner
 * bases and the format adapters all extend it: it holds the unit's load state and passes each of
 * their events on to the listener.
 */
public class AdEvent {
    public String adUnitId;
    public WeakReference<Activity> activityRef;
    public AdListener2 listener;

    /** The run id of the current waterfall run, as the health reports carry it. */
    public String adapterUuid;
    public String sdkName;
    /** The unit the health reports name. */
    public String adFormat;
    public long startTimeMillis;
    /** 0 idle, 1 loading, 2 loaded, 3 failed, 4 playing, 5 expired. */
    public int loadState;
    /** A banner's load phase: 1 once a load begins. */
    public int phase;
    /** The loadIndex of the last show: loads up to it are stale. */
    public short sequenceNumber;
    /** Loads after which a single fill ends a round. */
    public short attemptCount;
    public boolean loadFinished;
    public int retryLimit;
    public int retryCount;

    public AdEvent(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.adFormat = adUnitId;
        this.activityRef = new WeakReference<>(activity);
    }

    public long getElapsedMs() {
        return startTimeMillis > 0 ? System.currentTimeMillis() - startTimeMillis : 0;
    }

    public long getLoadTime() {
        return getElapsedMs();
    }

    public long getShowTime() {
        return getElapsedMs();
    }

    public String getParentId() {
        return adUnitId;
    }

    /** The time since the load started, as the banner reports pass it. */
    public long getBannerLoadTime() {
        return getElapsedMs();
    }

    public void notifyLoaded() {
        loadState = 2;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public void onLoadSuccess() {
        notifyLoaded();
    }

    public void reportError(AdError2 error) {
        loadState = 3;
        if (listener != null) {
            listener.onAdLoadFailed(adUnitId, error);
        }
    }

    public void onLoadFailed(AdError2 error) {
        reportError(error);
    }

    /** A line item could not be made: the round fails, unless it has already ended. */
    public void onAdapterCreateFailed() {
        if (!loadFinished) {
            loadFinished = true;
            reportError(new AdError2(101, "create adapter failed"));
        }
    }

    /** A show that failed leaves the unit free to load again. */
    public void reportFailure(AdError2 error) {
        if (loadState == 4) {
            loadState = 3;
        }
        if (listener != null) {
            listener.onAdShowFailed(this, error);
        }
    }

    public void onShowFailed(AdError2 error) {
        reportFailure(error);
    }

    /** The ad is on screen. */
    public void reportShown() {
        if (listener != null) {
            listener.onAdShown(this);
        }
    }

    public void reportExpired() {
        loadState = 5;
        if (listener != null) {
            listener.onAdExpired(this);
        }
    }

    /** The ad was closed: the unit may load again. */
    public void reportClosed() {
        loadState = 0;
        if (listener != null) {
            listener.onAdClosed(this);
        }
    }

    public void reportClicked() {
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    public void reportRewarded() {
        if (listener != null) {
            listener.onAdRewarded(this);
        }
    }

    public void fireLoaded() {
        notifyLoaded();
    }

    public void fireLoadError(AdError2 error) {
        reportError(error);
    }

    public void fireDisplayed() {
        reportShown();
    }

    public void fireDisplayError(AdError2 error) {
        reportFailure(error);
    }

    public void fireHidden() {
        reportClosed();
    }

    public void fireClicked() {
        reportClicked();
    }

    public void fireExpanded() {
        if (listener != null) {
            listener.onAdExpanded(this);
        }
    }

    public void fireCollapsed() {
        if (listener != null) {
            listener.onAdCollapsed(this);
        }
    }
}
