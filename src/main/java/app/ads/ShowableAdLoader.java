/*
 * Adds showing and state queries on top of BaseAdLoader's load round. showAdAsync hands tryShow to
 * the main thread; tryShow prefers bestAdapter over maxAdapter, marks the chosen one as playing,
 * and sets sequenceNumber to loadIndex so earlier adapters count as a past round. getPendingError
 * and getWaterfallState turn loadState and adapter statuses into errors or small state codes.
 * isReadyToShow answers from loadState 2 and adapter readiness.
 */
package app.ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapter;
import com.facebook.analytics.track.a_2;

import java.util.Iterator;

import mediation.AdError2;

import json.AdRequestParams;

import util.TaskHandler;

public abstract class ShowableAdLoader extends BaseAdLoader {
    @Nullable
    public AdRequestParams config;
    @Nullable
    public String showPlacement;

    public ShowableAdLoader(@NonNull String adUnitId, @NonNull Activity activity) {
        super(adUnitId, activity);
    }

    /**
     * Reports the adapter that tryShow just chose, with the show placement and creative id; a null
     * currentAdapter skips the report.
     */
    private void reportShowImpression(String placement) {
        MA2BaseAdapter adapter = this.currentAdapter;
        if (adapter != null) {
            a_2.aHlSwRt(this.sdkName, this.placementId, adapter.getADT(), adapter.getPriority(), this.adFormat, placement, adapter.getCreativeID());
        }
    }

    /**
     * bestAdapter needs LOAD_SUCCESS and isReady; otherwise maxAdapter is tried with the same
     * tests. If both fail, onShowFailed is called with code 114.
     */
    private void tryShow(final String placement) {
        MA2BaseAdapter best = this.bestAdapter;
        if (best != null && MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS == best.status && best.isReady()) {
            this.currentAdapter = this.bestAdapter;
            // Moving the fill into currentAdapter and clearing bestAdapter means the next round
            // starts without a kept fill.
            this.bestAdapter = null;
            MA2BaseAdapter max = this.maxAdapter;
            // When maxAdapter had also loaded, retryCount goes up and the loader drops its
            // reference to it.
            if (max != null && MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS == max.status) {
                this.retryCount++;
                this.maxAdapter = null;
            }
            this.showPlacement = placement;
            if (MJSDK.getIsUseAdHealth()) {
                TaskHandler.INSTANCE.post(new Runnable() {
                    @Override
                    public final void run() {
                        ShowableAdLoader.this.reportShowImpression(placement);
                    }
                }, 0L);
            }
            MA2BaseAdapter current = this.currentAdapter;
            current.status = MA2BaseAdapter.MJ_ADS_STATUS_LOAD_PLAYING;
            // From here on, only adapters whose loadIndex is above this value count as the new
            // round in advanceLoad, onAdapterError and getWaterfallState. loadState 4 makes
            // getPendingError return code 113.
            this.sequenceNumber = this.loadIndex;
            this.loadState = 4;
            current.show();
            return;
        }
        // The fallback path leaves maxAdapter referenced, unlike the bestAdapter path.
        MA2BaseAdapter max = this.maxAdapter;
        if (max != null && MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS == max.status && max.isReady()) {
            this.currentAdapter = this.maxAdapter;
            this.showPlacement = placement;
            if (MJSDK.getIsUseAdHealth()) {
                TaskHandler.INSTANCE.post(new Runnable() {
                    @Override
                    public final void run() {
                        ShowableAdLoader.this.reportShowImpressionDelayed(placement);
                    }
                }, 0L);
            }
            MA2BaseAdapter current = this.maxAdapter;
            current.status = MA2BaseAdapter.MJ_ADS_STATUS_LOAD_PLAYING;
            this.sequenceNumber = this.loadIndex;
            this.loadState = 4;
            current.show();
            return;
        }
        onShowFailed(new AdError2(114, "ads not ready to show"));
    }

