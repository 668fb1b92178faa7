package core;

import android.app.Activity;

import androidx.annotation.NonNull;

import mediation.AdError2;
import mediation.AdEvent;

/**
 * A mediation-level format adapter: one ad unit of one format that loads and shows on its own.
 * Its hooks pass the unit's events on to its listener. The two adapter families name the same
 * things differently, and both sets of names are kept here.
 */
public abstract class AdapterBase extends AdEvent {
    /** The unit id, as the interstitial family names it. */
    @NonNull
    public String unitId;
    /** A pending Amazon bid for the next load (rewarded family; amazonAdResponse for interstitials). */
    public Object amazonResponse;
    public Object amazonAdResponse;
    /** Bid state: 0 none, 2 handed to a load, 3 used by a loaded ad (bidState for interstitials). */
    public int state;
    public int bidState;
    /** The per-load id of the rewarded family; requestId is its show placement. */
    public String sessionId;
    /** The interstitial family's per-load id; poserId is its show placement. */
    public String requestId;
    public String poserId;
    public long loadStartTime;

    public AdapterBase(@NonNull String adUnitId, @NonNull Activity activity) {
        super(adUnitId, activity);
        this.unitId = adUnitId;
    }

    public abstract void load();

    public abstract void show(String placement);

    public abstract boolean isReady();

    public void destroy() {
        release();
    }

    public void release() {
    }

    public String parentId() {
        return adUnitId;
    }

    public long elapsedSinceLoad() {
        return loadStartTime > 0 ? System.currentTimeMillis() - loadStartTime : 0;
    }

    public long getLoadDuration() {
        return elapsedSinceLoad();
    }

    public void onLoaded() {
        notifyLoaded();
    }

    public void onLoadError(AdError2 error) {
        onLoadFailed(error);
    }

    public void onShown() {
        reportShown();
    }

    public void onDisplayed() {
        onShown();
    }

    public void onShowError(AdError2 error) {
        onShowFailed(error);
    }

    public void onClosed() {
        reportClosed();
    }

    public void onClicked() {
        reportClicked();
    }

    public void onRewarded() {
        reportRewarded();
    }

    public void onVideoCompleted() {
        onRewarded();
    }

    public void onRewardStarted() {
        if (listener != null) {
            listener.onAdRewardStarted(this);
        }
    }

    public void onVideoStarted() {
        onRewardStarted();
    }
}
