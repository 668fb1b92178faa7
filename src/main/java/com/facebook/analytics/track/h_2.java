package com.facebook.analytics.track;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.calratec.sdk.base.CallBackInterfaceForUnity;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;

import app.sync.AssetCopyTask;
import app.sync.ClipboardCopyTask;
import app.sync.NetStateResponseListener;
import app.sync.PermissionRequestListener;
import app.sync.PreparedStateListener;
import app.sync.RetryDialogClickListener;
import app.sync.SdkLoginCallback;
import app.sync.ShareCallback;
import app.sync.UrlPingThread;
import util.TaskHandler;

import app.sync.NetTimeThread;
import app.sync.NetTimeThread2;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

import util.LocalStore;

import app.sync.AnrCallback;
import app.sync.SdkWatchdogThread;
import app.sync.StatusPollThread;
import app.watchdog.Watchdog;
import com.facebook.FacebookSdk;
import com.tenjin.android.TenjinSDK;
import watchdog.TimedSample;

/** The SDK layer's helper: the user-info store, ad and game hooks, device and thread facts. */
public class h_2 {
    private static final h_2 sInstance = new h_2();

    /** Start of this process, for the watchdog's seconds. */
    private final long startMs = System.currentTimeMillis();

    public static h_2 getInstance() {
        return sInstance;
    }

    /** The store file of the user's settings (consent status and time). */
    public String gUILFN() {
        return "mjuserinfo";
    }

    /** The SDK's data is loaded: initSDK has loaded the store. */
    public boolean gsLdLbS() {
        return LocalStore.getInstance().ready;
    }

    /** Passes the user's GDPR grant on to the ad networks. */
    public void sAdnGRRt(boolean granted) {
        LogUtil.logDebug("ad networks gdpr granted=" + granted);
    }

    /** Seconds since start. */
    public long gAEScFS() {
        return (System.currentTimeMillis() - startMs) / 1000;
    }

    /** Seconds since start as a real number. */
    public double gAEScFRe() {
        return (System.currentTimeMillis() - startMs) / 1000.0;
    }

    public boolean gtILMmy(Context context) {
        return memoryInfo(context).lowMemory;
    }

    public long gtMyThld(Context context) {
        return memoryInfo(context).threshold;
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /** Number of CPU cores. */
    public static int gtNOCes() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The app's share of the CPU since start: its CPU time over the time since start, per core. */
    public static double gtApCRa() {
        try {
            long runMs = System.currentTimeMillis() - sInstance.startMs;
            return runMs <= 0 ? 0 : (double) Process.getElapsedCpuTime() / runMs / gtNOCes();
        } catch (Throwable e) {
            return 0;
        }
    }

    /** The main thread's stack, one frame per line. */
    public static String gtMnTSkTa() {
        return stackOf(Looper.getMainLooper().getThread());
    }

    /** The UI thread's stack (the main looper's thread), one frame per line. */
    public static String gtUMnTSTs() {
        return stackOf(Looper.getMainLooper().getThread());
    }

    private static String stackOf(Thread thread) {
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement element : thread.getStackTrace()) {
            builder.append(element.toString()).append("\r\n");
        }
        return builder.toString();
    }

    /** Network time in seconds; the device clock until a network time is known. */
    public static long getRNtUTS() {
        long t = sInstance.runningNetTime;
        return t != 0 ? t : System.currentTimeMillis() / 1000;
    }

    /** A link that opened the app goes to the game (key 86), as MJSDK.MJSDKOnNewIntent hands on a launch's link. */
    public static void nRiFkDk(String uri) {
        LogUtil.logDebug("deep link " + uri);
        toGame(unity -> unity.onNewIntentCallback(uri));
    }

    public static void oRVCk() {
        LogUtil.logDebug("rewarded clicked");
    }

    public static void oIC() {
        LogUtil.logDebug("interstitial clicked");
    }

    public static void oRVStd() {
        LogUtil.logDebug("rewarded started");
    }

    public static void oRVCs(boolean completed) {
        LogUtil.logDebug("rewarded closed completed=" + completed);
    }

    public static void oIS() {
        LogUtil.logDebug("interstitial shown");
    }

    public static void oID() {
        LogUtil.logDebug("interstitial dismissed");
    }

    public static void oBL(int index) {
        LogUtil.logDebug("banner loaded " + index);
    }

    /** An ad revenue record, with the time its report started. */
    public static void sRAR(String json, long start) {
        LogUtil.logDebug("ad revenue " + json + " " + start);
    }

    // ---- Network time, net country, file copy, version (cloud sync) ----

    /** Network time in seconds from the one-shot query (NetTimeThread); 0 until known. */
    public long netTime;
    /** Running network time in seconds, advanced each second by NetTimeThread2; 0 until known. */
    public long runningNetTime;
    /** NetTimeThread2's tick counter: it queries again when it wraps to 0. */
    public long netTimeTicks;
    /** A query is pending (set to re-read the time at once). */
    public boolean netTimeQueryPending;
    /** Stops NetTimeThread2 and mutes the ANR report (AnrCallback). */
    public boolean stopped;