    private void reportShowImpressionDelayed(String placement) {
        MA2BaseAdapter adapter = this.currentAdapter;
        if (adapter != null) {
            a_2.aHlSwRt(this.sdkName, this.placementId, adapter.getADT(), adapter.getPriority(), this.adFormat, placement, adapter.getCreativeID());
        }
    }

    private void reportShowClose() {
        MA2BaseAdapter adapter = this.currentAdapter;
        if (adapter != null) {
            a_2.aHlSwCi(this.sdkName, this.placementId, adapter.getADT(), adapter.getPriority(), this.adFormat, this.showPlacement, getShowTime(), adapter.getCreativeID());
        }
    }

    /**
     * Sends the max test name only when currentAdapter is an MA2MaxAdapter, and an empty string
     * otherwise, together with the placement and getShowTime.
     */
    private void reportMaxShow() {
        String maxTestName;
        MA2BaseAdapter adapter = this.currentAdapter;
        if (adapter != null) {
            if (adapter instanceof MA2MaxAdapter) {
                maxTestName = ((MA2MaxAdapter) adapter).getMaxTestName();
            } else {
                maxTestName = "";
            }
            a_2.aHlSwSc(this.sdkName, this.placementId, adapter.getADT(), adapter.getPriority(), this.adFormat, this.showPlacement, getShowTime(), adapter.getCreativeID(), maxTestName);
        }
    }

    @Override
    public final void onWaterfallStep() {
        if (MJSDK.getIsUseAdHealth()) {
            TaskHandler.INSTANCE.post(new Runnable() {
                @Override
                public final void run() {
                    ShowableAdLoader.this.reportMaxShow();
                }
            }, 0L);
        }
    }

    /**
     * Returns null when a new load may start, meaning loadState 0, 3 or 5. A missing config is
     * checked first and gives 101; then loadState 1 gives 111, 2 gives 112, 4 gives 113, and any
     * other state gives 101.
     */
    @Override
    @Nullable
    public final AdError2 getPendingError() {
        if (this.config == null) {
            return new AdError2(101, "checkLoadAd unknown error, not init second");
        }
        int i = this.loadState;
        if (i != 0) {
            if (i == 1) {
                return new AdError2(111, "ad is loading");
            }
            if (i == 2) {
                return new AdError2(112, "ad already loaded");
            }
            if (i == 3 || i == 5) {
                return null;
            }
            if (i == 4) {
                return new AdError2(113, "ad is playing");
            }
            return new AdError2(101, "checkLoadAd unknown error");
        }
        return null;
    }

