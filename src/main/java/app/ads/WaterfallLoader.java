/*
 * Drives one ad request through staged adapters and routes the adapters' callbacks back into it.
 * The entry point requestWaterfall hands off to startWaterfall, which checks the subclass's
 * pending error and state, opens a run with a new adapterUuid and moves to the Amazon step.
 * Amazon's outcome schedules the Max step through scheduleMaxLoad, and a Max failure calls
 * requestConfig, which builds further adapters by reflection from a config string. Each step polls
 * the SDK init status with a retry counter, then starts a load guarded by a CountDownTimer kept in
 * timers until a callback or the timeout ends it. Subclasses supply state, errors and fill
 * handling through the abstract hooks.
 */
package app.ads;

import json.AdRequestParams;

import android.app.Activity;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapter;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapter;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.track.a_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import callback.BannerCallback;
import callback.BannerResult;

import parser.ConfigParser;

import util.StringUtil;
import util.TaskHandler;

import mediation.AdError2;
import mediation.AdEvent;
import mediation.AdListener2;

/**
 * Loads an ad unit as a waterfall: an Amazon step first, then a Max step, then adapters created
 * from a fetched config. Every analytics report in one run carries the same adapterUuid. Adapter
 * status values used here are 0 reset, 1 loading, 2 loaded, 3 failed, 4 playing and 5 expired.
 */
