/*
 * Rotates banner ads between two BannerSlot instances that share one container. While one slot's
 * view is on screen, the other slot loads in the background. Slot load results reach slotListener,
 * which advances currentIndex, starts the next load and either rotates at once or leaves it to a
 * refresh timer. rotateToNextSlot uses takeReadyView to pick a ready view, puts it in the
 * container and queues the next load. The active, pendingRefresh and refreshScheduled flags tie
 * the timer to pause, resume and destroy, and almost every state change runs in a task posted
 * through TaskHandler rather than inline.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.ma2.MA2BannerViewKeepOne;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapter;
import com.calratec.sdk.ma2.adapters.max.MA2MaxBannerViewManager;
import com.facebook.analytics.track.a_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import callback.BannerCallback;
import callback.BannerResult;

import util.StringUtil;
import util.TaskHandler;

import mediation.AdListener2;
import mediation.AdError2;
import mediation.AdEvent;

public final class BannerRotator {

    /**
     * Handed to both slots and reported as the unit in every load-failure callback.
     */
    @NonNull
    public final String unitId;

    /**
     * Set by the caller and sent to the tracking calls next to the slot's own placementId.
     */
    @Nullable
    public String placementId;

    /**
     * Outward listener; slot events are forwarded only while it is non-null, and clearState nulls
     * it.
     */
    @Nullable
    public AdListener2 listener;

    @Nullable
    public BannerCallback callback;

    @NonNull
    public final MA2BannerViewKeepOne container;

    /**
     * Becomes false on pause or destroy; while false, no refresh timer is armed and due rotations
     * are deferred.
     */
    public boolean active = true;

    /**
     * Records a rotation that came due while inactive, so resumeRotation can run it.
     */
    public boolean pendingRefresh = false;

    /**
     * True while a refresh timer is in flight; it stops a second timer from stacking and
     * suppresses failure reports until the timer fires.
     */
    public boolean refreshScheduled = false;

    /**
     * Slot to load next; loadCurrentSlot wraps it back to 0 when it passes the last slot.
     */
    public int currentIndex = 0;

    /**
     * Slot whose view is on screen, or -1 before anything has been shown.
     */
    public int shownIndex = -1;

    /**
     * Consecutive failures; a successful load resets it, and it picks the backoff delay.
     */
    public int retryCount = 0;

    /** Counter handed to the slot when it computes the next refresh delay. */
    public short droppedBackupCount = 0;

    /**
     * Holds two slots after construction; clearState empties it, after which loading and rotation
     * return early.
     */
    @NonNull
    public ArrayList<BannerSlot> slots = new ArrayList<>();

    /**
     * Fallback timer length used when refreshDelay is 0, so the default is 15000 ms.
     */
    public short refreshSeconds = 15;

    /**
     * Seconds until the next rotation, taken from the shown slot's nextRefreshDelay; 0 means use
     * refreshSeconds.
     */
    public float refreshDelay = 0.0f;

    /**
     * Backoff in milliseconds, indexed by retryCount - 1 and clamped to 0..5: the first failure
     * waits 2000 ms, the third 8000 ms, and the sixth and later failures 64000 ms.
     */
    @NonNull
    public final List<Integer> retryDelays = Arrays.asList(2000, 4000, 8000, 16000, 32000, 64000);

    /**
     * Field initializers run before this body, so slotListener and slotCallback are already
     * assigned when the slots are wired. The two slots are named "0" and "1".
     */
    public BannerRotator(@NonNull String unitId, @NonNull Activity activity, @NonNull MA2BannerViewKeepOne container) {
        this.unitId = unitId;
        this.container = container;

        // Matches the two slots created by the loop below.
        MA2MaxBannerViewManager.getInstance().setBannerCount((short) 2);

        for (short i = 0; 2 > i; ++i) {
            BannerSlot slot = new BannerSlot(unitId, activity, container);
            slot.setListener(slotListener);
            slot.setCallback(slotCallback);
            // Stored as text; onSlotLoadFailed parses it back into currentIndex.
            slot.setSlotIndex(Short.toString(i));
            slots.add(slot);
        }
    }

    /**
     * Shared by both slots. Display, expand and collapse events pass straight through, while load
     * outcomes drive rotation and retries.
     */
    @NonNull
    public AdListener2 slotListener = new AdListener2() {
        @Override
        public final void onAdDisplayed(@NonNull AdEvent event) {
            AdListener2 a = listener;
            if (a != null) {
                a.onAdDisplayed(event);
            }
        }

        @Override
        public final void onAdLoadFailed(@NonNull String unitId, @NonNull AdError2 error) {
            // When active with no timer in flight, the caller gets a generic 101 error instead of
            // the received one, and the timer is then armed. A delayed reload is queued whether or
            // not the rotator is active.
            ++retryCount;

            if (active) {
                if (!refreshScheduled) {
                    AdListener2 listener = BannerRotator.this.listener;
                    if (listener != null) {
                        listener.onAdLoadFailed(unitId, new AdError2(101, "load banner failed"));
                    }
                }
                scheduleRefresh(refreshDelay);
            }

            // Example: a retryCount of 3 gives index 2, so 8000 ms; a retryCount of 9 clamps to
            // index 5, so 64000 ms.
            TaskHandler.postDelayed(() -> scheduleLoadAgain(), retryDelays.get(0 > retryCount - 1 ? 0 : (retryCount - 1 >= retryDelays.size() ? retryDelays.size() - 1 : retryCount - 1)));
        }

        private void scheduleLoadAgain() {
            scheduleLoad();
        }

        @Override
        public final void onAdDisplayFailed(@NonNull AdEvent event, @NonNull AdError2 error) {
            AdListener2 a = listener;
            if (a != null) {
                a.onAdDisplayFailed(event, error);
            }
        }

        @Override
        public final void onAdLoaded(@NonNull AdEvent event) {
            // Moves currentIndex to the other slot and starts loading it, so a second view is
            // ready by the next rotation.
            retryCount = 0;

            ++currentIndex;
            scheduleLoad();

            // With no timer pending, the new view is shown straight away, which is how the first
            // banner appears. Otherwise the running timer does the rotation.
            if (active) {
                if (!refreshScheduled) {
                    scheduleRotation();
                }
                scheduleRefresh(refreshDelay);
            } else if (!refreshScheduled) {
                // Loaded while paused with no timer running: resume performs the missed rotation.
                pendingRefresh = true;
            }
        }

        @Override
        public final void onAdExpanded(@NonNull AdEvent event) {
            AdListener2 a = listener;
            if (a != null) {
                a.onAdExpanded(event);
            }
        }

        @Override
        public final void onAdCollapsed(@NonNull AdEvent event) {
            AdListener2 a = listener;
            if (a != null) {
                a.onAdCollapsed(event);
            }
        }

        // Points currentIndex back at the failing slot so the delayed reload retries that same
        // slot; an empty slotIndex leaves it unchanged.
        @Override
        public final void onSlotLoadFailed(@NonNull AdEvent event) {
            if (event instanceof BannerSlot) {
                BannerSlot banner = (BannerSlot) event;
                String index = banner.slotIndex;
                if (!StringUtil.isEmpty(index)) {
                    currentIndex = Integer.parseInt(index);
                }
            }

            ++retryCount;

            if (active) {
                if (!refreshScheduled) {
                    AdListener2 listener = BannerRotator.this.listener;
                    if (listener != null) {
                        listener.onSlotLoadFailed(event);
                    }
                }
                scheduleRefresh(refreshDelay);
            }

            TaskHandler.postDelayed(() -> scheduleLoad(), retryDelays.get(0 > retryCount - 1 ? 0 : (retryCount - 1 >= retryDelays.size() ? retryDelays.size() - 1 : retryCount - 1)));
        }

        private void scheduleLoad() {
            BannerRotator.this.scheduleLoad();
        }

        // When ad health is on and shownIndex names a valid slot, the shown slot's data goes to
        // a_2.aHlSwCi through TaskHandler.INSTANCE.execute before the click is forwarded.
        @Override
        public final void onAdClicked(@NonNull AdEvent event) {
            if (MJSDK.getIsUseAdHealth()) {
                if (-1 != shownIndex && shownIndex < slots.size()) {
                    final BannerSlot banner = slots.get(shownIndex);
                    TaskHandler.INSTANCE.execute(() -> trackDisplay(banner), 0);
                }
            }

            AdListener2 a = listener;
            if (a != null) {
                a.onAdClicked(event);
            }
        }

        // Sends nothing if the slot has no currentAdapter.
        private void trackDisplay(@NonNull BannerSlot banner) {
            MA2BaseAdapter adapter = banner.currentAdapter;
            if (null != adapter) {
                a_2.aHlSwCi(banner.adapterUuid, banner.placementId, adapter.getADT(), adapter.getPriority(), banner.adUnitId, placementId, banner.getShowTime(), adapter.getCreativeID());
            }
        }
    };

    @NonNull
    public BannerCallback slotCallback = new BannerCallback() {
        @Override
        public final void onResult(@NonNull BannerResult banner) {
            BannerCallback callback = BannerRotator.this.callback;
            if (null != callback) {
                callback.onResult(banner);
            }
        }
    };

    /**
     * Pause, resume and destroy only post their work, so the flags change in a later task rather
     * than during the call.
     */
    public final void resume() {
        TaskHandler.postDelayed(() -> resumeRotation(), 0);
    }

    public final void pause() {
        TaskHandler.postDelayed(() -> pauseRotation(), 0);
    }

    public final void destroy() {
        TaskHandler.postDelayed(() -> clearState(), 0);
    }

    private void pauseRotation() {
        active = false;
    }

    /**
     * Rotates and re-arms the timer only when a rotation was missed while paused; otherwise the
     * next load or timer event drives things.
     */
    private void resumeRotation() {
        active = true;
        if (pendingRefresh) {
            pendingRefresh = false;
            scheduleRotation();
            scheduleRefresh(refreshDelay);
        }
    }

    private void clearState() {
        // Inactive, a pending refresh timer ends without posting the next one.
        active = false;
        listener = null;
        callback = null;
        for (BannerSlot slot : slots) {
            // Each slot may hold up to three adapters: shown, best loaded and backup. Every
            // non-null one has its view and itself destroyed.
            for (MA2BaseAdapter adapter : new MA2BaseAdapter[] {slot.currentAdapter, slot.bestAdapter, slot.maxAdapter}) {
                if (null != adapter) {
                    adapter.destroyBannerView();
                    adapter.onDestroy();
                }
            }
        }
        slots.clear();
        container.removeAllViews();
    }

    /**
     * The delay is in seconds; 0 selects refreshSeconds.
     */
    public final void scheduleRefresh(float delay) {
        TaskHandler.postDelayed(() -> startRefreshTimer(delay), 0);
    }

    /**
     * Returns without arming if a timer is already in flight or the rotator is inactive. Example:
     * with delay 2.5 it waits 2500 ms; with delay 0 and refreshSeconds 15 it waits 15000 ms.
     */
    private void startRefreshTimer(float delay) {
        if (refreshScheduled) {
            return;
        }
        if (!active) {
            return;
        }
        refreshScheduled = true;

        long millis = refreshSeconds * 1000;

        if (0 != delay) {
            millis = (long) (delay * 1000);
        }

        TaskHandler.postDelayed(() -> onRefreshTimeout(), millis);
    }

    private void onRefreshTimeout() {
        // Cleared first so the scheduleRefresh queued below can arm the next timer.
        refreshScheduled = false;
        if (active) {
            scheduleRotation();
            scheduleRefresh(refreshDelay);
        } else {
            pendingRefresh = true;
        }
    }

    public final void scheduleRotation() {
        TaskHandler.postDelayed(() -> rotateToNextSlot(), 0);
    }

    private void rotateToNextSlot() {
        if (slots.isEmpty()) {
            return;
        }

        // Starts just after the shown slot and wraps around; with nothing shown it starts at slot
        // 0.
        int nextIndex = 0;
        if (-1 != shownIndex) {
            nextIndex = shownIndex + 1;
            if (nextIndex >= slots.size()) {
                nextIndex = 0;
            }
        }

        // Walk the slots once, starting after the shown one, until one is ready
        boolean isReady = false;
        BannerSlot banner = null;
        View view = null;
        // This branch runs only when nothing is shown. It tests slot 0 and, if slot 0 is not
        // ready, moves on to slot 1 for the loop.
        if (nextIndex == (-1 == shownIndex ? 0 : shownIndex)) {
            banner = slots.get(nextIndex);
            isReady = banner.isReadyToShow();
            if (isReady) {
                view = takeReadyView(banner);
            } else {
                ++nextIndex;
                if (nextIndex >= slots.size()) {
                    nextIndex = 0;
                }
            }
        }

        if (!isReady) {
            int index = -1 == shownIndex ? 0 : shownIndex;
            // Example with slot 0 shown: the loop tests slot 1, then stops when the index wraps
            // back to 0.
            while (nextIndex != index) {
                banner = slots.get(nextIndex);
                isReady = banner.isReadyToShow();
                if (isReady) {
                    view = takeReadyView(banner);
                    break;
                }
                ++nextIndex;
                if (nextIndex >= slots.size()) {
                    nextIndex = 0;
                }
            }

            // The index is back at the start, so the shown slot is tried last and can be shown
            // again with a fresh adapter.
            if (!isReady) {
                banner = slots.get(nextIndex);
                if (banner.isReadyToShow()) {
                    view = takeReadyView(banner);
                }
            }
        }

        // No slot was ready: a 101 error is reported and shownIndex stays as it was.
        if (null == view) {
            AdListener2 listener = this.listener;
            if (null != listener) {
                listener.onAdLoadFailed(unitId, new AdError2(101, "load banner failed"));
            }
        } else {
            // Runs after takeReadyView has switched currentAdapter, so trackLoad reads the adapter
            // being shown.
            if (MJSDK.getIsUseAdHealth()) {
                final BannerSlot banner0 = banner;

                TaskHandler.INSTANCE.execute(() -> trackLoad(banner0), 0);
            }

            // Set before scheduleLoad so loadCurrentSlot will not reload the slot now on screen.
            shownIndex = nextIndex;
            container.removeAllViews();

            // WRAP_CONTENT on both axes and centred horizontally.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

            // True aligns the banner to the container's bottom, false to its top.
            if (a_2.getInstance().isBrBtm()) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            }

            container.addView(view, params);

            if (MJSDK.getIsUseAdHealth()) {
                final BannerSlot banner0 = banner;
                TaskHandler.INSTANCE.execute(() -> trackImpression(banner0), 0);
            }

            AdListener2 listener = this.listener;
            if (null != listener) {
                listener.onAdLoaded(banner);
            }

            // Queues the load of the slot at currentIndex for the next rotation.
            scheduleLoad();
        }
    }

    /**
     * Prefers the slot's bestAdapter and falls back to maxAdapter, in each case only if it has
     * loaded and has a view. The chosen adapter replaces currentAdapter, which is idled and
     * destroyed, and it is marked playing with sequenceNumber copied from loadIndex. Returns null
     * and leaves the slot untouched when neither adapter qualifies.
     */
    @Nullable
    public final View takeReadyView(@NonNull BannerSlot banner) {
        // The counter is staged and written back at the end, so nextRefreshDelay gets the value
        // from before this call. Example: the field holds 1 and bestAdapter wins over a ready
        // backup, so nextRefreshDelay receives 1 and the field becomes 2.
        short[] pending = {droppedBackupCount};

        View view = null;
        if (null != banner.bestAdapter && MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS == banner.bestAdapter.status && null != banner.bestAdapter.getBannerView()) {
            if (null != banner.currentAdapter) {
                banner.currentAdapter.status = MA2BaseAdapter.MJ_ADS_STATUS_IDLE;
                banner.currentAdapter.destroyBannerView();
                banner.currentAdapter.onDestroy();
            }

            banner.currentAdapter = banner.bestAdapter;
            banner.bestAdapter = null;

            if (null != banner.maxAdapter && MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS == banner.maxAdapter.status) {
                // The counter goes up when a ready backup is dropped in favour of bestAdapter, and
                // resets to 0 when the backup is the one shown.
                ++pending[0];
                banner.maxAdapter = null;
            }

            banner.advanceWaterfallStep((short) 0, (short) 200);
            banner.currentAdapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOAD_PLAYING;
            banner.sequenceNumber = banner.loadIndex;
            banner.loadState = 4;

            view = banner.currentAdapter.getBannerView();
        } else if (null != banner.maxAdapter && MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS == banner.maxAdapter.status && null != banner.maxAdapter.getBannerView()) {
            if (null != banner.currentAdapter) {
                banner.currentAdapter.status = MA2BaseAdapter.MJ_ADS_STATUS_IDLE;
                banner.currentAdapter.destroyBannerView();
                banner.currentAdapter.onDestroy();
            }

            // maxAdapter keeps pointing at the same adapter, which is then marked playing.
            banner.currentAdapter = banner.maxAdapter;
            pending[0] = 0;

            banner.advanceWaterfallStep((short) 0, (short) 200);
            banner.maxAdapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOAD_PLAYING;
            banner.sequenceNumber = banner.loadIndex;
            banner.loadState = 4;

            view = banner.maxAdapter.getBannerView();
        }

        // refreshDelay changes only when a view is actually taken.
        if (null != view) {
            refreshDelay = banner.nextRefreshDelay(droppedBackupCount);
        }

        droppedBackupCount = pending[0];
        return view;
    }

    public final void scheduleLoad() {
        TaskHandler.postDelayed(() -> loadCurrentSlot(), 0);
    }

    /**
     * Wraps currentIndex, for example from 2 back to 0 after onAdLoaded increments it past slot 1.
     * It returns for waterfall states 1, 2 and 6 and for the slot on screen, so a shown view is
     * never reloaded under the user.
     */
    private void loadCurrentSlot() {
        if (slots.isEmpty()) {
            return;
        }

        if (currentIndex >= slots.size()) {
            currentIndex = 0;
        }

        BannerSlot banner = slots.get(currentIndex);
        int state = banner.getWaterfallState();

        if (1 == state || 2 == state || 6 == state) {
            return;
        }

        if (currentIndex == shownIndex) {
            return;
        }

        banner.requestWaterfall();
    }

    private void trackImpression(@NonNull BannerSlot banner) {
        MA2BaseAdapter adapter = banner.currentAdapter;

        if (null != adapter) {
            // The name stays empty unless the adapter is an MA2MaxAdapter.
            String name = "";

            if (adapter instanceof MA2MaxAdapter) {
                name = ((MA2MaxAdapter) adapter).getMaxTestName();
            }

            a_2.aHlSwSc(banner.adapterUuid, banner.placementId, adapter.getADT(), adapter.getPriority(), banner.adUnitId, placementId, banner.getShowTime(), adapter.getCreativeID(), name);
        }
    }

    /**
     * Sends nothing if the slot has no currentAdapter; unlike trackImpression, it passes no show
     * time and no test name.
     */
    private void trackLoad(@NonNull BannerSlot banner) {
        MA2BaseAdapter adapter = banner.currentAdapter;

        if (null != adapter) {
            a_2.aHlSwRt(banner.adapterUuid, banner.placementId, adapter.getADT(), adapter.getPriority(), banner.adUnitId, placementId, adapter.getCreativeID());
        }
    }
}