    /**
     * Returns state codes that mirror adapter statuses: 1 for loading, 2 for loaded, 4 for
     * playing, 6 for error or no config, 3 when nothing is held, and 0 only beyond the attempt
     * limit when the kept fill belongs to an earlier round. amazonAdapter's loading, playing or
     * error status is checked first and overrides everything else.
     */
    @Override
    public final int getWaterfallState() {
        boolean hasNewer;
        MA2BaseAdapter amazon = this.amazonAdapter;
        if (amazon != null) {
            int status = amazon.status;
            if (status == MA2BaseAdapter.MJ_ADS_STATUS_LOADING) {
                return 1;
            }
            if (status == MA2BaseAdapter.MJ_ADS_STATUS_LOAD_PLAYING) {
                return 4;
            }
            if (status == MA2BaseAdapter.MJ_ADS_STATUS_ERROR) {
                return 6;
            }
        }
        if (this.config == null) {
            return 6;
        }
        // Beyond the attempt limit, maxAdapter's status decides first, and LOAD_SUCCESS counts as
        // loaded here; within the limit, a loading waterfall adapter outranks it.
        if (this.loadIndex > this.attemptCount) {
            MA2BaseAdapter max = this.maxAdapter;
            if (max != null) {
                int status = max.status;
                if (status == MA2BaseAdapter.MJ_ADS_STATUS_LOADING) {
                    return 1;
                }
                if (status == MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS) {
                    return 2;
                }
                if (status == MA2BaseAdapter.MJ_ADS_STATUS_LOAD_PLAYING) {
                    return 4;
                }
                if (status == MA2BaseAdapter.MJ_ADS_STATUS_ERROR) {
                    return 6;
                }
            }
            // Example: with sequenceNumber 2, a bestAdapter at loadIndex 2 and one loading adapter
            // at loadIndex 3, hasNewer is true and the code is 1. If that adapter were at
            // loadIndex 2 instead, the code would be 0.
            if (!this.loadingAdapters.isEmpty()) {
                synchronized (this.lock) {
                    Iterator<MA2BaseAdapter> it = this.loadingAdapters.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            hasNewer = false;
                            break;
                        } else if (it.next().getLoadIndex() > this.sequenceNumber) {
                            hasNewer = true;
                            break;
                        }
                    }
                }
                MA2BaseAdapter best = this.bestAdapter;
                if (best != null) {
                    if (best.getLoadIndex() <= this.sequenceNumber) {
                        if (hasNewer) {
                            return 1;
                        }
                        return 0;
                    }
                    return 2;
                } else if (hasNewer) {
                    return 1;
                } else {
                    return 3;
                }
            } else {
                MA2BaseAdapter best = this.bestAdapter;
                if (best != null) {
                    if (best.getLoadIndex() <= this.sequenceNumber) {
                        return 0;
                    }
                    return 2;
                }
                return 3;
            }
        }
        // Within the limit, the order is: maxAdapter loading, playing or error; then any loading
        // adapter; then a fill from bestAdapter or a loaded maxAdapter.
        MA2BaseAdapter max = this.maxAdapter;
        if (max != null) {
            int status = max.status;
            if (status == MA2BaseAdapter.MJ_ADS_STATUS_LOADING) {
                return 1;
            }
            if (status == MA2BaseAdapter.MJ_ADS_STATUS_LOAD_PLAYING) {
                return 4;
            }
            if (status == MA2BaseAdapter.MJ_ADS_STATUS_ERROR) {
                return 6;
            }
        }
        if (!this.loadingAdapters.isEmpty()) {
            return 1;
        }
        if (this.bestAdapter != null) {
            return 2;
        }
        MA2BaseAdapter loadedMax = this.maxAdapter;
        if (loadedMax != null && MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS == loadedMax.status) {
            return 2;
        }
        return 3;
    }

    /**
     * Posts reportShowClose, which sends the show placement and getShowTime for currentAdapter.
     */
    @Override
    public final void onAdapterReady() {
        if (MJSDK.getIsUseAdHealth()) {
            TaskHandler.INSTANCE.post(new Runnable() {
                @Override
                public final void run() {
                    ShowableAdLoader.this.reportShowClose();
                }
            }, 0L);
        }
    }

    /**
     * tryShow always runs on the main thread, whichever thread calls this.
     */
    public final void showAdAsync(final String placement) {
        TaskHandler.postOnMainThread(new Runnable() {
            @Override
            public final void run() {
                ShowableAdLoader.this.tryShow(placement);
            }
        }, 0L);
    }

    /**
     * Returns true only in loadState 2. Within the attempt limit, every loading adapter must have
     * ended first; beyond it, the answer comes straight from the adapters. A present bestAdapter
     * decides alone, even when it is not ready, with no fallback to maxAdapter.
     */
    public final boolean isReadyToShow() {
        if (this.loadState == 2) {
            if (this.loadIndex <= this.attemptCount) {
                if (this.loadingAdapters.isEmpty()) {
                    MA2BaseAdapter best = this.bestAdapter;
                    if (best != null) {
                        return best.isReady();
                    }
                    MA2BaseAdapter max = this.maxAdapter;
                    if (max != null && MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS == max.status && max.isReady()) {
                        return true;
                    }
                }
                return false;
            }
            MA2BaseAdapter best = this.bestAdapter;
            if (best != null) {
                return best.isReady();
            }
            MA2BaseAdapter max = this.maxAdapter;
            if (max != null && MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS == max.status && max.isReady()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onAdapterPaused() {
        advanceWaterfallStep((short) 0, (short) 1000);
    }
}
