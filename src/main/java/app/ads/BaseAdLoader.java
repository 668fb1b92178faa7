/*
 * Decides when a load round for one ad unit ends and which filled adapter is kept, driven by
 * adapter callbacks inherited from WaterfallLoader. onAdapterFilled and onAdapterError each mark
 * an adapter as ended and remove it from loadingAdapters; onAdapterFilled then always calls
 * advanceLoad, and onAdapterError calls it only for a current-round adapter. advanceLoad calls
 * onLoadSuccess or onLoadFailed once and sets loadFinished. The result depends on how loadIndex
 * compares with attemptCount: within the limit the round waits for every loading adapter, and
 * beyond it any fill ends the round at once. Calls to a_2 are posted to TaskHandler and gated by
 * the MJSDK ad-health switches.
 */
package app.ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapter;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapter;
import com.facebook.analytics.track.a_2;

import java.util.Iterator;

import mediation.AdError2;

import util.TaskHandler;

public abstract class BaseAdLoader extends WaterfallLoader {
    /**
     * Best filled adapter of the round. It is replaced only by a higher priority, or by an equal
     * priority with a higher priority2, and the replaced one, or a fill that does not replace it, is
     * destroyed. tryShow clears it when it is shown.
     */
    @Nullable
    public MA2BaseAdapter bestAdapter;

    public BaseAdLoader(@NonNull String adUnitId, @NonNull Activity activity) {
        super(adUnitId, activity);
    }

    /**
     * Sends one adapter's load outcome with its message and measured latency; only onAdapterError
     * uses it.
     */
    private void reportLoadResult(MA2BaseAdapter adapter, String message) {
        a_2.aHlLILFl(this.sdkName, this.placementId, adapter.getADT(), adapter.getPriority(), this.adFormat, message, adapter.getLoadLatencyMs());
    }

    /**
     * Adds amazonAdapter's keyword price when that adapter exists, or an empty string if not, to
     * the loaded adapter's type, priority and latency.
     */
    private void reportMaxLoad(MA2MaxAdapter adapter) {
        String price;
        MA2AmazonAdapter amazon = this.amazonAdapter;
        if (amazon != null) {
            price = amazon.getKeyWordPrice();
        } else {
            price = "";
        }
        a_2.aHlLILSc(this.sdkName, this.placementId, adapter.getADT(), adapter.getPriority(), this.adFormat, adapter.getLoadLatencyMs(), price);
    }

    /**
     * Same payload as reportMaxLoad, but for a filled waterfall adapter reported from
     * onAdapterFilled.
     */
    private void reportBaseLoad(MA2BaseAdapter adapter) {
        String price;
        MA2AmazonAdapter amazon = this.amazonAdapter;
        if (amazon != null) {
            price = amazon.getKeyWordPrice();
        } else {
            price = "";
        }
        a_2.aHlLILSc(this.sdkName, this.placementId, adapter.getADT(), adapter.getPriority(), this.adFormat, adapter.getLoadLatencyMs(), price);
    }

    private void reportNoFill() {
        a_2.aHlLSc(this.sdkName, this.placementId, this.adFormat, false, getLoadTime());
    }

    private void reportFill() {
        a_2.aHlLSc(this.sdkName, this.placementId, this.adFormat, true, getLoadTime());
    }

    private void reportLoadFailed() {
        a_2.aHlLFl(this.sdkName, this.placementId, this.adFormat, "load failed", getLoadTime());
    }

    private void clearLoadCounter() {
        a_2.mFaLdRse(this.placementId, false);
    }

    private void clearRetryCounter() {
        a_2.mFaLdRse(this.placementId, false);
    }

    private void clearFailCounter() {
        a_2.mFaLdRse(this.placementId, false);
    }

    private void reportHealthFailed() {
        a_2.aHlLFl(this.sdkName, this.placementId, this.adFormat, "load failed", getLoadTime());
    }

    private void reportLineItemFailed() {
        a_2.aHlLFl(this.sdkName, this.placementId, this.adFormat, "load failed", getLoadTime());
    }

    private void reportNoFillLate() {
        a_2.aHlLSc(this.sdkName, this.placementId, this.adFormat, false, getLoadTime());
    }