    /** Starts the one-shot network time (NetTimeThread) on the first server neIPsUs lists; PeriodicTask starts the running one. */
    public void sNtTs() {
        String urls = neIPsUs();
        if (!urls.isEmpty()) {
            new NetTimeThread(urls.split(",")[0], cnUrl(urls)).start();
        }
    }

    /** The server for devices set to China: the setting mj.nettime.cnurl, else the first server. */
    private static String cnUrl(String urls) {
        return System.getProperty("mj.nettime.cnurl", urls.split(",")[0]);
    }

    /** The one-shot network time in seconds; 0 until known. */
    public static long getNtUTS() {
        return sInstance.netTime;
    }

    /** The country of the mobile network; empty when unknown. */
    public static String getNtC() {
        Context ctx = MJSDK.currentActivity;
        TelephonyManager tm = ctx == null ? null : (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getNetworkCountryIso();
        return country == null ? "" : country.toUpperCase(Locale.ROOT);
    }

    /** The first network time (seconds) with the device: kept as the first-time stamp that c_2.getFTS reads. */
    public static void nFRNUT(long seconds, String model, String os) {
        c_2.setSPL(sInstance.gUILFN(), "fts", seconds);
        LogUtil.logDebug("first net time " + seconds + " " + model + " " + os);
    }

    /** Copies a file over another; false when the copy fails. */
    public boolean cpFUFC(File from, File to) {
        try {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The app's version name; empty without an activity. */
    public String MJgVe() {
        Context ctx = MJSDK.currentActivity;
        try {
            return ctx == null ? "" : ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The share that the retry dialog repeats: 1 a link (shareLink), 2 a photo (sharePhoto), 0 none. */
    public int shareRetryKind;
    /** That share's activity, link or photo path, and hashtag. */
    public Activity shareRetryActivity;
    public String shareRetryTarget;
    public String shareRetryHashtag;
    /** The media player of prepareMedia is prepared. */
    public boolean mediaPrepared;

    /** Facebook sign-in; the outcome reaches the game (keys 23, 24). */
    public void fbLogin() {
        LoginManager.getInstance().logIn(MJSDK.currentActivity, new SdkLoginCallback(this));
    }

    /** Shares a link on Facebook (keys 25, 26); a failure offers one retry. */
    public void shareLink(Activity activity, String quote, String link, String hashtag) {
        keepForRetry(1, activity, link, hashtag);
        new ShareDialog(activity).shareLink(link, quote, hashtag, new ShareCallback(this));
    }

    /** Shares a photo file on Facebook (keys 25, 26); a failure offers one retry. */
    public void sharePhoto(Activity activity, String caption, String path, String hashtag) {
        keepForRetry(2, activity, path, hashtag);
        new ShareDialog(activity).sharePhoto(path, caption, hashtag, new ShareCallback(this));
    }

    private void keepForRetry(int call, Activity activity, String target, String hashtag) {
        shareRetryKind = call;
        shareRetryActivity = activity;
        shareRetryTarget = target;
        shareRetryHashtag = hashtag;
    }

    /** The player's friends who play the game (keys 71, 72). */
    public void fbGameFriends() {
        new GraphRequest("me/friends", new NetStateResponseListener(this)).executeAsync();
    }

    /** A Facebook outcome goes to the game, when it has set its listener. */
    private static void toGame(java.util.function.Consumer<CallBackInterfaceForUnity> call) {
        CallBackInterfaceForUnity unity = MJSDK.callbackUnity;
        if (null != unity) {
            call.accept(unity);
        }
    }

    /** The friends answer, as JSON text. */
    public static void onFriendsLoaded(h_2 host, String json) {
        toGame(unity -> unity.onFacebookGetGameFriendsSuccessListener(json));
    }

    /** The friends request failed. */
    public static void onFriendsFailed(h_2 host) {
        toGame(CallBackInterfaceForUnity::onFacebookGetGameFriendsFailedListener);
    }

    /** Sign-in failed or was cancelled. */
    public static void onLoginFailed() {
        toGame(CallBackInterfaceForUnity::onFacebookLoginFailedListener);
    }

    /** Signed in. */
    public static void onLoginSuccess() {
        toGame(CallBackInterfaceForUnity::onFacebookLoginSuccessListener);
    }

    /** Shared. */
    public static void onShareSuccess() {
        toGame(CallBackInterfaceForUnity::onFacebookShareSuccessListener);
    }

    /** The share failed or was cancelled: the game hears it, and a dialog offers to retry it. */
    public static void onShareFailed() {
        toGame(CallBackInterfaceForUnity::onFacebookShareFailedListener);
        new Handler(Looper.getMainLooper()).post(() -> sInstance.offerRetry());
    }

    private void offerRetry() {
        if (0 == shareRetryKind || null == shareRetryActivity || shareRetryActivity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(shareRetryActivity)
                .setMessage("Sharing failed.")
                .setPositiveButton("Retry", new RetryDialogClickListener(this))
                .setNegativeButton("Cancel", null)
                .show();
    }

    /** Copies text to the clipboard, on the UI thread. */
    public void copyText(String text) {
        MJSDK.currentActivity.runOnUiThread(new ClipboardCopyTask(text));
    }

    /** Copies a bundled asset to a file, on the worker thread. */
    public void copyAsset(String filePath, String assetName) {
        TaskHandler.worker.post(new AssetCopyTask(filePath, assetName));
    }

    /** Asks for storage access, after a dialog that says why, unless it is granted. */
    public void askStoragePermission() {
        Activity activity = MJSDK.currentActivity;
        if (PackageManager.PERMISSION_GRANTED == activity.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("The game needs storage access to save files.")
                .setPositiveButton(android.R.string.ok, new PermissionRequestListener())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Requests url off the calling thread. */
    public void pingUrl(String url) {
        new UrlPingThread(url).start();
    }

    /** Prepares a media file; mediaPrepared turns true when it can play. */
    public MediaPlayer prepareMedia(String path) throws IOException {
        mediaPrepared = false;
        MediaPlayer player = new MediaPlayer();
        player.setOnPreparedListener(new PreparedStateListener(this));
        player.setDataSource(path);
        player.prepareAsync();
        return player;
    }

    // ---- Delayed SDK init and the watchdogs (ANR, SDK init, Tenjin init) ----

    /** A Looper that leaves the watchdog's tick waiting this long is not responding. */
    public static final long ANR_TIMEOUT_MS = 5000;
    /** The delayed SDK init runs this long after initSDK, or after gSAs() when that is sooner. */
    public static final int SDK_DELAY_SECONDS = 10;

    /** The watchdog's samples of the main Looper, the worker (TaskHandler.shared) and the UI thread. */
    public TimedSample mainSample;
    public TimedSample workerSample;
    public TimedSample uiSample;
    /** Reports every ANR as a low-resource one. */
    public boolean reportAnrAsLowResource;
    private boolean watchdogsStarted;

    /** Starts, once, the ANR watchdog (reports through AnrCallback) and the delayed SDK init. */
    public synchronized void startWatchdogs() {
        if (watchdogsStarted) {
            return;
        }
        watchdogsStarted = true;
        mainSample = new TimedSample(Looper.getMainLooper());
        workerSample = new TimedSample(TaskHandler.shared.getLooper());
        uiSample = new TimedSample(Looper.getMainLooper());
        new Watchdog(ANR_TIMEOUT_MS).watch(mainSample).watch(workerSample).watch(uiSample)
                .setAnrListener(new AnrCallback(this)).start();
        new SdkWatchdogThread(this, SDK_DELAY_SECONDS).start();
    }

    /** Seconds after initSDK for an earlier delayed SDK init: the setting mj.sdk.start, 0 for none. */
    public static int gSAs() {
        return Integer.getInteger("mj.sdk.start", 0);
    }

    /**
     * The delayed SDK init: Facebook (when used) and its app events and the gzip event kit become
     * ready, and StatusPollThread starts Tenjin.
     */
    public static void nISDE() {
        Activity activity = MJSDK.currentActivity;
        if (MJSDK.getIsUseF() && activity != null) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
            FacebookSdk.fullyInitialize();
            e_2.setIsFIS(FacebookSdk.isInitialized());
            e_2.setIsFIES(FacebookSdk.isInitialized());
        }
        e_2.setAaKIit(true);
        new StatusPollThread().start();
    }

    /** Tenjin's init: connects with the app's key when Tenjin is used; true once it is done. */
    public static boolean ntjsnIlRrr() {
        Activity activity = MJSDK.currentActivity;
        if (e_2.getIsTjIS()) {
            return true;
        }
        if (!MJSDK.getIsUseT() || activity == null) {
            return false;
        }
        TenjinSDK.getInstance(activity.getApplicationContext(), e_2.getInstance().getTjAK()).connect();
        e_2.setIsTjIS(true);
        return true;
    }

    /** The network-time servers, comma-separated: the setting mj.nettime.urls. */
    public static String neIPsUs() {
        return System.getProperty("mj.nettime.urls", "");
    }

    /** Starts the running network time (NetTimeThread2) on the servers given. */
    public void startRunningNetTime(String urls) {
        if (!urls.isEmpty()) {
            new NetTimeThread2(this, urls, cnUrl(urls)).start();
        }
    }

    /** Asks NetTimeThread2 to read the network time again at once. */
    public void queryNetTimeNow() {
        netTimeQueryPending = true;
    }

    /** The device's available memory in MB. */
    public static long availableMemoryMb(Context context) {
        return memoryInfo(context).availMem / 1024 / 1024;
    }

    /** The free room left in the app's heap in MB. */
    public static long freeHeapMb() {
        Runtime runtime = Runtime.getRuntime();
        return (runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory()) / 1024 / 1024;
    }

    /** The device is low on memory (after an ANR the process then ends itself). */
    public static boolean niIARUeEAP() {
        Activity activity = MJSDK.currentActivity;
        return activity != null && sInstance.gtILMmy(activity);
    }
}