public abstract class WaterfallLoader
        extends AdEvent
        implements BannerResult {

    /**
     * Adapter for the first step. startAmazonWaterfall clears it at the start of a run, and
     * reportKeywordPrice reads its keyword price, using "" when it is null.
     */
    @Nullable
    public MA2AmazonAdapter amazonAdapter;
    /**
     * Adapter for the second step. onAdapterFailed and onAdapterLoaded pass this field to
     * scheduleMaxLoad. If it is null, initOrLoadMax fails with "null adapter", and that failure
     * falls through to requestConfig("").
     */
    @Nullable
    public MA2MaxAdapter maxAdapter;
    /**
     * Read by getPrice, getAdNetwork, getCreativeId and getAdapterId. The close callbacks destroy
     * it and set it to null, after which those getters return 0 or "unknown".
     */
    @Nullable
    public MA2BaseAdapter currentAdapter;

    /**
     * Receives onStepFinished from advanceWaterfallStep. When it is null, the step still runs its
     * hook but nobody else is told.
     */
    @Nullable
    public BannerCallback callback;

    /**
     * Used only in the log line written when the config string comes back empty.
     */
    @Nullable
    public String logTag;

    /**
     * Passed to every a_2 call in this class and to the config lookup in createAdaptersFromConfig.
     */
    public int placementId;

    @NonNull
    public final String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Holds config-built adapters that initOrLoadBase or initBaseAdapter moved to the loading
     * status. An adapter is added once, because the add is skipped when its status is already
     * loading. This class only adds to the list.
     */
    public ArrayList<MA2BaseAdapter> loadingAdapters = new ArrayList<>();
    public final Object lock = new Object(); // guards loadingAdapters

    /**
     * Makes the config-failure reportError fire once per run. It is cleared by
     * startAmazonWaterfall, restartWaterfall and by state 1 in startWaterfall. State 6 sets it.
     */
    public boolean errorReported = false;
    /**
     * With the default MAX_VALUE, a short loadCount (at most 32767) is always below it, so
     * startWaterfall takes the Amazon route. Setting it to N sends runs to restartWaterfall once
     * loadCount reaches N.
     */
    public int amountToLoad = Integer.MAX_VALUE;
    public short loadCount = 0;
    public short reloadCount = 0;
    /**
     * Incremented at the start of each run by startAmazonWaterfall or restartWaterfall. Every
     * adapter gets it through setLoadIndex when it starts loading. As a short, it wraps from 32767
     * to -32768.
     */
    public short loadIndex = 0;
    public short showCount = 0;

    /**
     * Only passes the unit id and activity to AdEvent; no adapter is created until a run starts.
     */
    public WaterfallLoader(@NonNull String adUnitId, @NonNull Activity activity) {
        super(adUnitId, activity);
    }

    /**
     * Holds one pending load timeout per adapter. It is put after timer.start and removed by the
     * matching callback or by the timer's own onFinish. The synchronized wrapper serializes put,
     * get and remove coming from tasks on both TaskHandler paths.
     */
    public Map<MA2BaseAdapter, CountDownTimer> timers = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Amazon load results go to onAdapterFailed and onAdapterLoaded, and both of them move on to
     * the Max step. Display events here only update the adapter status and report nothing, unlike
     * maxListener.
     */
    public AdapterListener amazonListener = new AdapterListener() {

        @Override
        public final void onLoadFailed(@NonNull MA2BaseAdapter adapter,
                                       @NonNull String message) {
            // The result is handled before the timer is cancelled. If the timeout already fired,
            // onAdapterFailed finds loadEnd set and returns, so this late callback has no effect.
            onAdapterFailed(adapter, message);
            CountDownTimer t = timers.get(adapter);
            if (t != null) {
                t.cancel();
                timers.remove(adapter);
            }
        }

        @Override
        public final void onLoaded(@NonNull MA2BaseAdapter adapter) {
            onAdapterLoaded(adapter);
            // If the result arrives while loadAdWithAdapter is still running, the timer is not yet
            // in the map and this lookup finds nothing. The timer then fires later, and the
            // loadEnd check drops that timeout.
            CountDownTimer t = timers.get(adapter);
            if (t != null) {
                t.cancel();
                timers.remove(adapter);
            }
        }

        @Override
        public final void onClicked(@NonNull MA2BaseAdapter adapter) {
            // Ignore Call Back
        }

        @Override
        public final void onClosed(@NonNull MA2BaseAdapter adapter) {
            adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_IDLE;
        }

        @Override
        public final void onShown(@NonNull MA2BaseAdapter adapter) {
            adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOAD_PLAYING;
        }

        @Override
        public final void onExpired(@NonNull MA2BaseAdapter adapter) {
            adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOAD_EXPIRED;
        }

        @Override
        public final void onShowFailed(@NonNull MA2BaseAdapter adapter, @NonNull String message) {
            adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_IDLE;
        }

        @Override
        public final void onRewarded() {
            // Ignore Call Back
        }
    };

    /**
     * Works like amazonListener for load results but hands them to the Max handlers. It also posts
     * ad-health reports and forwards show, click, close, expiry, show failure and reward to
     * AdEvent's report methods.
     */
    public AdapterListener maxListener = new AdapterListener() {

        // These three helpers cast to MA2MaxAdapter. This listener therefore has to be attached
        // only to Max adapters; any other type would throw ClassCastException inside the posted
        // task.
        private void reportMaxWaterFall(MA2BaseAdapter adapter) {
            a_2.aHlMxLFl(adapterUuid, placementId,
                    adapter.getADT(), adUnitId,
                    ((MA2MaxAdapter) adapter).getMaxWaterFall(),
                    ((MA2MaxAdapter) adapter).getWaterFallLatencyMs());
        }

        private void reportMaxLoadDetail(MA2BaseAdapter adapter) {
            a_2.aHlMxLSc(adapterUuid, placementId,
                    adapter.getADT(), adUnitId, ((MA2MaxAdapter) adapter).getMaxWaterFall(),
                    ((MA2MaxAdapter) adapter).getWaterFallLatencyMs(),
                    ((MA2MaxAdapter) adapter).getMaxAdunitID(), ((MA2MaxAdapter) adapter).getMaxTestName());
        }

        private void reportMaxTestConfig(MA2BaseAdapter adapter) {
            a_2.aHlMxLScTest(placementId,
                    ((MA2MaxAdapter) adapter).getMaxAdunitID(), ((MA2MaxAdapter) adapter).getMaxTestName());
        }

        @Override
        public final void onLoadFailed(@NonNull MA2BaseAdapter adapter,
                                       @NonNull String message) {
            // Reports are posted with zero delay to TaskHandler.instance, so the a_2 call runs as
            // a separate task after this callback returns, not inline.
            if (MJSDK.getIsUseAdHealth()) {
                TaskHandler.instance.postDelayed(() -> reportMaxWaterFall(adapter), 0);
            }
            // onMaxAdapterFailed moves the run on to the config step, keyed by this adapter's test
            // priority.
            onMaxAdapterFailed((MA2MaxAdapter) adapter, message);
            CountDownTimer t = timers.get(adapter);
            if (t != null) {
                t.cancel();
                timers.remove(adapter);
            }
        }

        @Override
        public final void onLoaded(@NonNull MA2BaseAdapter adapter) {
            if (MJSDK.getIsUseAdHealth()) {
                TaskHandler.instance.postDelayed(() -> reportMaxLoadDetail(adapter), 0);
            }
            // Unlike the load-detail report, this one is posted whether or not ad health is
            // enabled.
            TaskHandler.instance.postDelayed(() -> reportMaxTestConfig(adapter), 0);
            onMaxAdapterLoaded((MA2MaxAdapter) adapter);
            CountDownTimer t = timers.get(adapter);
            if (t != null) {
                t.cancel();
                timers.remove(adapter);
            }
        }

        @Override
        public final void onClicked(@NonNull MA2BaseAdapter adapter) {
            // The subclass's onAdapterReady hook runs before the click is reported; its default
            // body is empty.
            onAdapterReady();
            reportClicked();
        }

        @Override
        public final void onClosed(@NonNull MA2BaseAdapter adapter) {
            adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_IDLE;
            // Destroys whatever currentAdapter holds, which need not be the adapter passed in.
            // Clearing the field makes getPrice return 0 and the id getters return "unknown"
            // afterwards.
            MA2BaseAdapter a = currentAdapter;
            if (a != null) {
                a.onDestroy();
            }
            currentAdapter = null;
            reportClosed();
        }

        @Override
        public final void onShown(@NonNull MA2BaseAdapter adapter) {
            adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOAD_PLAYING;
            // The onAdapterPaused hook runs before reportShown, so a subclass can react first.
            onAdapterPaused();
            reportShown();
        }

        @Override
        public final void onExpired(@NonNull MA2BaseAdapter adapter) {
            adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOAD_EXPIRED;
            reportExpired();
        }

        @Override
        public final void onShowFailed(@NonNull MA2BaseAdapter adapter, @NonNull String message) {
            adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_IDLE;
            // The status goes back to idle so the adapter can be used again, and the failure is
            // reported with code 101 and the adapter's message.
            reportFailure(new AdError2(101, message));
        }

        @Override
        public final void onRewarded() {
            reportRewarded();
        }
    };

    /**
     * Each report helper wraps one a_2 call. Callers post them to TaskHandler.instance, so
     * adapterUuid and placementId are read when the task runs. If a new run has started in
     * between, the report carries the newer uuid.
     */
    private void reportWaterfallStart() {
        a_2.aHlLRt(adapterUuid, placementId, adUnitId);
    }

    private void reportNoMoreAds() {
        a_2.sdLdRse(placementId, false);
    }

    private void reportLoadStart() {
        a_2.aLdRt(placementId);
    }

    private void reportLoadFailed(@NonNull MA2BaseAdapter adapter, @NonNull String message) {
        a_2.aHlLILFl(adapterUuid, placementId,
                adapter.getADT(), 0, adUnitId, message, adapter.getLoadLatencyMs());
    }

    private void reportLoadFinished() {
        a_2.sdLdRse(placementId, false);
    }

    private void reportAdapterInit(@NonNull MA2BaseAdapter adapter) {
        a_2.aHlLILRt(adapterUuid, placementId,
                adapter.getADT(), adapter.getPriority(), adUnitId);
    }

    /**
     * The Amazon and Max helpers pass 0 in the priority slot, while the config-adapter helpers
     * pass getPriority().
     */
    private void reportAmazonInitSuccess(@NonNull MA2AmazonAdapter adapter) {
        a_2.aHlLILRt(adapterUuid, placementId,
                adapter.getADT(), 0, adUnitId);
    }

    private void reportMaxInitSuccess(@NonNull MA2MaxAdapter adapter) {
        a_2.aHlLILRt(adapterUuid, placementId,
                adapter.getADT(), 0, adUnitId);
    }

    private void reportAmazonLoadStart(@NonNull MA2AmazonAdapter adapter) {
        a_2.aHlLILRt(adapterUuid, placementId,
                adapter.getADT(), 0, adUnitId);
    }

    private void reportMaxLoadStart(@NonNull MA2MaxAdapter adapter) {
        a_2.aHlLILRt(adapterUuid, placementId,
                adapter.getADT(), 0, adUnitId);
    }

    private void reportMaxLoadFailed(@NonNull MA2MaxAdapter adapter, @NonNull String message) {
        a_2.aHlLILFl(adapterUuid, placementId,
                adapter.getADT(), 0, adUnitId, message, adapter.getLoadLatencyMs());
    }

    private void reportAdapterLoadStart(@NonNull MA2BaseAdapter adapter) {
        a_2.aHlLILRt(adapterUuid, placementId,
                adapter.getADT(), adapter.getPriority(), adUnitId);
    }

    /**
     * Sent when the config string is empty, together with getElapsedMs from AdEvent.
     */
    private void reportTestConfigError() {
        a_2.aHlLFl(adapterUuid, placementId,
                adUnitId, "test config error", getElapsedMs());
    }

    /**
     * Reports the loaded adapter with the Amazon adapter's keyword price. When no Amazon adapter
     * is set, the price sent is "".
     */
    private void reportKeywordPrice(MA2BaseAdapter adapter) {
        MA2AmazonAdapter a = amazonAdapter;
        String price = "";
        if (a != null) {
            price = a.getKeyWordPrice();
        }
        a_2.aHlLILSc(adapterUuid, placementId,
                adapter.getADT(), adapter.getPriority(), adUnitId, adapter.getLoadLatencyMs(), price);
    }

    /**
     * Prefers the post priority and falls back to the base priority when the post priority is zero
     * or negative. The value is scaled down by a million, and 0 is returned when no adapter is
     * current.
     */
    public final double getPrice() {
        double price = 0;
        MA2BaseAdapter adapter = currentAdapter;
        if (adapter != null) {
            int delta = adapter.getPostPriority();
            if (delta <= 0) {
                delta = adapter.getPriority();
            }
            // Example: post priority 0 and priority 1,500,000 gives 1.5. Post priority 2,000,000
            // gives 2.0 whatever the priority is.
            price = ((double) delta) / 1_000_000;
        }
        return price;
    }

    /**
     * Sends a Max init failure down the same path as a load failure, so the run moves on to the
     * config step.
     */
    private void onMaxInitFailed(MA2MaxAdapter adapter) {
        onMaxAdapterFailed(adapter, "init failed");
    }
    /**
     * Starts the load, then arms a 300000 ms (five minute) timeout; the one-second ticks are
     * ignored. On expiry it reports "load timeout" through onMaxAdapterFailed, which does nothing
     * if the adapter has already ended.
     */
    private void startMaxLoad(MA2MaxAdapter adapter) {
        // Call adapter to load the ad
        adapter.loadAdWithAdapter();
        CountDownTimer timer = new CountDownTimer(300000, 1000) {
            @Override
            public void onTick(long l) {
                // Ignore tick
            }

            @Override
            public void onFinish() {
                onMaxAdapterFailed(adapter, "load timeout");
                timers.remove(adapter);
            }
        };
        timer.start();
        // The timer is stored only after the load call returns, so a result delivered during
        // loadAdWithAdapter finds no timer to cancel.
        timers.put(adapter, timer);
    }
    /**
     * Each retry adds one to errors and goes back through scheduleMaxLoad, so the errors > 20 cap
     * in initOrLoadMax applies.
     */
    private void retryMaxLoad(MA2MaxAdapter adapter, Object keyword, int errors) {
        scheduleMaxLoad(adapter, keyword, errors + 1);
    }
    /**
     * Same load-and-timeout sequence as startMaxLoad. It is reached from the TaskHandler.instance
     * paths in initOrLoadMax and loadMaxAdapterWithKeyword.
     */
    private void loadMaxAdapter(MA2MaxAdapter adapter) {
        // Call adapter to load the ad
        adapter.loadAdWithAdapter();
        CountDownTimer timer = new CountDownTimer(300000, 1000) {
            @Override
            public void onTick(long l) {
                // Ignore tick
            }

            @Override
            public void onFinish() {
                onMaxAdapterFailed(adapter, "load timeout");
                timers.remove(adapter);
            }
        };
        timer.start();
        timers.put(adapter, timer);
    }
    /**
     * Carries the keyword so the retried attempt loads with the same value, and increments errors
     * toward the cap of 20.
     */
    private void retryMaxInit(MA2MaxAdapter adapter, Object keyword, int errors) {
        scheduleMaxLoad(adapter, keyword, errors + 1);
    }
    /**
     * The keyword is "" after a null Max adapter, or the failed Max adapter's test priority. The
     * work is posted to TaskHandler.instance because createAdaptersFromConfig calls a_2 and builds
     * adapters by reflection.
     */
    public final void requestConfig(@NonNull String keyword) {
        TaskHandler.instance.postDelayed(() -> createAdaptersFromConfig(keyword), 0);
    }
    /**
     * Amazon loads get a 20000 ms timeout. Expiry reports "load time out" through onAdapterFailed,
     * which schedules the Max step unless the adapter has already ended.
     */
    private void loadAmazonAdapter(MA2AmazonAdapter adapter) {
        // Call adapter to load the ad
        adapter.loadAdWithAdapter();
        CountDownTimer timer = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long l) {
                // Ignore tick
            }

            @Override
            public void onFinish() {
                onAdapterFailed(adapter, "load time out");
                timers.remove(adapter);
            }
        };
        timer.start();
        timers.put(adapter, timer);
    }
    /**
     * Same sequence as loadAmazonAdapter. It is called inline from initOrLoadAmazon or posted to
     * TaskHandler.instance from there.
     */
    private void startAmazonLoad(MA2AmazonAdapter adapter) {
        // Call adapter to load the ad
        adapter.loadAdWithAdapter();
        CountDownTimer timer = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long l) {
                // Ignore tick
            }

            @Override
            public void onFinish() {
                onAdapterFailed(adapter, "load time out");
                timers.remove(adapter);
            }
        };
        timer.start();
        timers.put(adapter, timer);
    }
    /**
     * Adds one to errors and re-enters initOrLoadAmazon, where the count is checked against 20.
     */
    private void retryAmazonInit(MA2AmazonAdapter adapter, int errors) {
        scheduleAmazonLoad(adapter, errors + 1);
    }
    /**
     * Runs on TaskHandler.instance for adapters that report no need for main-thread init. There
     * are three outcomes. Success marks the adapter loading and stamps it with the run before
     * loading. Still initializing retries after 2000 ms. Any other status counts as a failure and
     * moves on to Max.
     */
    private void initAmazonAdapter(MA2AmazonAdapter adapter, int errors) {
        adapter.checkAndInitSDK();
        if (MA2BaseAdapter.SDK_INIT_STATUS_INIT_SUCCESS == adapter.getInitStatus()) {
            adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOADING;
            // The index and uuid are set before the load starts, so the adapter carries this run's
            // values from its first event.
            adapter.setLoadIndex(loadIndex);
            adapter.setAdapterUUID(adapterUuid);
            if (MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
                TaskHandler.instance.postDelayed(() -> reportAmazonInitSuccess(adapter), 0);
            }
            if (adapter.isNeedMainThreadLoad()) {
                // Call adapter to load in main thread
                TaskHandler.schedule(() -> loadAmazonAdapter(adapter), 0);
            } else {
                loadAmazonAdapter(adapter);
            }
        } else if (MA2BaseAdapter.SDK_INIT_STATUS_INIT_ING == adapter.getInitStatus()) {
            // Retries every 2000 ms with errors incremented. initOrLoadAmazon gives up once errors
            // exceeds 20, which allows 21 checks, or about 40 seconds of waiting.
            TaskHandler.schedule(() -> retryAmazonInit(adapter, errors), 2000);
        }
        else {
            TaskHandler.schedule(()->onAmazonInitFailed(adapter), 0);
        }
    }
    /**
     * Uses the same failure path as a load failure, so the Max step is scheduled next.
     */
    private void onAmazonInitFailed(@NonNull MA2AmazonAdapter adapter) {
        onAdapterFailed(adapter, "init failed");
    }
    /**
     * Config-built adapters report init failure through the subclass's onAdapterError, not the
     * Amazon/Max handlers.
     */
    private void onInitFailed(@NonNull MA2BaseAdapter adapter) {
        onAdapterError(adapter, "init failed");
    }
    /**
     * Counterpart of initOrLoadBase's inline branch for adapters that don't need main-thread init.
     * Unlike the Amazon path, it marks the adapter loading and lists it before init has succeeded.
     */
    private void initBaseAdapter(MA2BaseAdapter adapter, String count, int errors) {
        adapter.checkAndInitSDK();
        // When the init-pending retry comes back here, the status is already loading, so the
        // adapter is not added to loadingAdapters a second time.
        if (MA2BaseAdapter.MJ_ADS_STATUS_LOADING != adapter.status) {
            adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOADING;
            adapter.setLoadIndex(loadIndex);
            adapter.setAdapterUUID(adapterUuid);
            synchronized (lock) {
                loadingAdapters.add(adapter);
            }
        }
        if (MA2BaseAdapter.SDK_INIT_STATUS_INIT_SUCCESS == adapter.getInitStatus()) {

            if (MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
                TaskHandler.instance.postDelayed(() -> reportAdapterLoadStart(adapter), 0);
            }
            if (adapter.isNeedMainThreadLoad()) {
                // Call adapter to load in main thread
                TaskHandler.schedule(() -> startBaseLoad(adapter), 0);
            } else {
                startBaseLoad(adapter);
            }
        } else if (MA2BaseAdapter.SDK_INIT_STATUS_INIT_ING == adapter.getInitStatus()) {
            // Retries after 2000 ms with errors incremented. initOrLoadBase stops once errors
            // exceeds 30, which allows 31 checks, about 60 seconds.
            TaskHandler.schedule(() -> retryLoadLater(adapter, count, errors), 2000);
        }
        else {
            // An init failure is reported through onAdapterError after 1000 ms, where the Amazon
            // path reports it immediately.
            TaskHandler.schedule(()->onBaseInitFailed(adapter), 1000);
        }
    }
    /**
     * Starts a config-built adapter's load with a 20000 ms timeout reported through
     * onAdapterError. No loadEnd check is applied on this path in this class, so any
     * de-duplication is left to onAdapterError.
     */
    private void startBaseLoad(MA2BaseAdapter adapter) {
        // Call adapter to load the ad
        adapter.loadAdWithAdapter();
        CountDownTimer timer = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long l) {
                // Ignore tick
            }

            @Override
            public void onFinish() {
                onAdapterError(adapter, "load timeout");
                timers.remove(adapter);
            }
        };
        timer.start();
        timers.put(adapter, timer);
    }
    /**
     * Adds one to errors and re-enters initOrLoadBase through scheduleBaseInit; the count
     * parameter is carried along unchanged.
     */
    private void retryLoadLater(MA2BaseAdapter adapter, String count, int errors) {
        scheduleBaseInit(adapter, count, errors + 1);
    }
    private void onBaseInitFailed(@NonNull MA2BaseAdapter adapter) {
        onAdapterError(adapter, "init failed");
    }
    /**
     * Opens the Amazon route. It clears the step adapters and the error flag, lets the subclass
     * reset through resetState, bumps loadIndex, then schedules the Amazon step with an error
     * count of 0.
     */
    private void startAmazonWaterfall() {
        errorReported = false;
        amazonAdapter = null;
        maxAdapter = null;
        resetState();
        loadIndex++;
        if (DefaultAdFileCopier.instance.copyFinished) {
            amazonAdapter.isOpenTestMode = true;
        }
        scheduleAmazonLoad(amazonAdapter, 0);
    }
    /**
     * Runs when a config item could not be built, and defers to onAdapterCreateFailed.
     */
    private void handleNoAdapters() {
        onAdapterCreateFailed();
    }
    /**
     * While step is below 5 and the current adapter's post priority is still waiting, the step is
     * retried after delay with step + 1. Example: starting at step 0 with delay 200, there are at
     * most five waits (steps 0 to 4), about 1000 ms, before it proceeds regardless.
     */
    public final void advanceWaterfallStep(short step, short delay) {
        MA2BaseAdapter adapter = currentAdapter;
        if (step < 5 && adapter != null) {
            // Wait while the current adapter has no post priority yet
            if (MA2BaseAdapter.MJ_POST_PRIORITY_STATUS_WAITING == adapter.getPostPriority()) {
                TaskHandler.schedule(() -> retryNextStep(step, delay), delay);
                return;
            }
        }
        // Reached at once when there is no current adapter, when its post priority is no longer
        // waiting, or when step has reached 5.
        onWaterfallStep();
        BannerCallback c = callback;
        if (c != null) {
            c.onStepFinished(this);
        }
    }

    /**
     * Skips the Amazon and Max steps and goes straight to the config step with "". Unlike
     * startAmazonWaterfall, it does not call resetState.
     */
    private void restartWaterfall() {
        errorReported = false;
        amazonAdapter = null;
        maxAdapter = null;
        loadIndex++;
        requestConfig("");
    }
    /**
     * Reads the listener into a local once, so the null check and the call see the same value; the
     * error uses this unit's id.
     */
    private void notifyError(@NonNull AdError2 error) {
        AdListener2 listener = this.listener;
        if (listener != null) {
            listener.onAdFailed(adUnitId, error);
        }
    }
    /**
     * Short arithmetic is promoted to int, so the increment is cast back to short before
     * recursing.
     */
    private void retryNextStep(short step, short delay) {
        advanceWaterfallStep((short) (step + 1), delay);
    }

    /**
     * Fetches the config string for keyword and placementId, then builds one adapter per item that
     * has a class key. Each built adapter is prepared on its own scheduled task.
     */
    private void createAdaptersFromConfig(String keyword) {
        String configString = a_2.rTtACiIo(keyword, placementId);
        // 如果返回空串，说明配置没拉下来
        if (StringUtil.isEmpty(configString)) {
            LogUtil.logErrorFormat("ma2", logTag, "inter test config error");
            // Only the first empty config in a run raises reportError; later ones only write the
            // log line.
            if (!errorReported) {
                errorReported = true;
                if (MJSDK.getIsUseAdHealth()) {
                    TaskHandler.instance.postDelayed(this::reportTestConfigError, 0);
                }
                reportError(new AdError2(101, "status unknown error"));
            }
            return;
        }
        // Becomes 1 if any item throws. Adapters built from earlier items keep going.
        int errorParam = 0;
        // Each config item with a "class" key is created through a constructor taking (Activity,
        // MA2AdapterInfo, AdapterListener). Items without that key are skipped.
        for (AdRequestParams param : (List<AdRequestParams>) (List) ConfigParser.parse(configString).items) {
            if (param.containsKey("class")) {
                // Any exception is caught below and the item is skipped. That covers an unknown
                // class name, a class not extending MA2BaseAdapter (ClassCastException from
                // asSubclass), no matching constructor, or a constructor that throws (wrapped in
                // InvocationTargetException).
                try {
                    // 创建广告适配器实例
                    MA2BaseAdapter adapter = Class.forName(param.getString("class"))
                            .asSubclass(MA2BaseAdapter.class)
                            .getDeclaredConstructor(Activity.class, MA2BaseAdapter.MA2AdapterInfo.class, AdapterListener.class)
                            .newInstance(activityRef.get(), MA2BaseAdapter.MA2AdapterInfo.CreateFromJsonObject(param), new AdapterListener() {

                                // Every callback of a config-built adapter is re-posted through
                                // TaskHandler.schedule, so handling runs after the adapter's own
                                // call returns. Unlike the Amazon and Max listeners, these
                                // callbacks never change the adapter status.
                                @Override
                                public final void onLoadFailed(@NonNull MA2BaseAdapter source, @NonNull String message) {
                                    TaskHandler.schedule(() -> {
                                        // The failure is handled before its timer is cancelled, in
                                        // the same order as the Amazon and Max listeners.
                                        onAdapterError(source, message);
                                        CountDownTimer t = timers.get(source);
                                        if (t != null) {
                                            t.cancel();
                                            timers.remove(source);
                                        }
                                    }, 0);
                                }

                                @Override
                                public final void onLoaded(@NonNull MA2BaseAdapter source) {
                                    TaskHandler.schedule(() -> {
                                        // Success goes to the subclass's onAdapterFilled rather
                                        // than onAdapterLoaded, so it does not trigger the Max
                                        // step.
                                        onAdapterFilled(source);
                                        CountDownTimer t = timers.get(source);
                                        if (t != null) {
                                            t.cancel();
                                            timers.remove(source);
                                        }
                                    }, 0);
                                }

                                @Override
                                public final void onExpired(@NonNull MA2BaseAdapter source) {
                                    // Expiry is only reported; the adapter's status is left as it
                                    // is here.
                                    TaskHandler.schedule(() -> reportExpired(), 0);
                                }

                                @Override
                                public final void onShown(@NonNull MA2BaseAdapter source) {
                                    TaskHandler.schedule(() -> {
                                        onAdapterPaused();
                                        reportShown();
                                    }, 0);
                                }

                                @Override
                                public final void onClosed(@NonNull MA2BaseAdapter source) {
                                    TaskHandler.schedule(() -> {
                                        // Same close handling as maxListener: it destroys and
                                        // clears currentAdapter, whichever adapter that is.
                                        MA2BaseAdapter current = currentAdapter;
                                        if (current != null) {
                                            current.onDestroy();
                                        }
                                        currentAdapter = null;
                                        reportClosed();
                                    }, 0);
                                }

                                @Override
                                public final void onClicked(@NonNull MA2BaseAdapter source) {
                                    TaskHandler.schedule(() -> {
                                        onAdapterReady();
                                        reportClicked();
                                    }, 0);
                                }

                                @Override
                                public final void onShowFailed(@NonNull MA2BaseAdapter source, @NonNull String message) {
                                    TaskHandler.schedule(() -> reportFailure(new AdError2(101, message)), 0);
                                }

                                @Override
                                public final void onRewarded() {
                                    TaskHandler.schedule(() -> reportRewarded(), 0);
                                }
                            });
                    // The keyword is passed on as the count argument, which travels unchanged
                    // through the base init retries.
                    TaskHandler.schedule(() -> prepareAdapter(adapter, keyword), 0);
                } catch (Exception e) {
                    // Records the failure and lets the loop continue with the next item.
                    errorParam = 1;
                }
            }
        }
        // handleNoAdapters runs once per config even if several items failed or others succeeded.
        // A config whose items have no class key builds nothing and reports nothing here.
        if (errorParam != 0) {
            TaskHandler.schedule(this::handleNoAdapters, 0);
        }
    }
    /**
     * Adds one to errors and re-enters initOrLoadAmazon through scheduleAmazonLoad.
     */
    private void retryInitAmazon(MA2AmazonAdapter adapter, int errors) {
        scheduleAmazonLoad(adapter, errors + 1);
    }
    /**
     * Sets the adapter's size from getAdWidth and getAdHeight (both -1 unless overridden) before
     * init. It turns on test mode when DefaultAdFileCopier has finished, then starts init with an
     * error count of 0.
     */
    private void prepareAdapter(MA2BaseAdapter adapter, String count) {
        float width = getAdWidth();
        float height = getAdHeight();
        adapter.setAdSize(width, height);
        if (DefaultAdFileCopier.instance.copyFinished) {
            adapter.isOpenTestMode = true;
        }
        scheduleBaseInit(adapter, count, 0);
    }

    private void initOrLoadAmazon(int errors, MA2AmazonAdapter adapter) {
        // errors counts 2000 ms init-pending retries. At 21 the adapter is told about the timeout
        // and "init time out" is reported, which schedules the Max step.
        if (errors > 20) {
            if (adapter != null) {
                adapter.initTimeOut();
            }
            onAdapterFailed(adapter, "init time out");
            return;
        }
        if (adapter != null) {
            // Adapters that need main-thread init are initialized in this scheduled task. Others
            // are handed to initAmazonAdapter on TaskHandler.instance.
            if (adapter.isNeedMainThreadInit()) {
                adapter.checkAndInitSDK();
                if (MA2BaseAdapter.SDK_INIT_STATUS_INIT_SUCCESS == adapter.getInitStatus()) {
                    adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOADING;
                    adapter.setLoadIndex(loadIndex);
                    adapter.setAdapterUUID(adapterUuid);
                    if (MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
                        TaskHandler.instance.postDelayed(()->reportAmazonLoadStart(adapter), 0);
                    }
                    // This task came through TaskHandler.schedule, so an adapter that needs
                    // main-thread load is loaded inline. Otherwise the load is posted to
                    // TaskHandler.instance.
                    if (adapter.isNeedMainThreadLoad()) {
                        // Call adapter to load in main thread
                        startAmazonLoad(adapter);
                    } else {
                        TaskHandler.instance.postDelayed(() -> startAmazonLoad(adapter), 0);
                    }
                } else if (MA2BaseAdapter.SDK_INIT_STATUS_INIT_ING == adapter.getInitStatus()) {
                    TaskHandler.schedule(() -> retryInitAmazon(adapter, errors), 2000);
                } else {
                    // An init failure on this path moves on to Max right away, with no delay.
                    onAmazonInitFailed(adapter);
                }
            } else {
                TaskHandler.instance.postDelayed(() -> initAmazonAdapter(adapter, errors), 0);
            }
        } else {
            // A null Amazon adapter skips status bookkeeping, and onAdapterFailed schedules the
            // Max step directly.
            onAdapterFailed(null, "null adapter");
        }
    }

    /**
     * Mirrors initOrLoadAmazon, but also hands the keyword to the adapter before loading. Failures
     * go through onMaxAdapterFailed into the config step.
     */
    private void initOrLoadMax(int errors, MA2MaxAdapter adapter, Object keyword) {
        if (errors > 20) {
            if (adapter != null) {
                adapter.initTimeOut();
            }
            onMaxAdapterFailed(adapter, "init timeout");
            return;
        }
        if (adapter != null) {
            if (adapter.isNeedMainThreadInit()) {
                adapter.checkAndInitSDK();
                if (MA2BaseAdapter.SDK_INIT_STATUS_INIT_SUCCESS == adapter.getInitStatus()) {
                    adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOADING;
                    // The keyword is the Amazon adapter's keyword after an Amazon success, or null
                    // when Amazon failed or was missing.
                    adapter.setKeyword(keyword);
                    adapter.setLoadIndex(loadIndex);
                    adapter.setAdapterUUID(adapterUuid);
                    if (MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
                        TaskHandler.instance.postDelayed(()->reportMaxInitSuccess(adapter), 0);
                    }

                    if (adapter.isNeedMainThreadLoad()) {
                        // Call adapter to load in main thread
                        startMaxLoad(adapter);
                    } else {
                        TaskHandler.instance.postDelayed(() -> loadMaxAdapter(adapter), 0);
                    }
                } else if (MA2BaseAdapter.SDK_INIT_STATUS_INIT_ING == adapter.getInitStatus()) {
                    // Retries after 2000 ms, carrying the same keyword and an incremented error
                    // count.
                    TaskHandler.schedule(() -> retryMaxInit(adapter, keyword, errors), 2000);
                } else {
                    onMaxAdapterFailed(adapter, "init failed");
                }
            } else {
                TaskHandler.instance.postDelayed(() -> loadMaxAdapterWithKeyword(adapter, keyword, errors), 0);
            }
        } else {
            // A null Max adapter sends the run to the config step with "" and reports that no more
            // ads are available.
            onMaxAdapterFailed(null, "null adapter");
        }
    }

    /**
     * Runs on TaskHandler.instance for Max adapters that report no need for main-thread init. Its
     * success, retry and failure branches match initAmazonAdapter, but a failure is posted through
     * TaskHandler.schedule.
     */
    private void loadMaxAdapterWithKeyword(MA2MaxAdapter adapter, Object keyword, int errors) {
        adapter.checkAndInitSDK();
        if (MA2BaseAdapter.SDK_INIT_STATUS_INIT_SUCCESS == adapter.getInitStatus()) {
            adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOADING;
            adapter.setKeyword(keyword);
            adapter.setLoadIndex(loadIndex);
            adapter.setAdapterUUID(adapterUuid);
            if (MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
                TaskHandler.instance.postDelayed(() -> reportMaxLoadStart(adapter), 0);
            }
            if (adapter.isNeedMainThreadLoad()) {
                // Call adapter to load in main thread
                TaskHandler.schedule(() -> startMaxLoad(adapter), 0);
            } else {
                loadMaxAdapter(adapter);
            }
        } else if (MA2BaseAdapter.SDK_INIT_STATUS_INIT_ING == adapter.getInitStatus()) {
            TaskHandler.schedule(() -> retryMaxLoad(adapter, keyword, errors), 2000);
        }  else {
            TaskHandler.schedule(()->onMaxInitFailed(adapter), 0);
        }

    }

    /**
     * Setting null stops onStepFinished notifications.
     */
    public final void setCallback(@Nullable BannerCallback callback) {
        this.callback = callback;
    }

    /**
     * Called at the start of each Amazon-route run, before loadIndex is bumped.
     */
    public abstract void resetState();
    /**
     * startWaterfall checks this first. A non-null error is handed to the listener, and no run
     * starts.
     */
    @Nullable
    public abstract AdError2 getPendingError();
    /**
     * The value selects one of the cases in startWaterfall's switch.
     */
    public abstract int getWaterfallState();

    /**
     * Empty by default. maxListener and the config-adapter listener call it when an ad is shown.
     */
    public void onAdapterPaused() {

    }

    /**
     * Empty by default; it is called on a click before the click is reported.
     */
    public void onAdapterReady() {

    }

    /**
     * Empty by default; advanceWaterfallStep calls it before notifying the callback.
     */
    public void onWaterfallStep() {

    }

    /**
     * Receives init failures, init timeouts, load failures and load timeouts of config-built
     * adapters. It can be called more than once for the same adapter.
     */
    public abstract void onAdapterError(@NonNull MA2BaseAdapter adapter, @NonNull String message);
    /**
     * Receives config-built adapters' load successes through the scheduled listener.
     */
    public abstract void onAdapterFilled(@NonNull MA2BaseAdapter adapter);
    /**
     * Receives Max load successes after the ad-health reports are posted.
     */
    public abstract void onMaxAdapterLoaded(@NonNull MA2MaxAdapter adapter);

    /**
     * Default height passed to setAdSize; subclasses return the real size.
     */
    public float getAdHeight() {
        return -1;
    }


    public float getAdWidth() {
        return -1;
    }

    /**
     * Only schedules the work, so it returns before any state check or run start.
     */
    public final void requestWaterfall() {
        TaskHandler.schedule(()->startWaterfall(), 0);
    }

    /**
     * Starts a run, or answers from the current state. States 0, 3 and 5, and any value outside
     * the listed cases, start a new run. States 1, 2, 4 and 6 return without starting one.
     */
    private void startWaterfall() {
        AdError2 error = getPendingError();
        if (error == null) {
            switch (getWaterfallState()) {
                case 0:
                case 3:
                case 5:
                    loadState = 1;
                    break;
                // Already loading: no new run, the current adapterUuid stays, and the error flag
                // is cleared.
                case 1:
                    loadState = 1;
                    errorReported = false;
                    return;
                // Already loaded: the load is announced again instead of reloading.
                case 2:
                    loadState = 2;
                    notifyLoaded();
                    return;
                case 4:
                    loadState = 4;
                    reportShown();
                    return;
                // Sets the flag before reporting, so the config step in this run will not report a
                // second error.
                case 6:
                    errorReported = true;
                    reportError(new AdError2(101, "status unknown error"));
                    return;
                default:
                    break;
            }
            // Marks the run start, and sets a fresh adapterUuid shared by every report and adapter
            // in this run; sdkName gets the same string.
            startTimeMillis = System.currentTimeMillis();
            adapterUuid = UUID.randomUUID().toString();
            sdkName = adapterUuid;
            loadFinished = false;
            if (MJSDK.getIsUseAdHealth()) {
                TaskHandler.instance.postDelayed(() -> reportWaterfallStart(), 0);
            }
            TaskHandler.instance.postDelayed(() -> reportLoadStart(), 0);
            // With the default amountToLoad this takes the Amazon route, as explained at the
            // field.
            if (loadCount < amountToLoad) {
                TaskHandler.instance.postDelayed(() -> startAmazonWaterfall(), 0);
            } else {
                TaskHandler.instance.postDelayed(() -> restartWaterfall(), 0);
            }
        } else {
            // A pending error is delivered to the listener through a scheduled task instead of
            // starting a run.
            TaskHandler.schedule(()->notifyError(error), 0);
        }

    }

    public final void onMaxAdapterFailed(@Nullable MA2MaxAdapter adapter,
                                         @NonNull String message) {
        if (adapter != null) {
            // The first outcome wins. A timeout after a callback, or a callback after a timeout,
            // returns here without effect.
            if (adapter.getLoadEnd()) {
                return;
            }
            adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOAD_FAILED;
            adapter.setLoadEnd(true);
            if (MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
                TaskHandler.instance.postDelayed(() -> reportMaxLoadFailed(adapter, message), 0);
            }
            // The config step is keyed by this adapter's test priority.
            requestConfig(adapter.getTestPriority());
            TaskHandler.instance.postDelayed(() -> reportLoadFinished(), 0);
        } else {
            requestConfig("");
            TaskHandler.instance.postDelayed(() -> reportNoMoreAds(), 0);
        }
    }
    /**
     * Handles an Amazon failure or timeout with the same first-outcome-wins check, then schedules
     * the Max step without a keyword. A null adapter goes straight to Max.
     */
    public final void onAdapterFailed(@Nullable MA2BaseAdapter adapter, @NonNull String message) {
        if (adapter != null) {
            if (adapter.getLoadEnd()) {
                return;
            }
            adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOAD_FAILED;
            adapter.setLoadEnd(true);
            if (MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
                TaskHandler.instance.postDelayed(() -> reportLoadFailed(adapter, message), 0);
            }
            scheduleMaxLoad(maxAdapter, null, 0);
        } else {
            scheduleMaxLoad(maxAdapter, null, 0);
        }
    }

    public final void setLogTag(@Nullable String logTag) {
        this.logTag = logTag;
    }

    /**
     * Marks an Amazon-style success and, for an Amazon adapter, starts the Max step with its
     * keyword. Other adapter types stop after the status update, and null goes to Max without a
     * keyword.
     */
    public final void onAdapterLoaded(@Nullable MA2BaseAdapter adapter) {
        if (adapter != null) {
            if (adapter.getLoadEnd()) {
                return;
            }
            adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS;
            adapter.setLoadEnd(true);
            if (MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
                TaskHandler.instance.postDelayed(() -> reportKeywordPrice(adapter), 0);
            }
            if (adapter instanceof MA2AmazonAdapter) {
                // The keyword is read before resetKeyWord clears it in the adapter.
                scheduleMaxLoad(maxAdapter, ((MA2AmazonAdapter) adapter).getKeyWord(), 0);
                ((MA2AmazonAdapter) adapter).resetKeyWord();
            }
        } else {
            scheduleMaxLoad(maxAdapter, null, 0);
        }
    }

    /**
     * Returns "unknown" when no adapter is current or its network name is blank; getCreativeId and
     * getAdapterId follow the same rule.
     */
    @NonNull
    public final String getAdNetwork() {
        MA2BaseAdapter adapter = currentAdapter;
        if (adapter != null) {
            String network = adapter.getAdNetwork();
            if (!StringUtil.isBlank(network)) {
                return network;
            }
        }
        return "unknown";
    }

    @NonNull
    public final String getCreativeId() {
        MA2BaseAdapter adapter = currentAdapter;
        if (adapter != null) {
            String creative = adapter.getCreativeID();
            if (!StringUtil.isBlank(creative)) {
                return creative;
            }
        }
        return "unknown";
    }

    @NonNull
    public final String getAdapterId() {
        MA2BaseAdapter adapter = currentAdapter;
        if (adapter != null) {
            String id = adapter.getID();
            if (!StringUtil.isBlank(id)) {
                return id;
            }
        }
        return "unknown";
    }
    /**
     * Adds one to errors and re-enters initOrLoadBase, keeping count unchanged.
     */
    private void retryInitLater(MA2BaseAdapter adapter, String count, int errors) {
        scheduleBaseInit(adapter, count, errors + 1);
    }

    /**
     * prepareAdapter calls this with errors 0; the retries call it again with the count raised by
     * one.
     */
    public final void scheduleBaseInit(@NonNull MA2BaseAdapter adapter, @NonNull String count, int errors) {
        TaskHandler.schedule(() -> initOrLoadBase(errors, adapter, count), 0);
    }

    /**
     * Once errors exceeds 30 (about 60 seconds of 2000 ms retries) the adapter is told about the
     * timeout and onAdapterError receives "init timeout".
     */
    private void initOrLoadBase(int errors, MA2BaseAdapter adapter, String count) {
        if (errors > 30) {
            adapter.initTimeOut();
            onAdapterError(adapter, "init timeout");
            return;
        }
        if (adapter.isNeedMainThreadInit()) {
            adapter.checkAndInitSDK();
            // Same once-only marking and listing as in initBaseAdapter, so retries don't add the
            // adapter twice.
            if (MA2BaseAdapter.MJ_ADS_STATUS_LOADING != adapter.status) {
                adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOADING;
                adapter.setLoadIndex(loadIndex);
                adapter.setAdapterUUID(adapterUuid);
                synchronized (lock) {
                    loadingAdapters.add(adapter);
                }
            }
            if (MA2BaseAdapter.SDK_INIT_STATUS_INIT_SUCCESS == adapter.getInitStatus()) {
                if (MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
                    TaskHandler.instance.postDelayed(() -> reportAdapterInit(adapter), 0);
                }
                // Loads inline with the same 20000 ms timeout that loadBaseAdapter sets up;
                // timeouts go to onAdapterError.
                if (adapter.isNeedMainThreadLoad()) {
                    // Call adapter to load in main thread
                    adapter.loadAdWithAdapter();
                    CountDownTimer timer = new CountDownTimer(20000, 1000) {
                        @Override
                        public void onTick(long l) {
                            // Ignore tick
                        }

                        @Override
                        public void onFinish() {
                            onAdapterError(adapter, "load timeout");
                            timers.remove(adapter);
                        }
                    };
                    timer.start();
                    timers.put(adapter, timer);
                } else {
                    TaskHandler.instance.postDelayed(()->loadBaseAdapter(adapter), 0);
                }
            } else if (MA2BaseAdapter.SDK_INIT_STATUS_INIT_ING == adapter.getInitStatus()) {
                // Still initializing: retries after 2000 ms through retryInitLater.
                TaskHandler.schedule(() -> retryInitLater(adapter, count, errors), 2000);
            } else {
                // An init failure reaches onAdapterError after a 1000 ms delay.
                TaskHandler.schedule(()->onInitFailed(adapter), 1000);
            }
        } else {
            // Adapters that don't need main-thread init continue in initBaseAdapter on
            // TaskHandler.instance.
            TaskHandler.instance.postDelayed(() -> initBaseAdapter(adapter, count, errors), 0);
        }
    }

    /**
     * Load-and-timeout sequence for config-built adapters, reached from the TaskHandler.instance
     * branch of initOrLoadBase.
     */
    private void loadBaseAdapter(MA2BaseAdapter adapter) {
        // Call adapter to load the ad
        adapter.loadAdWithAdapter();
        CountDownTimer timer = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long l) {
                // Ignore tick
            }

            @Override
            public void onFinish() {
                onAdapterError(adapter, "load timeout");
                timers.remove(adapter);
            }
        };
        timer.start();
        timers.put(adapter, timer);
    }

    /**
     * Callers outside the retry helpers pass 0, so a new Max step starts with a fresh error count;
     * keyword may be null.
     */
    public final void scheduleMaxLoad(@Nullable MA2MaxAdapter adapter, @Nullable Object keyword, int errors) {
        TaskHandler.schedule(() -> initOrLoadMax(errors, adapter, keyword), 0);
    }

    /**
     * Schedules the Amazon step's init check; startAmazonWaterfall passes 0 and the retry helpers
     * pass the incremented count.
     */
    public final void scheduleAmazonLoad(@Nullable MA2AmazonAdapter adapter, int errors) {
        TaskHandler.schedule(() -> initOrLoadAmazon(errors, adapter), 0);
    }
}