    private void markLoadReady() {
        a_2.sdLdRse(this.placementId, true);
    }

    /**
     * Failure callback for one adapter. The getLoadEnd guard turns a second callback for the same
     * adapter into a no-op, so the adapter is destroyed and removed only once.
     */
    @Override
    public final void onAdapterError(final @NonNull MA2BaseAdapter adapter, final @NonNull String message) {
        if (adapter.getLoadEnd()) {
            return;
        }
        adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOAD_FAILED;
        adapter.setLoadEnd(true);
        // Per-adapter reports need both the health switch and the line-item switch.
        if (MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
            TaskHandler.INSTANCE.post(new Runnable() {
                @Override
                public final void run() {
                    BaseAdLoader.this.reportLoadResult(adapter, message);
                }
            }, 0L);
        }
        adapter.onDestroy();
        this.loadingAdapters.remove(adapter);
        // Only adapters started after the last show can move the current round on; tryShow sets
        // sequenceNumber to loadIndex. A failure left over from an earlier round is just dropped.
        // Example: with sequenceNumber 4, an adapter with loadIndex 3 fails and advanceLoad is not
        // called.
        if (adapter.getLoadIndex() > this.sequenceNumber) {
            advanceLoad();
        }
    }

    /**
     * Settles the round at most once; after loadFinished is set, every later call returns at once.
     */
    public final void advanceLoad() {
        if (this.loadFinished) {
            return;
        }
        // Beyond the attempt limit the round does not wait for every adapter. A fill ends it, and
        // failure needs either no loading adapters or none from the current round.
        if (this.loadIndex > this.attemptCount) {
            MA2BaseAdapter filled = this.bestAdapter;
            // filled is reassigned inside the condition. bestAdapter wins if present; otherwise
            // maxAdapter counts only when its status is LOAD_SUCCESS.
            if (filled != null || ((filled = this.maxAdapter) != null && MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS == filled.status)) {
                this.loadFinished = true;
                if (MJSDK.getIsUseAdHealth()) {
                    TaskHandler.INSTANCE.post(new Runnable() {
                        @Override
                        public final void run() {
                            BaseAdLoader.this.reportNoFill();
                        }
                    }, 0L);
                }
                onLoadSuccess();
                return;
            } else if (this.loadingAdapters.isEmpty()) {
                this.loadFinished = true;
                if (MJSDK.getIsUseAdHealth()) {
                    TaskHandler.INSTANCE.post(new Runnable() {
                        @Override
                        public final void run() {
                            BaseAdLoader.this.reportHealthFailed();
                        }
                    }, 0L);
                }
                TaskHandler.INSTANCE.post(new Runnable() {
                    @Override
                    public final void run() {
                        BaseAdLoader.this.clearFailCounter();
                    }
                }, 0L);
                onLoadFailed(new AdError2(101, "load failed"));
                return;
            } else {
                // Scans under lock for any still-loading adapter of the current round. Example:
                // with sequenceNumber 2 and loading adapters at loadIndex 1 and 2, hasNewer stays
                // false, so the round fails now instead of waiting for stale loads.
                boolean hasNewer = false;
                synchronized (this.lock) {
                    Iterator<MA2BaseAdapter> it = this.loadingAdapters.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (it.next().getLoadIndex() > this.sequenceNumber) {
                            hasNewer = true;
                            break;
                        }
                    }
                }
                if (!hasNewer) {
                    this.loadFinished = true;
                    if (MJSDK.getIsUseAdHealth()) {
                        TaskHandler.INSTANCE.post(new Runnable() {
                            @Override
                            public final void run() {
                                BaseAdLoader.this.reportLineItemFailed();
                            }
                        }, 0L);
                    }
                    TaskHandler.INSTANCE.post(new Runnable() {
                        @Override
                        public final void run() {
                            BaseAdLoader.this.clearRetryCounter();
                        }
                    }, 0L);
                    onLoadFailed(new AdError2(101, "load failed"));
                    return;
                }
                // A current-round adapter is still loading, and its own fill or error callback
                // will call advanceLoad again.
                return;
            }
        }
        // Within the attempt limit, the result is only decided once no adapter is still loading
        if (!this.loadingAdapters.isEmpty()) {
            return;
        }
        MA2BaseAdapter filled = this.bestAdapter;
        if (filled != null || ((filled = this.maxAdapter) != null && MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS == filled.status)) {
            this.loadFinished = true;
            if (MJSDK.getIsUseAdHealth()) {
                TaskHandler.INSTANCE.post(new Runnable() {
                    @Override
                    public final void run() {
                        BaseAdLoader.this.reportFill();
                    }
                }, 0L);
            }
            onLoadSuccess();
        } else {
            this.loadFinished = true;
            if (MJSDK.getIsUseAdHealth()) {
                TaskHandler.INSTANCE.post(new Runnable() {
                    @Override
                    public final void run() {
                        BaseAdLoader.this.reportLoadFailed();
                    }
                }, 0L);
            }
            TaskHandler.INSTANCE.post(new Runnable() {
                @Override
                public final void run() {
                    BaseAdLoader.this.clearLoadCounter();
                }
            }, 0L);
            onLoadFailed(new AdError2(101, "load failed"));
        }
    }

    /**
     * Success callback for maxAdapter. Unlike onAdapterFilled, it leaves loadingAdapters and
     * bestAdapter untouched and does not call advanceLoad; within the attempt limit, advanceLoad's
     * maxAdapter check picks up this success when the last waterfall adapter ends.
     */
    @Override
    public final void onMaxAdapterLoaded(@NonNull final MA2MaxAdapter adapter) {
        if (adapter.getLoadEnd()) {
            return;
        }
        adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS;
        adapter.setLoadEnd(true);
        if (MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
            TaskHandler.INSTANCE.post(new Runnable() {
                @Override
                public final void run() {
                    BaseAdLoader.this.reportMaxLoad(adapter);
                }
            }, 0L);
        }
        requestConfig(adapter.getTestPriority());
        // Beyond the attempt limit, a max fill ends an unfinished round straight away.
        if (!this.loadFinished && this.loadIndex > this.attemptCount) {
            this.loadFinished = true;
            if (MJSDK.getIsUseAdHealth()) {
                TaskHandler.INSTANCE.post(new Runnable() {
                    @Override
                    public final void run() {
                        BaseAdLoader.this.reportNoFillLate();
                    }
                }, 0L);
            }
            onLoadSuccess();
        }
        // markLoadReady is posted on every first success callback, whether or not the round ended
        // here.
        TaskHandler.INSTANCE.post(new Runnable() {
            @Override
            public final void run() {
                BaseAdLoader.this.markLoadReady();
            }
        }, 0L);
    }

    /**
     * Keeps at most one filled adapter in bestAdapter and destroys the other. Example: if
     * bestAdapter has priority 5 and priority2 1, a fill with 5 and 3 replaces it and the old one
     * is destroyed. A fill with 4, or with 5 and 1, is itself destroyed, because ties keep the
     * earlier adapter.
     */
    @Override
    public final void onAdapterFilled(@NonNull final MA2BaseAdapter adapter) {
        if (adapter.getLoadEnd()) {
            return;
        }
        adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS;
        adapter.setLoadEnd(true);
        if (MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
            TaskHandler.INSTANCE.post(new Runnable() {
                @Override
                public final void run() {
                    BaseAdLoader.this.reportBaseLoad(adapter);
                }
            }, 0L);
        }
        if (this.bestAdapter == null) {
            this.bestAdapter = adapter;
        } else if (adapter.getPriority() > this.bestAdapter.getPriority()) {
            this.bestAdapter.onDestroy();
            this.bestAdapter = adapter;
        } else if (adapter.getPriority() == this.bestAdapter.getPriority() && adapter.getPriority2() > this.bestAdapter.getPriority2()) {
            this.bestAdapter.onDestroy();
            this.bestAdapter = adapter;
        } else {
            adapter.onDestroy();
        }
        // Removal must come before advanceLoad, whose within-limit path waits for loadingAdapters
        // to become empty.
        this.loadingAdapters.remove(adapter);
        advanceLoad();
    }
}
