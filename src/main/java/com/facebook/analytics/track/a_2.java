/*
 * Bridges a game engine to ad mediation and consent handling through one shared instance. mjitMan
 * records the mediation type and starts an SDK init, and the consent step that follows (UMP,
 * AppLovin's consent state or a stored gdprStatus) ends in showGdprDialog, which reports to the
 * engine and sets consentSettled. The load, show and banner entry points wait on
 * isConsentGateOpen, which needs gdprRequested (set by init callbacks, ad-data readiness or 40 s
 * fallbacks) and, for the listed region codes, consentSettled; until then they retry on a timer.
 * Ad events from AdMediator listeners are posted to the main handler and passed to cocos, Unity or
 * JS callbacks according to MJSDK.callType. Unit filtering and waterfall configs come from the
 * downloaded ad data held in ma2Data.
 */
package com.facebook.analytics.track;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.DefaultAdFileCopier;
import app.ads.ProcessExit;

import amazon.AmazonBannerAd;
import amazon.AmazonInterstitialAd;
import amazon.AmazonVideoAd;

import banner.RefreshBannerController;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.calratec.sdk.R;
import com.calratec.sdk.base.CallBackInterfaceForCocos;
import com.calratec.sdk.base.CallBackInterfaceForUnity;
import com.calratec.sdk.base.Config;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ironsource.mediationsdk.IronSource;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.tenjin.android.TenjinSDK;

import parser.ConfigParser;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import fullscreen.FullscreenAdController;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mediation.AdError2;
import mediation.AdEvent;
import mediation.AdListener2;
import mediation.AdMediator;
import mediation.AdUnit;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

import org.json.JSONException;
import org.json.JSONObject;

import json.AdRequestParams;

import sync.BannerInitTask;
import sync.ConsentFormErrorListener;
import app.sync.ConsentFormLoadListener;

import util.DisplayUtil;
import util.LocalStore;
import util.StringUtil;
import util.TaskHandler;

import widget.BannerAd;

import callback.CompletionListener;
import callback.ReadyNotifier;

public class a_2
{
    /**
     * Values stored under the gdprStatus preference key; applyFacebookConsent and the consent
     * checks treat GDPR_NOT_SET as no decision yet. GRANT and REFUSE come from a dismissed consent
     * form, NOT_EEA from a not-required or does-not-apply result, and LIMIT from UMP reporting no
     * form available.
     */
    public static final int GDPR_GRANT = 1;
    public static final int GDPR_LIMIT = 4;
    public static final int GDPR_NOT_EEA = 3;
    public static final int GDPR_NOT_SET = 0;
    public static final int GDPR_REFUSE = 2;

    /**
     * Created at class load; getInstance and every static entry point work on this one object, so
     * its flags are shared by all callers in the process.
     */
    public static a_2 sInstance = new a_2();

    /** The mediation type mjitMan started; getManT answers it. */
    public static int mediationType;
    /** The ad data file rMa2Da loaded last. */
    public static String ma2Data;
    /** The aaa.dat and eee.dat data that rAUArDa and rAUEEEDa loaded last. */
    public static String aaaData;
    public static String eeeData;

    @Nullable
    public ConsentForm consentForm;

    /**
     * Set true by shIG, shIGI and shRVG just before a show, and set either way by setSwFSe;
     * getSwFSe reads it. Nothing in this class clears it after a show ends.
     */
    public boolean fseEnabled;
    /**
     * Shared guard of beginWaterfallInit, beginAppLovinInit, beginMobileAdsInit and the mopub
     * branch of mjitMan; whichever sets it first wins. onAdsDestroy is the only place that clears
     * it.
     */
    public boolean adInitStarted;
    /**
     * This gates isConsentGateOpen, which returns false while it is unset, so every ad init keeps
     * retrying until it becomes true. Four paths set it: the 40 s fallbacks, 2 s after MobileAds
     * init completes, and the AppLovin init callback when resume is true.
     */
    public boolean gdprRequested;
    /**
     * Only showGdprDialog(false) sets this. For the codes listed in isConsentGateOpen it is the
     * returned value, so ad init for those regions waits for it.
     */
    public boolean consentSettled;
    /**
     * Set by onAdsPause and cleared by onAdsResume; resumeAds reads it on a background thread and
     * does nothing while it is true.
     */
    public boolean paused;

    /**
     * Filled only by addMopubAdnetwork, where an entry for an existing key replaces the old one.
     */
    public HashMap<String, Map<String, String>> mopubAdnetworks;
    /**
     * Where addBannerViews anchors a banner: 0 at the top, any other value at the bottom.
     * startBanner overwrites it on each call that passes the consent gate, and isBrBtm reports it.
     * Defaults to 1.
     */
    public int bannerPlacement;
    /**
     * Interval in milliseconds that iIG copies into AdMediator's interstitial controller after
     * each load, except under Config.MEDIATION_SOLBEVIO. setSII changes it; the default is 60000,
     * that is 60 s.
     */
    public int interstitialIntervalMs;
    /**
     * True once the current rewarded video reports onVideoFinished; onRewardedVideoClosed reads it
     * to decide the reward and then resets it for the next show.
     */
    public boolean rewardCompleted;
    /**
     * Wall-clock ms when the current rewarded video started, or 0 when no start has been recorded.
     * shRVG resets it and onRewardedVideoStarted sets it; the close path measures the 35 s rule
     * from it.
     */
    public long rewardStartTime;
    /**
     * Boxed flag that iNACS turns into 1 or 0; it starts as FALSE.
     */
    public Boolean consentFlag;

    /**
     * Banner height in px from gBHPx or gBHPxHP; -1 means not measured yet. A 0 returned for a
     * missing activity is not stored, so a later call measures again.
     */
    public int cachedBannerHeight;

    /**
     * Only assigns defaults and allocates the map; no SDK or Android call happens here, so
     * building sInstance at class load needs no activity.
     */
    public a_2()
    {
        fseEnabled = false;
        adInitStarted = false;
        gdprRequested = false;
        consentSettled = false;
        paused = false;
        mopubAdnetworks = new HashMap<>();

        bannerPlacement = 1;
        interstitialIntervalMs = 60 * 1000;
        rewardCompleted = false;
        rewardStartTime = 0;
        consentFlag = Boolean.FALSE;

        cachedBannerHeight = -1;
    }

    public static a_2 getInstance()
    {
        return sInstance;
    }

    /**
     * Starts one init path for a mediation type. Types 2, 3, 5 and 6 each reach a begin*Init
     * method, and those share adInitStarted, so only the first of them runs per instance. Type 1
     * only sets that flag, which blocks the others, and type 4 does nothing here.
     */
    public static void mjitMan(int type)
    {
        a_2 instance = getInstance();
        // Stored before the switch, so getManT reports the type even for the branches that start
        // nothing, and the retry loops elsewhere see it as soon as this runs.
        mediationType = type;
        switch (type) {
            // No init for this type; the retry loops in the ad inits also stop re-posting
            // themselves while getManT returns this value.
            case Config.MEDIATION_NULL:
                LogUtil.logError("unexpected error, unknown mediation");
                break;

            // mopub
            case Config.MEDIATION_MOPUB:
            {
                try {
                    // Needs a live activity to read the unit id resource; without one the branch
                    // ends and adInitStarted stays false, so a later begin*Init call can still
                    // run.
                    Context ctx = MJSDK.currentActivity;
                    if (ctx == null) {
                        break;
                    }
                    String adunit_id = ctx.getApplicationContext().getResources().getString(R.string.mopubAnyAdunitID);
                    // The resource holds the literal text null, in any case, when no unit id is
                    // configured; then nothing is started.
                    if (adunit_id.equalsIgnoreCase("null")) {
                        LogUtil.logError("********not find mopub adunit id********");
                        break;
                    }

                    if (!instance.adInitStarted) {
                        instance.adInitStarted = true;
                    }
                } catch (Exception e) {
                }
                break;
            }

            // admob
            case Config.MEDIATION_ADMOB:
                // Leads to initMobileAds on a background task, unless another init has already set
                // adInitStarted.
                instance.beginMobileAdsInit();
                break;

            // applovin
            case Config.MEDIATION_APPLOVIN_MAX:
                // Leads to initAppLovinAds, which schedules the AppLovin SDK with resume true.
                instance.beginAppLovinInit();
                break;

            case Config.MEDIATION_SOLBEVIO2:
            case Config.MEDIATION_SOLBEVIO3:
                // The AppLovin SDK is scheduled on the main handler with resume false, so its
                // callback runs the consent step but does not set gdprRequested. That scheduling
                // has no adInitStarted guard and happens even when beginWaterfallInit returns
                // early.
                instance.scheduleAppLovinInit(false);
                instance.beginWaterfallInit();
                break;
        }
    }

    /**
     * Splits both comma lists and passes prices.length as the count, so bids and prices are meant
     * to line up one-to-one; for example "a,b" with "1" yields two bids but a count of 1.
     */
    public static void iIWP(String arrayId, String arrayPrice)
    {
        String[] bids = arrayId.split(",");
        String[] prices = arrayPrice.split(",");
        getInstance().iIWP(bids, prices, prices.length);
    }

    /**
     * Same splitting as iIWP, for the rewarded list.
     */
    public static void iRVWP(String arrayId, String arrayPrice)
    {
        String[] bids = arrayId.split(",");
        String[] prices = arrayPrice.split(",");
        getInstance().iRVWP(bids, prices, prices.length);
    }

    public static String gMpMAP()
    {
        return "";
    }

    public static boolean rICSIWPI(String name, int timeout)
    {
        return false;
    }

    public static boolean rICSRVWP(String name)
    {
        return false;
    }

    public static void rSRVWP(String name)
    {
    }

    public static void rShIWPI(String name, int timeout)
    {
    }

    /**
     * Each comma-separated word becomes one AppLovin keyword, e.g. "sports,cars" gives [sports,
     * cars], and an empty string gives one empty keyword. Without an activity nothing is set.
     */
    public static void sAoKwos(String keywords)
    {
        Context ctx = MJSDK.currentActivity;
        if (ctx != null) {
            AppLovinSdk.getInstance(ctx.getApplicationContext()).getTargetingData().setKeywords(Arrays.asList(keywords.split(",")));
        }
    }

    /**
     * The early return when no activity is present also skips the Tenjin step below. An exception
     * from AppLovin is swallowed, and the Tenjin customer id is still set when MJSDK.getIsUseT()
     * is true.
     */
    public static void stUrdTOSK(String user_id)
    {
        try {
            if (MJSDK.currentActivity == null) {
                return;
            }
            AppLovinSdk.getInstance(MJSDK.currentActivity.getApplicationContext()).setUserIdentifier(user_id);
        } catch (Exception e) {
        }

        if (MJSDK.getIsUseT()) {
            Context ctx = MJSDK.currentActivity;
            if (ctx != null) {
                TenjinSDK.getInstance(ctx.getApplicationContext(), e_2.getInstance().getTjAK()).setCustomerUserId(user_id);
            }
        }
    }

    /**
     * Forwards both limits unchanged to AdMediator.setBannerLimits.
     */
    public static void sMaBSLIS(int ca, int fa)
    {
        AdMediator.instance.setBannerLimits(ca, fa);
    }

    /**
     * Stores the value as a short, so inputs above 32767 wrap (40000 becomes -25536), while the
     * controller gets the full value in ms (40000 s gives 40,000,000). Only a controller that
     * exists now is updated here.
     */
    public static void sMaISIS(int seconds)
    {
        AdMediator pa = AdMediator.instance;
        pa.interstitialShowSeconds = (short) seconds;
        int interval_ms = seconds * 1000;
        if (null != pa.interstitialController) {
            pa.interstitialController.intervalMs = interval_ms;
        }
    }

    /**
     * Both values are kept as shorts on AdMediator and pushed to the banner controller only when
     * it is a RefreshBannerController; the banner timer gets the show interval. Values pass
     * through as given, with no unit conversion.
     */
    public static void setBannerShowLoaderInterval(int loader, int shower)
    {
        AdMediator pa = AdMediator.instance;

        pa.bannerLoaderInterval = (short) loader;
        pa.bannerShowInterval = (short) shower;
        if (null != pa.bannerController && pa.bannerController instanceof RefreshBannerController) {
            RefreshBannerController refresher = (RefreshBannerController) pa.bannerController;
            refresher.loaderInterval = loader;
            refresher.showInterval = shower;
        }

        if (null != pa.bannerTimer) {
            pa.bannerTimer.interval = shower;
        }
    }

    /**
     * Three gates run in order. First, params are not empty. Second, isConsentGateOpen is true;
     * otherwise the call retries every 2 s, but only when getManT() is not 0, and is dropped
     * otherwise. Third, LocalStore must be ready; otherwise it retries every 1 s. Only params[0]
     * is used.
     */
    public void iRVG(String[] params)
    {
        // An empty array ends the call with no retry.
        if (0 >= params.length) {
            LogUtil.logDebug("init rewardvideo failed, params error");
            return;
        }

        if (!isConsentGateOpen()) {
            // When getManT() is Config.MEDIATION_NULL nothing re-posts, so a call made before
            // mjitMan has picked a type is dropped for good.
            if (Config.MEDIATION_NULL != getManT()) {
                // The retry reruns the whole method, including the parameter check and the
                // LocalStore wait.
                TaskHandler.main.post(() -> {
                    retryRewardedVideo(params);
                }, 2000L);
            }
            return;
        }

        // Checked after the consent gate, so a call that passed the gate but found LocalStore not
        // ready re-enters from the top and checks the gate again.
        if (!LocalStore.getInstance().ready) {
            TaskHandler.main.post(new Runnable() {
                @Override
                public void run()
                {
                    iRVG(params);
                }
            }, 1000L);
            return;
        }

        // The load always runs as a main-handler task, even when this method was already called on
        // the main thread.
        TaskHandler.main.post(() -> {
            try {
                // Keeps only the ids of params[0] that the rewarded units of the ad data list,
                // e.g. "r1,r2" with only r2 listed gives "r2". Before the ad data is loaded the
                // result is empty, and it is still passed to loadRewarded; only startBanner checks
                // for an empty result.
                String bid = niRVG(params[0]);
                final Activity atv = MJSDK.currentActivity;
                // Without an activity the load is dropped and nothing retries it.
                if (null == atv) {
                    return;
                }

                // Each listener event becomes an engine notice; the show and close events go
                // through dispatch methods that post to the main handler.
                AdMediator.instance.loadRewarded(bid, atv, new AdListener2() {
                    @Override
                    public void onAdLoaded(@NonNull AdEvent event)
                    {
                        LogUtil.logDebug("onRewardedVideoLoadSuccess:" + event.adUnitId);
                        try {
                            // K1 carries the unit id for the Y1 event handed to MJSDK.YAME; a JSON
                            // failure only skips that event, and the engine still gets the
                            // fetch-success notice.
                            JSONObject jo = new JSONObject();
                            jo.put("K1", event.adUnitId);
                            MJSDK.YAME("Y1", jo.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        notifyFetchSuccess("rewardvideo");
                    }

                    @Override
                    public void onAdShown(@NonNull AdEvent event)
                    {
                        // Posts onRewardedVideoStarted, which records rewardStartTime for the 35 s
                        // rule at close.
                        dispatchRewardShown(event.adUnitId);
                    }

                    @Override
                    public void onAdShowFailed(@NonNull AdEvent event, @NonNull AdError2 error)
                    {
                        String bi = event.adUnitId;
                        String em = error.getMessage();
                        LogUtil.logError("show rewardvideo failed:" + bi + ":" + em);

                        // A failed show sends not-finished, audio finished, then hidden, in the
                        // order an unrewarded close uses; onRewardedVideoClosed itself does not
                        // run, so rewardCompleted is not reset here.
                        notifyRewardNotFinished(bi);
                        notifyAudioFinished();
                        notifyAdHidden();
                    }

                    @Override
                    public void onAdLoadFailed(@NonNull String imi, @NonNull AdError2 error)
                    {
                        String em = error.getMessage();
                        LogUtil.logError("load rewardvideo failed:" + imi + ":" + em);
                        try {
                            JSONObject jo = new JSONObject();
                            // Y2 event with the failing unit id, then the engine gets a
                            // fetch-failed notice for rewardvideo.
                            jo.put("K1", imi);
                            MJSDK.YAME("Y2", jo.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        notifyFetchFailed("rewardvideo");
                    }

                    @Override
                    public void onAdExpired(@NonNull AdEvent event)
                    {
                        LogUtil.logDebug("onAdExpired:" + event.adUnitId);
                    }

                    @Override
                    public void onAdClosed(@NonNull AdEvent event)
                    {
                        // Posts onRewardedVideoClosed, which decides finished or not from
                        // rewardCompleted and the watch time.
                        dispatchRewardClosed(event.adUnitId);
                    }

                    @Override
                    public void onVideoFinished(@NonNull AdEvent event)
                    {
                        LogUtil.logDebug("onRewardedVideoCompleted:" + event.adUnitId);
                        // Read and cleared by onRewardedVideoClosed; this callback alone tells the
                        // engine nothing.
                        rewardCompleted = true;
                    }

                    @Override
                    public void onAdClicked(@NonNull AdEvent event)
                    {
                        // The click work is posted to the main handler; this listener sends no
                        // notifyAdClicked to the engine, while the interstitial one does.
                        TaskHandler.main.post(() -> {
                            LogUtil.logDebug("onRewardedVideoClicked:" + event.adUnitId);
                            long start_timed = System.currentTimeMillis();
                            h_2.oRVCk();
                            e_2.fiTPE(start_timed, "oRVCk");
                        }, 0L);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 0L);
    }

    /**
     * Target of the 2 s consent retry; reruns iRVG with the same array.
     */
    private void retryRewardedVideo(String[] params)
    {
        iRVG(params);
        return;
    }

    /**
     * Loads interstitials for the ids in params[0] through the same three gates as iRVG: non-empty
     * params, the consent gate with a 2 s retry while a mediation type is set, and LocalStore
     * readiness with a 1 s retry. The ids are filtered by niIG before AdMediator.loadInterstitial,
     * and the listener turns load, show, close and click events into engine notices.
     */
    public void iIG(String[] params)
    {
        if (0 >= params.length) {
            LogUtil.logDebug("init interstitial failed, params error");
            return;
        }

        // Dropped with no retry when getManT() is Config.MEDIATION_NULL.
        if (!isConsentGateOpen()) {
            if (Config.MEDIATION_NULL != getManT()) {
                TaskHandler.main.post(() -> {
                    retryInterstitial(params);
                }, 2000L);
            }
            return;
        }

        if (!LocalStore.getInstance().ready) {
            TaskHandler.main.post(new Runnable() {
                @Override
                public void run()
                {
                    iIG(params);
                }
            }, 1000L);
            return;
        }

        TaskHandler.main.post(() -> {
            try {
                // Filtered against the interstitial units of the ad data; an empty result is still
                // passed on to the load.
                String bid = niIG(params[0]);
                final Activity atv = MJSDK.currentActivity;
                if (null == atv) {
                    return;
                }

                AdMediator pa = AdMediator.instance;
                AdListener2 listener = new AdListener2() {
                    @Override
                    public void onAdLoaded(@NonNull AdEvent event)
                    {
                        LogUtil.logDebug("onInterstitialLoaded " + event.adUnitId);
                        try {
                            JSONObject jo = new JSONObject();
                            jo.put("K1", event.adUnitId);
                            // Tag X1 with the unit id in K1; a JSON failure skips only this event.
                            MJSDK.YAME("X1", jo.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        notifyFetchSuccess("interstitial");
                    }

                    @Override
                    public void onAdShown(@NonNull AdEvent event)
                    {
                        // Posts onInterstitialShown, which sends the shown notice to the engine.
                        dispatchInterstitialShown();
                    }

                    @Override
                    public void onAdShowFailed(@NonNull AdEvent event, @NonNull AdError2 error)
                    {
                        // A failed show is only logged: the engine gets no hidden or failed notice
                        // for it.
                        LogUtil.logDebug("onAdShowFailed " + event.adUnitId + " " + error.getMessage());
                    }

                    @Override
                    public void onAdLoadFailed(@NonNull String imi, @NonNull AdError2 error)
                    {
                        String em = error.getMessage();
                        LogUtil.logError("load interstitial failed:" + imi + " " + em);
                        try {
                            JSONObject jo = new JSONObject();
                            jo.put("K1", imi);
                            // Tag X2 with the failing id, followed by a fetch-failed notice for
                            // interstitial.
                            MJSDK.YAME("X2", jo.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        notifyFetchFailed("interstitial");
                    }

                    @Override
                    public void onAdExpired(@NonNull AdEvent event)
                    {
                        LogUtil.logDebug("onAdExpired " + event.adUnitId);
                    }

                    @Override
                    public void onAdClosed(@NonNull AdEvent event)
                    {
                        // A close runs onInterstitialDismissed through dispatchInterstitialDismissed,
                        // and that sends the hidden notice.
                        dispatchInterstitialDismissed();
                    }

                    @Override
                    public void onVideoFinished(@NonNull AdEvent event)
                    {
                        LogUtil.logDebug("onAdShowComplete " + event.adUnitId);
                    }

                    @Override
                    public void onAdClicked(@NonNull AdEvent event)
                    {
                        // Posted to the main handler; after the h_2 and e_2 calls the engine gets
                        // notifyAdClicked, which posts once more.
                        TaskHandler.main.post(() -> {
                            long start_timed = System.currentTimeMillis();
                            h_2.oIC();
                            e_2.fiTPE(start_timed, "oIC");

                            LogUtil.logDebug("onInterstitialClicked");
                            notifyAdClicked();
                        }, 0L);
                    }
                };

                pa.loadInterstitial(bid, atv, listener);
                // mediation type 4 keeps its own show interval
                if (Config.MEDIATION_SOLBEVIO != getManT()) {
                    if (null != pa.interstitialController) {
                        // Runs after loadInterstitial returns, so it applies only if AdMediator
                        // has an interstitial controller by then; interstitialIntervalMs replaces
                        // the controller's own interval.
                        pa.interstitialController.intervalMs = interstitialIntervalMs;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 0L);
        return;
    }

    /**
     * Target of the 2 s consent retry; reruns iIG with the same array.
     */
    private void retryInterstitial(String[] params)
    {
        iIG(params);

        return;
    }

    /**
     * JS entry point: ids separated by # become one comma list in a one-element array, e.g. "a#b"
     * gives ["a,b"]. It waits for LocalStore with a 1 s retry before posting, and iIG then runs
     * all its own gates again.
     */
    public void iIGFJS(String bids)
    {
        if (LocalStore.getInstance().ready) {
            TaskHandler.main.post(new Runnable() {
                @Override
                public void run()
                {
                    try {
                        // An exception while building or starting is printed and the call is not
                        // retried.
                        String[] params = {bids.replace("#", ",")};
                        iIG(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0L);
        } else {
            TaskHandler.main.post(new Runnable() {
                @Override
                public void run()
                {
                    iIGFJS(bids);
                }
            }, 1000L);
        }
    }

    /**
     * Same as iIGFJS for rewarded video: # separators become commas before iRVG runs.
     */
    public void iRVGFJS(String bids)
    {
        if (LocalStore.getInstance().ready) {
            TaskHandler.main.post(new Runnable() {
                @Override
                public void run()
                {
                    try {
                        String[] params = {bids.replace("#", ",")};
                        iRVG(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0L);
        } else {
            TaskHandler.main.post(new Runnable() {
                @Override
                public void run()
                {
                    iRVGFJS(bids);
                }
            }, 1000L);
        }
    }

    /**
     * Banner entry for nav 0 that always hops to the main handler first. If LocalStore is ready
     * startBanner runs at once, otherwise a BannerInitTask with the same arguments is posted 1 s
     * later.
     */
    public void iB(String[] params, int place, int refresh)
    {
        try {
            TaskHandler.main.post(new Runnable() {
                @Override
                public void run()
                {
                    try {
                        if (LocalStore.getInstance().ready) {
                            startBanner(params, place, refresh, 0);
                        } else {
                            TaskHandler.main.post(new BannerInitTask(a_2.this, params, place, refresh, 0), 1000L);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0L);
        } catch (Exception e) {
            // Only a failure to post lands here; errors inside the posted task are printed there.
            LogUtil.logError("" + e.getMessage());
        }
        return;
    }

    /**
     * Wraps the JS string as the single params element, so it is read as a comma list of ids.
     */
    public void iBJS(String params, int place, int refresh)
    {
        String[] params_js = new String[] {params};
        iB(params_js, place, refresh);
        return;
    }

    /**
     * Same as iB but passes nav 1; startBanner only hands nav on to its own retry.
     */
    public void iBNav(String[] params, int place, int refresh)
    {
        try {
            TaskHandler.main.post(new Runnable() {
                @Override
                public void run()
                {
                    try {
                        if (LocalStore.getInstance().ready) {
                            startBanner(params, place, refresh, 1);
                        } else {
                            TaskHandler.main.post(new BannerInitTask(a_2.this, params, place, refresh, 1), 1000L);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0L);
        } catch (Exception e) {
            LogUtil.logError("" + e.getMessage());
        }
        return;
    }

    /**
     * JS form of iBNav, with the string as params[0].
     */
    public void iBNavJS(String params, int place, int refresh)
    {
        String[] params_js = new String[] {params};
        iBNav(params_js, place, refresh);
        return;
    }

    /**
     * Amazon banner and interstitial init with test mode off; see startAmazonInit for the gates.
     */
    public void iAzn(String key, String bnr_bid, String inter_bid)
    {
        startAmazonInit(key, bnr_bid, inter_bid, Boolean.FALSE);
        return;
    }

    /**
     * Same as iAzn with test mode on.
     */
    public void iAznTM(String key, String bnr_bid, String inter_bid)
    {
        startAmazonInit(key, bnr_bid, inter_bid, Boolean.TRUE);
        return;
    }

    /**
     * Amazon init that also takes a rewarded id and uses video ads in the interstitial slot; test
     * mode off.
     */
    public void iAznVo(String key, String bnr_bid, String inter_bid, String reward_bid)
    {
        startAmazonVideoInit(key, bnr_bid, inter_bid, reward_bid, Boolean.FALSE);
        return;
    }

    /**
     * Same as iAznVo with test mode on.
     */
    public void iAznVoTM(String key, String bnr_bid, String inter_bid, String reward_bid)
    {
        startAmazonVideoInit(key, bnr_bid, inter_bid, reward_bid, Boolean.TRUE);
        return;
    }

    /**
     * Records the wanted visibility on AdMediator before asking it to hide; shB does the reverse.
     */
    public void hdB()
    {
        AdMediator pa = AdMediator.instance;
        pa.bannerVisible = false;
        pa.hideBanner();
    }

    public void shB()
    {
        AdMediator pa = AdMediator.instance;
        pa.bannerVisible = true;
        pa.showBanner();
    }

    /**
     * The cast applies to seconds before the multiply, so the product is int arithmetic: 30 gives
     * 30000, and values above 2147483 overflow. Only later iIG loads pick up the new value.
     */
    public void setSII(long seconds)
    {
        interstitialIntervalMs = (int) seconds * 1000;
        return;
    }

    /**
     * Asks the interstitial controller whether a show is ready under its own interval; false while
     * AdMediator has no controller.
     */
    public static boolean isAdReady()
    {
        FullscreenAdController controller = AdMediator.instance.interstitialController;
        return controller != null ? controller.isReady(controller.intervalMs) : false;
    }

    /**
     * The tag is ignored; the result is isAdReady's.
     */
    public boolean iCSIG(String tag)
    {
        return isAdReady();
    }

    /**
     * Like isAdReady but with the caller's interval in seconds, e.g. 30 checks readiness against
     * 30000 ms instead of the controller's interval.
     */
    public boolean iCSIGI(String tag, int timed)
    {
        FullscreenAdController controller = AdMediator.instance.interstitialController;
        return controller != null ? controller.isReady(timed * 1000) : false;
    }

    public Boolean iCSISG()
    {
        return Boolean.FALSE;
    }

    public Boolean iCSISGI(int time_out)
    {
        return Boolean.FALSE;
    }

    public boolean iCSIWA()
    {
        return false;
    }

    /**
     * Same readiness check for the rewarded controller with its own interval.
     */
    public boolean iCSRVG()
    {
        FullscreenAdController controller = AdMediator.instance.rewardController;
        return controller != null ? controller.isReady(controller.intervalMs) : false;
    }

    public Boolean iCSRVSG()
    {
        return Boolean.FALSE;
    }

    /**
     * Marks full-screen as in use before showing, even when there is no controller; returns
     * whatever show returns, or "" without a controller.
     */
    public String shIG(String bid)
    {
        fseEnabled = true;
        FullscreenAdController controller = AdMediator.instance.interstitialController;
        return controller != null ? controller.show(controller.intervalMs, bid) : "";
    }

    /**
     * Same as shIG with the caller's interval in seconds turned into ms.
     */
    public String shIGI(String bid, int timeout)
    {
        fseEnabled = true;
        FullscreenAdController controller = AdMediator.instance.interstitialController;
        return controller != null ? controller.show(timeout * 1000, bid) : "";
    }

    public String shISG()
    {
        return "";
    }

    public String shIWA()
    {
        return "";
    }

    /**
     * Clears rewardStartTime so the 35 s rule in onRewardedVideoClosed only counts a start
     * reported for this show; the show's return value is dropped.
     */
    public void shRVG(String tag)
    {
        rewardStartTime = 0;
        fseEnabled = true;
        FullscreenAdController controller = AdMediator.instance.rewardController;
        if (controller != null) {
            controller.show(controller.intervalMs, tag);
        }

        return;
    }

    /**
     * JS form of iIWP: both comma lists are split and the price count is the length.
     */
    public void iIWPFJS(String arrayId, String arrayPrice)
    {
        String[] bids = arrayId.split(",");
        String[] prices = arrayPrice.split(",");
        iIWP(bids, prices, prices.length);
        return;
    }

    /**
     * JS form of iRVWP with the same splitting.
     */
    public void iRVWPFJS(String arrayId, String arrayPrice)
    {
        String[] bids = arrayId.split(",");
        String[] prices = arrayPrice.split(",");
        iRVWP(bids, prices, prices.length);
        return;
    }

    /**
     * Turns consentFlag into 1 for TRUE and 0 for FALSE.
     */
    public int iNACS()
    {
        return consentFlag.booleanValue() ? 1 : 0;
    }

    /**
     * Uses the application context's display metrics, so the width is the whole screen's rather
     * than any container's.
     */
    public static AdSize getBannerAdSize(Context context)
    {
        // Determine the screen width in dp to use for the ad width.
        DisplayMetrics display = context.getApplicationContext().getResources().getDisplayMetrics();

        float widthPixels = display.widthPixels;
        float density = display.density;
        // Truncates: 1080 px at density 2.625 is 411.4, giving 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Get the adaptive ad size for that width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * Measures once and caches: the adaptive banner height in dp is converted to px with
     * DisplayUtil.dpToPx and kept in cachedBannerHeight for the rest of the instance's life.
     * Without an activity it returns 0 and stores nothing.
     */
    public int gBHPx()
    {
        int height = 0;
        if (-1 != cachedBannerHeight) {
            return cachedBannerHeight;
        } else {
            if (null == MJSDK.currentActivity) {
                return 0;
            }
            height = DisplayUtil.dpToPx(MJSDK.currentActivity.getApplicationContext(), getBannerAdSize(MJSDK.currentActivity.getApplicationContext()).getHeight());
            cachedBannerHeight = height;
        }

        return height;
    }

    /**
     * The pad and non-pad branches run the same steps and share cachedBannerHeight, so the result
     * is the one gBHPx gives.
     */
    public int gBHPxHP()
    {
        int height = 0;

        if (c_2.getInstance().isPad()) {
            if (-1 != cachedBannerHeight) {
                return cachedBannerHeight;
            } else {
                if (null == MJSDK.currentActivity) {
                    return 0;
                }
                height = DisplayUtil.dpToPx(MJSDK.currentActivity.getApplicationContext(), getBannerAdSize(MJSDK.currentActivity.getApplicationContext()).getHeight());
                cachedBannerHeight = height;
            }
        } else {
            if (-1 != cachedBannerHeight) {
                return cachedBannerHeight;
            } else {
                if (null == MJSDK.currentActivity) {
                    return 0;
                }
                height = DisplayUtil.dpToPx(MJSDK.currentActivity.getApplicationContext(), getBannerAdSize(MJSDK.currentActivity.getApplicationContext()).getHeight());
                cachedBannerHeight = height;
            }
        }

        return height;
    }

    /**
     * Reads the TCF IABTCF_gdprApplies int from the default shared preferences; any value above 0
     * counts, while a missing key or no activity gives false.
     */
    public boolean isGDPRRegion()
    {
        Context ctx = MJSDK.currentActivity;
        if (ctx == null) {
            return false;
        }

        int checkGdpr = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext()).getInt("IABTCF_gdprApplies", 0);
        return checkGdpr > 0;
    }

    /**
     * Whether the consent form saved a consent to TCF purpose 1 (store and access information on a
     * device) under IABTCF_PurposeConsents in the default shared preferences.
     */
    private static boolean isPurposeOneConsented()
    {
        Context ctx = MJSDK.currentActivity;
        // The purpose consents string holds one 0 or 1 per purpose, starting with purpose 1, so a
        // leading 1 means granted; a missing key reads as "" and gives false.
        return ctx != null && PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext()).getString("IABTCF_PurposeConsents", "").startsWith("1");
    }

    /**
     * Only lets a later begin*Init call run again; gdprRequested, consentSettled and the mediation
     * type keep their values.
     */
    public void onAdsDestroy()
    {
        adInitStarted = false;
    }

    /**
     * IronSource is paused only when MJSDK.getIsAmaP() returns 0; any exception from it is
     * ignored.
     */
    public void onAdsPause()
    {
        paused = true;
        if (MJSDK.getIsAmaP() == 0) {
            try {
                IronSource.onPause(MJSDK.currentActivity);
            } catch (Exception e) { }
        }
    }

    /**
     * paused is cleared before resumeAds is queued on the background executor, and resumeAds
     * checks it again, so a pause that lands in between cancels the unit resumes.
     */
    public void onAdsResume()
    {
        paused = false;
        if (MJSDK.getIsAmaP() == 0) {
            try {
                IronSource.onResume(MJSDK.currentActivity);
            } catch (Exception e) { }
        }

        TaskHandler.getInstance().execute(() -> {
            resumeAds();
        });
    }

    /**
     * Clears visibility, then tears down the banner controller and its views if one exists; the
     * timer and Amazon banners are dropped in either case, so showing a banner again needs a fresh
     * startBanner.
     */
    public void rvB()
    {
        AdMediator pa = AdMediator.instance;
        pa.bannerVisible = false;
        if (pa.bannerController != null) {
            LogUtil.logDebug("remove banner");
            pa.bannerController.destroy();
            pa.bannerController = null;
            pa.bannerViews.clear();
        }
        pa.bannerTimer = null;
        pa.amazonBanners.clear();
        return;
    }

    /**
     * True for any positive placement; the default of 1 reads as bottom.
     */
    public boolean isBrBtm()
    {
        return bannerPlacement > 0;
    }

    public void setSwFSe(boolean enabled)
    {
        fseEnabled = enabled;
        return;
    }

    public boolean getSwFSe()
    {
        return fseEnabled;
    }

    /**
     * Copies each entry into mopubAdnetworks, later keys replacing earlier ones; an exception such
     * as a null map is swallowed and any entries copied before it stay.
     */
    public void addMopubAdnetwork(Map<String, Map<String, String>> adnetworks)
    {
        try {
            for (String k : adnetworks.keySet()) {
                mopubAdnetworks.put(k, adnetworks.get(k));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reports only when the network matches the current mediation type, starting reportAdRecord at
     * type 0.
     */
    public void ckSdRi(String name, int adnetwork)
    {
        if (adnetwork == getManT()) {
            reportAdRecord(0, name);
        }
    }

    /**
     * The promo methods below pass the id straight to AdMediator's matching refresh or trigger
     * call.
     */
    public void rhPmtBr(String bid)
    {
        AdMediator.instance.refreshPromoBanner(bid);
    }

    public void rhPmtIl(String bid)
    {
        AdMediator.instance.refreshPromoInterstitial(bid);
    }

    public void rhPmtReo(String bid)
    {
        AdMediator.instance.refreshPromoReward(bid);
    }

    public void trPmtInl(String bid)
    {
        AdMediator.instance.triggerPromoInterstitial(bid);
    }

    public void trPmtReo(String bid)
    {
        AdMediator.instance.triggerPromoReward(bid);
    }

    /**
     * A null argument throws NullPointerException when showGdprDialog unboxes it.
     */
    public void swOGRDg(Boolean show_own)
    {
        showGdprDialog(show_own);
        return;
    }

    /**
     * Hands showConsentDialog to TaskHandler.executeDelayed with no delay, so the form is shown
     * from that task rather than the caller's stack.
     */
    public void showCF()
    {
        TaskHandler.executeDelayed(() -> {
            showConsentDialog();
        }, 0L);
        return;
    }

    /**
     * Reopens the consent form for funding-choice users; needs an activity now and again in each
     * callback.
     */
    public void showCFSecond()
    {
        if (null == MJSDK.currentActivity) {
            return;
        }

        // Acts only for GDPR type 2. A dismissal without a FormError stores GDPR_GRANT, or
        // GDPR_REFUSE when the user refused, and the current time in seconds before the Facebook
        // setting is applied; a FormError stores nothing.
        if (Config.GDPR_FUNDING_CHOICE == MJSDK.getGDPRType()) {
            ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
            final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(MJSDK.currentActivity.getApplicationContext());
            consentInformation.requestConsentInfoUpdate(MJSDK.currentActivity, params, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                @Override
                public void onConsentInfoUpdateSuccess()
                {
                    // When no form is available nothing else happens and no engine notice is sent.
                    if (consentInformation.isConsentFormAvailable()) {
                        UserMessagingPlatform.loadConsentForm(MJSDK.currentActivity.getApplicationContext(), new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                            @Override
                            public void onConsentFormLoadSuccess(ConsentForm form)
                            {
                                // Shown on whatever activity is current when the form finishes
                                // loading.
                                form.show(MJSDK.currentActivity, new ConsentForm.OnConsentFormDismissedListener() {
                                    @Override
                                    public void onConsentFormDismissed(@Nullable FormError e)
                                    {
                                        if (null == e) {
                                            c_2.setSPI(h_2.getInstance().gUILFN(), "gdprStatus", isPurposeOneConsented() ? GDPR_GRANT : GDPR_REFUSE);
                                            c_2.setSPL(h_2.getInstance().gUILFN(), "gdprStatusTime", System.currentTimeMillis() / 1000);
                                        }
                                        // This path never calls showGdprDialog, so consentSettled
                                        // and the engine callback stay as they were, unlike in
                                        // showConsentDialog.
                                        applyFacebookConsent();
                                    }
                                });
                            }
                        }, new ConsentFormLoadFailureLogger());
                    }
                }
            }, new ConsentInfoUpdateFailureLogger());
        }
    }

    /**
     * Records the start time first, so a later close measures watch time from here; the engine
     * then gets shown and audio-started notices, each posted to the main handler in that order.
     */
    private void onRewardedVideoStarted(String bi)
    {
        LogUtil.logDebug("onRewardedVideoStarted:" + bi);
        long start_timed = System.currentTimeMillis();
        rewardStartTime = start_timed;

        h_2.oRVStd();
        e_2.fiTPE(start_timed, "oRVStd");

        notifyAdShown();

        notifyAudioStarted();
    }

    private void onRewardedVideoClosed(String bi)
    {
        LogUtil.logDebug("onRewardedVideoClosed:" + bi);

        long now_time = System.currentTimeMillis();
        boolean simple_complete = rewardCompleted;
        if (!simple_complete) {
            // count the reward as finished once 35 seconds have been watched
            long fake_complete_ms = 35 * 1000;
            // Example: start at 1,000,000 ms and close at 1,036,000 ms gives 36000 >= 35000, so
            // the reward counts; with rewardStartTime 0, no start reported since shRVG, this never
            // applies.
            if (0 != rewardStartTime && now_time - rewardStartTime >= fake_complete_ms) {
                simple_complete = true;
            }
        }

        // h_2.oRVCs gets the final verdict, whether it came from onVideoFinished or the 35 s rule.
        h_2.oRVCs(simple_complete);
        e_2.fiTPE(now_time, "oRVCs");

        if (!simple_complete) {
            notifyRewardNotFinished(bi);
        } else {
            notifyRewardFinished(bi);
        }

        // Reset so a finished flag from this video cannot reward the next one.
        rewardCompleted = false;

        // Audio-finished and hidden are posted after the reward notice.
        notifyAudioFinished();
        notifyAdHidden();
    }

    /**
     * Runs on the main handler via dispatchInterstitialShown; the engine gets notifyAdShown after
     * the h_2 and e_2 calls.
     */
    private void onInterstitialShown()
    {
        LogUtil.logDebug("onInterstitialShown");

        long start_timed = System.currentTimeMillis();
        h_2.oIS();
        e_2.fiTPE(start_timed, "ois");

        notifyAdShown();

        return;
    }

    /**
     * Runs via dispatchInterstitialDismissed and ends with the engine's hidden notice.
     */
    private void onInterstitialDismissed()
    {
        LogUtil.logDebug("onInterstitialDismissed");

        long start_timed = System.currentTimeMillis();
        h_2.oID();
        e_2.fiTPE(start_timed, "oID");

        notifyAdHidden();

        return;
    }

    /**
     * The notify methods below share one pattern: post to the main handler, pick the engine by
     * MJSDK.callType (a cocos static native, the Unity callback object, or for most of them the JS
     * function registered in MJSDK.mapCallbackJS) and pass the start time with a label to
     * e_2.tgFiTCBPE. This one has no JS branch, so a JS caller only gets the NO CALL TYPE log.
     */
    public static void notifyAudioFinished()
    {
        TaskHandler.main.post(() -> {
            long start_timed = System.currentTimeMillis();

            int type = MJSDK.callType;
            if (Config.CALLTYPE_CALLBYCOCOS2DX == type) { // cocos
                CallBackInterfaceForCocos.nativeFinishAudio();
            } else if (Config.CALLTYPE_CALLBYUNITY == type) { // unity
                CallBackInterfaceForUnity unity = MJSDK.callbackUnity;
                if (null != unity) {
                    unity.onFinishAudioListener();
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else {
                LogUtil.logError("NO CALL TYPE");
            }

            e_2.tgFiTCBPE(start_timed, "finishAudioCallback");
        }, 0L);

        return;
    }

    /**
     * No JS branch either; a missing Unity callback is logged and skipped.
     */
    public static void notifyAudioStarted()
    {
        TaskHandler.main.post(() -> {
            long start_timed = System.currentTimeMillis();

            int type = MJSDK.callType;
            if (Config.CALLTYPE_CALLBYCOCOS2DX == type) { // cocos
                CallBackInterfaceForCocos.nativeStartAudio();
            } else if (Config.CALLTYPE_CALLBYUNITY == type) { // unity
                CallBackInterfaceForUnity unity = MJSDK.callbackUnity;
                if (null != unity) {
                    unity.onStartAudioListener();
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else {
                LogUtil.logError("NO CALL TYPE");
            }

            e_2.tgFiTCBPE(start_timed, "startAudioCallback");
        }, 0L);

        return;
    }

    /**
     * The JS branch looks up the function registered under onClickAd; a missing callbackJS, map or
     * name is logged and the notice is lost, with no retry.
     */
    public static void notifyAdClicked()
    {
        TaskHandler.main.post(() -> {
            long start_timed = System.currentTimeMillis();

            int type = MJSDK.callType;
            if (Config.CALLTYPE_CALLBYCOCOS2DX == type) { // cocos
                CallBackInterfaceForCocos.nativeClickAd();
            } else if (Config.CALLTYPE_CALLBYUNITY == type) { // unity
                CallBackInterfaceForUnity unity = MJSDK.callbackUnity;
                if (null != unity) {
                    unity.onClickAdListener();
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else if (Config.CALLTYPE_CALLBYJS == type) { // js
                if (null != MJSDK.callbackJS) {
                    Map<String, String> mmp = MJSDK.mapCallbackJS;
                    if (null != mmp) {
                        String call = mmp.get("onClickAd");
                        if (null != call) {
                            MJSDK.callbackJS.onClickAd(call);
                        } else {
                            LogUtil.logWarn("AdvertiseClass js not regist onClickAd");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("MJSDK.callbackJS == null");
                }
            } else {
                LogUtil.logError("NO CALL TYPE");
            }

            e_2.tgFiTCBPE(start_timed, "clickAdCallback");
        }, 0L);

        return;
    }

    /**
     * Passes the ad id to every engine; JS gets the function registered as onNotFinishRewardVideo
     * plus the id.
     */
    public static void notifyRewardNotFinished(String adimpress)
    {
        TaskHandler.main.post(() -> {
            long start_timed = System.currentTimeMillis();

            int type = MJSDK.callType;
            if (Config.CALLTYPE_CALLBYCOCOS2DX == type) { // cocos
                CallBackInterfaceForCocos.nativeNotFinishReward(adimpress);
            } else if (Config.CALLTYPE_CALLBYUNITY == type) { // unity
                CallBackInterfaceForUnity unity = MJSDK.callbackUnity;
                if (null != unity) {
                    unity.onNotFinishRewardListener(adimpress);
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else if (Config.CALLTYPE_CALLBYJS == type) { // js
                if (null != MJSDK.callbackJS) {
                    Map<String, String> mmp = MJSDK.mapCallbackJS;
                    if (null != mmp) {
                        String call = mmp.get("onNotFinishRewardVideo");
                        if (null != call) {
                            MJSDK.callbackJS.onNotFinishRewardVideo(call, adimpress);
                        } else {
                            LogUtil.logWarn("AdvertiseClass js not regist onNotFinishRewardVideo");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("MJSDK.callbackJS == null");
                }
            } else {
                LogUtil.logError("NO CALL TYPE");
            }

            e_2.tgFiTCBPE(start_timed, "notFinishRewardCallback");
        }, 0L);

        return;
    }

    /**
     * The counterpart for a finished view; called only from onRewardedVideoClosed.
     */
    public static void notifyRewardFinished(String adimpress)
    {
        TaskHandler.main.post(() -> {
            long start_timed = System.currentTimeMillis();

            int type = MJSDK.callType;
            if (Config.CALLTYPE_CALLBYCOCOS2DX == type) { // cocos
                CallBackInterfaceForCocos.nativeFinishReward(adimpress);
            } else if (Config.CALLTYPE_CALLBYUNITY == type) { // unity
                CallBackInterfaceForUnity unity = MJSDK.callbackUnity;
                if (null != unity) {
                    unity.onFinishRewardListener(adimpress);
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else if (Config.CALLTYPE_CALLBYJS == type) { // js
                if (null != MJSDK.callbackJS) {
                    Map<String, String> mmp = MJSDK.mapCallbackJS;
                    if (null != mmp) {
                        String call = mmp.get("onFinishRewardVideo");
                        if (null != call) {
                            MJSDK.callbackJS.onFinishRewardVideo(call, adimpress);
                        } else {
                            LogUtil.logWarn("AdvertiseClass js not regist onFinishRewardVideo");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("MJSDK.callbackJS == null");
                }
            } else {
                LogUtil.logError("NO CALL TYPE");
            }

            e_2.tgFiTCBPE(start_timed, "finishRewardCallback");
        }, 0L);

        return;
    }

    /**
     * Shown notice used by both interstitial and rewarded starts.
     */
    public static void notifyAdShown()
    {
        TaskHandler.main.post(() -> {
            long start_timed = System.currentTimeMillis();

            int type = MJSDK.callType;
            if (Config.CALLTYPE_CALLBYCOCOS2DX == type) { // cocos
                CallBackInterfaceForCocos.nativeShowAd();
            } else if (Config.CALLTYPE_CALLBYUNITY == type) { // unity
                CallBackInterfaceForUnity unity = MJSDK.callbackUnity;
                if (null != unity) {
                    unity.onShowAdListener();
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else if (Config.CALLTYPE_CALLBYJS == type) { // js
                if (null != MJSDK.callbackJS) {
                    Map<String, String> mmp = MJSDK.mapCallbackJS;
                    if (null != mmp) {
                        String call = mmp.get("onShowAd");
                        if (null != call) {
                            MJSDK.callbackJS.onShowAd(call);
                        } else {
                            LogUtil.logWarn("AdvertiseClass js not regist onShowAd");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("MJSDK.callbackJS == null");
                }
            } else {
                LogUtil.logError("NO CALL TYPE");
            }

            e_2.tgFiTCBPE(start_timed, "showAdCallback");
        }, 0L);

        return;
    }

    /**
     * Hidden notice sent after an interstitial dismissal, a rewarded close or a failed rewarded
     * show.
     */
    public static void notifyAdHidden()
    {
        TaskHandler.main.post(() -> {
            long start_timed = System.currentTimeMillis();

            int type = MJSDK.callType;
            if (Config.CALLTYPE_CALLBYCOCOS2DX == type) { // cocos
                CallBackInterfaceForCocos.nativeHideAd();
            } else if (Config.CALLTYPE_CALLBYUNITY == type) { // unity
                CallBackInterfaceForUnity unity = MJSDK.callbackUnity;
                if (null != unity) {
                    unity.onHideAdListener();
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else if (Config.CALLTYPE_CALLBYJS == type) { // js
                if (null != MJSDK.callbackJS) {
                    Map<String, String> mmp = MJSDK.mapCallbackJS;
                    if (null != mmp) {
                        String call = mmp.get("onHideAd");
                        if (null != call) {
                            MJSDK.callbackJS.onHideAd(call);
                        } else {
                            LogUtil.logWarn("AdvertiseClass js not regist onHideAd");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("MJSDK.callbackJS == null");
                }
            } else {
                LogUtil.logError("NO CALL TYPE");
            }

            e_2.tgFiTCBPE(start_timed, "hideAdCallback");
        }, 0L);

        return;
    }

    /**
     * Cocos gets no load type, Unity gets "rewardvideo" or "interstitial", and JS has no branch.
     */
    public static void notifyFetchSuccess(String loadtype)
    {
        TaskHandler.main.post(() -> {
            long start_timed = System.currentTimeMillis();

            int type = MJSDK.callType;
            if (Config.CALLTYPE_CALLBYCOCOS2DX == type) { // cocos
                CallBackInterfaceForCocos.nativeFetchSuccessdAd();
            } else if (Config.CALLTYPE_CALLBYUNITY == type) { // unity
                CallBackInterfaceForUnity unity = MJSDK.callbackUnity;
                if (null != unity) {
                    unity.onFetchSuccessAdListener(loadtype);
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else {
                LogUtil.logError("NO CALL TYPE");
            }

            e_2.tgFiTCBPE(start_timed, "fetchSuccessAdCallback");
        }, 0L);

        return;
    }

    /**
     * Mirrors notifyFetchSuccess for failed loads.
     */
    public static void notifyFetchFailed(String loadtype)
    {
        TaskHandler.main.post(() -> {
            long start_timed = System.currentTimeMillis();

            int type = MJSDK.callType;
            if (Config.CALLTYPE_CALLBYCOCOS2DX == type) { // cocos
                CallBackInterfaceForCocos.nativeFetchFailedAd();
            } else if (Config.CALLTYPE_CALLBYUNITY == type) { // unity
                CallBackInterfaceForUnity unity = MJSDK.callbackUnity;
                if (null != unity) {
                    unity.onFetchFailedAdListener(loadtype);
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else {
                LogUtil.logError("NO CALL TYPE");
            }

            e_2.tgFiTCBPE(start_timed, "fetchFailedAdCallback");
        }, 0L);

        return;
    }

    /**
     * Sent from onBannerLoaded, so a finished load, not a view becoming visible, reports the
     * banner as shown.
     */
    public static void notifyBannerShown()
    {
        TaskHandler.main.post(() -> {
            long start_timed = System.currentTimeMillis();

            int type = MJSDK.callType;
            if (Config.CALLTYPE_CALLBYCOCOS2DX == type) { // cocos
                CallBackInterfaceForCocos.nativeShowBanner();
            } else if (Config.CALLTYPE_CALLBYUNITY == type) { // unity
                CallBackInterfaceForUnity unity = MJSDK.callbackUnity;
                if (null != unity) {
                    unity.onBannerShowListener();
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else if (Config.CALLTYPE_CALLBYJS == type) { // js
                if (null != MJSDK.callbackJS) {
                    Map<String, String> mmp = MJSDK.mapCallbackJS;
                    if (null != mmp) {
                        String call = mmp.get("onShowBanner");
                        if (null != call) {
                            MJSDK.callbackJS.onShowBanner(call);
                        } else {
                            LogUtil.logWarn("AdvertiseClass js not regist onShowBanner");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("MJSDK.callbackJS == null");
                }
            } else {
                LogUtil.logError("NO CALL TYPE");
            }

            e_2.tgFiTCBPE(start_timed, "showBannerCallback");
        }, 0L);

        return;
    }

    /**
     * Called directly from BannerListener.onAdClicked; the post moves the engine call onto the
     * main handler.
     */
    public static void notifyBannerClicked()
    {
        TaskHandler.main.post(() -> {
            long start_timed = System.currentTimeMillis();

            int type = MJSDK.callType;
            if (Config.CALLTYPE_CALLBYCOCOS2DX == type) { // cocos
                CallBackInterfaceForCocos.nativeClickBanner();
            } else if (Config.CALLTYPE_CALLBYUNITY == type) { // unity
                CallBackInterfaceForUnity unity = MJSDK.callbackUnity;
                if (null != unity) {
                    unity.onBannerClickListener();
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else if (Config.CALLTYPE_CALLBYJS == type) { // js
                if (null != MJSDK.callbackJS) {
                    Map<String, String> mmp = MJSDK.mapCallbackJS;
                    if (null != mmp) {
                        String call = mmp.get("onClickBanner");
                        if (null != call) {
                            MJSDK.callbackJS.onClickBanner(call);
                        } else {
                            LogUtil.logWarn("AdvertiseClass js not regist onShowBanner");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("MJSDK.callbackJS == null");
                }
            } else {
                LogUtil.logError("NO CALL TYPE");
            }

            e_2.tgFiTCBPE(start_timed, "clickBannerCallback");
        }, 0L);

        return;
    }

    /**
     * Called from onBannerLoadFailed after the Z2 event.
     */
    public static void notifyBannerFailed()
    {
        TaskHandler.main.post(() -> {
            long start_timed = System.currentTimeMillis();

            int type = MJSDK.callType;
            if (Config.CALLTYPE_CALLBYCOCOS2DX == type) { // cocos
                CallBackInterfaceForCocos.nativeFailedBanner();
            } else if (Config.CALLTYPE_CALLBYUNITY == type) { // unity
                CallBackInterfaceForUnity unity = MJSDK.callbackUnity;
                if (null != unity) {
                    unity.onBannerFailedListener();
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else if (Config.CALLTYPE_CALLBYJS == type) { // js
                if (null != MJSDK.callbackJS) {
                    Map<String, String> mmp = MJSDK.mapCallbackJS;
                    if (null != mmp) {
                        String call = mmp.get("onFailedBanner");
                        if (null != call) {
                            MJSDK.callbackJS.onFailedBanner(call);
                        } else {
                            LogUtil.logWarn("AdvertiseClass js not regist onShowBanner");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("MJSDK.callbackJS == null");
                }
            } else {
                LogUtil.logError("NO CALL TYPE");
            }

            e_2.tgFiTCBPE(start_timed, "failedBannerCallback");
        }, 0L);

        return;
    }

    /**
     * Both the 40 s fallback and the init callback lead to the consent step. gdprRequested makes
     * finishGdprStepForMobileAds return early once init has set it, so when init finishes within
     * about 38 s the fallback does nothing.
     */
    private void initMobileAds()
    {
        // Without an activity the method returns before scheduling the fallback, so gdprRequested
        // then depends on other paths.
        if (null == MJSDK.currentActivity) {
            return;
        }
        // fallback: finish the GDPR step after 40s if initialization has not done it
        TaskHandler.getInstance().schedule(() -> {
            finishGdprStepForMobileAds();
        }, 40000L);

        MobileAds.initialize(MJSDK.currentActivity.getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus)
            {
                // Queued before the consent step below starts, so gdprRequested comes 2 s after
                // init rather than from the 40 s fallback.
                TaskHandler.executeDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        gdprRequested = true;
                    }
                }, 2000L);

                // The default GDPR type checks the stored status on the main handler; other types
                // only act when they are the funding-choice type, see checkGdprIfNeeded.
                if (Config.GDPR_DEFAULT == MJSDK.getGDPRType()) {
                    TaskHandler.main.post(() -> {
                        checkConsentStatus();
                    }, 0L);
                } else {
                    checkGdprIfNeeded();
                }
            }

            // Decides the consent result for the default GDPR type. An unset status asks UMP: a
            // required consent reports a determined dialog, which leaves consentSettled false, any
            // other status with a form stores GDPR_NOT_EEA, and no form stores GDPR_LIMIT, the
            // last two then settling consent. An update failure settles without storing, and an
            // already stored status is just applied.
            private void checkConsentStatus()
            {
                int gdprStatus = c_2.getSPI(h_2.getInstance().gUILFN(), "gdprStatus");

                if (GDPR_NOT_SET == gdprStatus) {
                    ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                        .setTagForUnderAgeOfConsent(false)
                        .build();
                    final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(MJSDK.currentActivity.getApplicationContext());
                    consentInformation.requestConsentInfoUpdate(MJSDK.currentActivity, params, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                        @Override
                        public void onConsentInfoUpdateSuccess()
                        {
                            // The consent information state was updated.
                            // You are now ready to check if a form is available.
                            if (consentInformation.isConsentFormAvailable()) {
                                int status = consentInformation.getConsentStatus();
                                // showGdprDialog(true) tells the engine 1 and keeps the gate
                                // closed for the listed regions until a later
                                // showGdprDialog(false).
                                if (ConsentInformation.ConsentStatus.REQUIRED == status) { // consent required
                                    if (MJSDK.getIsUseOGRDg()) {
                                        showGdprDialog(true);
                                    } else {
                                        // Each branch needs MJSDK.getIsUseOGRDg(); when it is
                                        // false ProcessExit.exitWithError is called in place of
                                        // any consent step.
                                        ProcessExit.exitWithError("must use our own gdpr dlg", 0);
                                    }
                                } else {
                                    if (MJSDK.getIsUseOGRDg()) {
                                        c_2.setSPI(h_2.getInstance().gUILFN(), "gdprStatus", GDPR_NOT_EEA);
                                        applyFacebookConsent();
                                        showGdprDialog(false);
                                    } else {
                                        ProcessExit.exitWithError("must use our own gdpr dlg", 0);
                                    }
                                }
                            } else {
                                if (MJSDK.getIsUseOGRDg()) {
                                    c_2.setSPI(h_2.getInstance().gUILFN(), "gdprStatus", GDPR_LIMIT);
                                    applyFacebookConsent();
                                    showGdprDialog(false);
                                } else {
                                    ProcessExit.exitWithError("must use our own gdpr dlg", 0);
                                }
                            }
                        }
                    }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                        @Override
                        public void onConsentInfoUpdateFailure(FormError e)
                        {
                            if (MJSDK.getIsUseOGRDg()) {
                                showGdprDialog(false);
                            } else {
                                ProcessExit.exitWithError("must use our own gdpr dlg", 0);
                            }
                        }
                    });
                } else {
                    if (MJSDK.getIsUseOGRDg()) {
                        applyFacebookConsent();
                        showGdprDialog(false);
                    } else {
                        ProcessExit.exitWithError("must use our own gdpr dlg", 0);
                    }
                }
            }
        });

        return;
    }

    /**
     * The fallback here is finishGdprStepForWaterfall. This path never sets gdprRequested itself,
     * so unless a copier callback does it, ad init waits for the 40 s fallback.
     */
    private void initAdMobAds()
    {
        if (null == MJSDK.currentActivity) {
            return;
        }
        // fallback: finish the GDPR step after 40s if initialization has not done it
        TaskHandler.getInstance().schedule(() -> {
            finishGdprStepForWaterfall();
        }, 40000L);

        // AdDataReadyListener sets gdprRequested when the copier reports completion.
        DefaultAdFileCopier.startCopy(MJSDK.currentActivity.getApplicationContext(), new AdDataReadyListener(this));

        // Adapter init is turned off before MobileAds.initialize, and no completion listener is
        // passed, so this path's consent step does not come from MobileAds.
        MobileAds.disableMediationAdapterInitialization(MJSDK.currentActivity.getApplicationContext());
        MobileAds.initialize(MJSDK.currentActivity.getApplicationContext());

        return;
    }

    /**
     * Fallback and AppLovin init both run on the main handler; with resume true the AppLovin
     * callback sets gdprRequested itself, and if that came first the fallback finds it set and
     * returns.
     */
    private void initAppLovinAds()
    {
        // fallback: finish the GDPR step after 40s if initialization has not done it
        TaskHandler.main.post(() -> {
            finishGdprStepForAppLovin();
        }, 40000L);

        scheduleAppLovinInit(true);

        return;
    }

    /**
     * Holds a loaded form on the instance for showConsentDialog, which shows it once and then
     * clears it.
     */
    public static void setConsentForm(final a_2 ads, ConsentForm consentForm)
    {
        ads.consentForm = consentForm;
    }

    /**
     * Without an activity the process exits with status 1. Otherwise it follows the same
     * consent gate and 2 s retry as the ad inits.
     */
    public final void startAmazonInit(String key, String bnr_bid, String inter_bid, Boolean use_test_mode)
    {
        try {
            if (null == MJSDK.currentActivity) {
                LogUtil.logError("please init SDK first(call MJSDK.initSDK)");
                System.exit(1);
                return;
            }

            if (!isConsentGateOpen()) {
                if (Config.MEDIATION_NULL != getManT()) {
                    // The retry runs through TaskHandler.executeDelayed, not the main handler, and
                    // re-enters this method with the same arguments.
                    TaskHandler.executeDelayed(() -> {
                        retryAmazonInit(key, bnr_bid, inter_bid, use_test_mode);
                    }, 2000L);
                }
                return;
            }

            // The init itself is queued too, never run on the caller's stack.
            TaskHandler.executeDelayed(() -> {
                doInitAmazon(key, bnr_bid, inter_bid, use_test_mode);
            }, 0L);
        } catch (Exception e) {
            LogUtil.logError("" + e.getMessage());
        }
    }

    private void retryAmazonInit(String key, String bnr_bid, String inter_bid, Boolean use_test_mode)
    {
        startAmazonInit(key, bnr_bid, inter_bid, use_test_mode);

        return;
    }

    /**
     * Packs the three ids as a comma list into JSON via nBfIAn, parses it back with ConfigParser
     * and splits the id string. Both Amazon lists are cleared first, so a failed call leaves no
     * Amazon units. Empty banner or interstitial ids are skipped, e.g. "k,,i" loads only an
     * interstitial; a trailing empty id as in "k,b," splits to two parts and fails as not enough.
     */
    public static void doInitAmazon(String key, String bnr_bid, String inter_bid, Boolean use_test_mode)
    {
        String personalinfo = String.format("%s,%s,%s", key, bnr_bid, inter_bid);
        final String real_info = nBfIAn(personalinfo);

        AdMediator pa = AdMediator.instance;
        Activity atv = MJSDK.currentActivity;
        // Unboxed outside the try, so a null use_test_mode throws out of the queued task.
        boolean test_mode = use_test_mode;
        try {
            pa.amazonBanners.clear();
            pa.amazonInterstitials.clear();
            if (StringUtil.isEmpty(real_info)) {
                LogUtil.logError("initAmazon faild, null or empty param");
            } else {
                AdRequestParams info = ConfigParser.parse(real_info);
                LogUtil.logInfo("init am " + info.getString("id"));
                String[] ids = info.getString("id").split(",");
                if (3 > ids.length) {
                    LogUtil.logError("initAmazon faild, param not enough");
                } else {
                    String app_key = ids[0];
                    String banner_id = ids[1];
                    String inter_id = ids[2];
                    if (StringUtil.isEmpty(app_key)) {
                        LogUtil.logError("initAmazon faild, empty appkey");
                    } else {
                        if (!StringUtil.isEmpty(banner_id)) {
                            AmazonBannerAd banner = new AmazonBannerAd(app_key, banner_id, atv, info.get("mdt"), test_mode);
                            pa.amazonBanners.add(banner);
                            pa.loadAmazonBanners();
                        }
                        if (!StringUtil.isEmpty(inter_id)) {
                            AmazonInterstitialAd inter = new AmazonInterstitialAd(app_key, inter_id, atv, info.get("mdt"), test_mode);
                            pa.amazonInterstitials.add(inter);
                            pa.loadAmazonInterstitials();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("initAmazon exception " + e.getMessage());
        }

        return;
    }

    public final void startAmazonVideoInit(String key, String bnr_bid, String inter_bid, String reward_bid, Boolean use_test_mode)
    {
        try {
            if (null == MJSDK.currentActivity) {
                LogUtil.logError("please init SDK first(call MJSDK.initSDK)");
                System.exit(1);
                return;
            }

            if (!isConsentGateOpen()) {
                if (Config.MEDIATION_NULL != getManT()) {
                    TaskHandler.executeDelayed(() -> {
                        retryAmazonVideoInit(key, bnr_bid, inter_bid, reward_bid, use_test_mode);
                    }, 2000L);
                }
                return;
            }

            TaskHandler.executeDelayed(() -> {
                doInitAmazonVideo(key, bnr_bid, inter_bid, reward_bid, use_test_mode);
            }, 0L);
        } catch (Exception e) {
            LogUtil.logError("" + e.getMessage());
        }
    }

    private void retryAmazonVideoInit(String key, String bnr_bid, String inter_bid, String reward_bid, Boolean use_test_mode)
    {
        startAmazonVideoInit(key, bnr_bid, inter_bid, reward_bid, use_test_mode);

        return;
    }

    /**
     * Same flow as doInitAmazon with a fourth, rewarded id; the interstitial slot here uses
     * AmazonVideoAd. All three Amazon lists are cleared before parsing.
     */
    public static void doInitAmazonVideo(String key, String bnr_bid, String inter_bid, String reward_bid, Boolean use_test_mode)
    {
        String personalinfo = String.format("%s,%s,%s,%s", key, bnr_bid, inter_bid, reward_bid);
        final String real_info = nBfIAn(personalinfo);

        AdMediator pa = AdMediator.instance;
        Activity atv = MJSDK.currentActivity;
        boolean test_mode = use_test_mode;
        try {
            pa.amazonBanners.clear();
            pa.amazonInterstitials.clear();
            pa.amazonRewards.clear();
            if (StringUtil.isEmpty(real_info)) {
                LogUtil.logError("initAmazonVideo faild, null or empty param");
            } else {
                AdRequestParams info = ConfigParser.parse(real_info);
                LogUtil.logInfo("init am " + info.getString("id"));
                String[] ids = info.getString("id").split(",");
                String reward_id = null;
                // E.g. "k,b,i," splits to three parts and ends with a comma, so reward_id becomes
                // "" and no rewarded unit loads; "k,b,i" fails, and "k,b,," splits to two parts
                // and fails as well.
                if (4 > ids.length) {
                    // a trailing comma means an empty reward id
                    if (3 != ids.length || !info.getString("id").endsWith(",")) {
                        LogUtil.logError("initAmazonVideo faild, param not enough");
                        // This return sits inside the try, after the lists were cleared.
                        return;
                    }
                    reward_id = "";
                }
                String app_key = ids[0];
                String banner_id = ids[1];
                String inter_id = ids[2];
                if (ids.length >= 4) {
                    reward_id = ids[3];
                }
                if (StringUtil.isEmpty(app_key)) {
                    LogUtil.logError("initAmazonVideo faild, empty appkey");
                } else {
                    if (!StringUtil.isEmpty(banner_id)) {
                        AmazonBannerAd banner = new AmazonBannerAd(app_key, banner_id, atv, info.get("mdt"), test_mode);
                        pa.amazonBanners.add(banner);
                        pa.loadAmazonBanners();
                    }
                    if (!StringUtil.isEmpty(inter_id)) {
                        AmazonVideoAd inter = new AmazonVideoAd(app_key, inter_id, atv, info.get("mdt"), test_mode);
                        pa.amazonInterstitials.add(inter);
                        pa.loadAmazonInterstitials();
                    }
                    if (!StringUtil.isEmpty(reward_id)) {
                        AmazonVideoAd reward = new AmazonVideoAd(app_key, reward_id, atv, info.get("mdt"), test_mode);
                        pa.amazonRewards.add(reward);
                        pa.loadAmazonRewards();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("initAmazonVideo exception " + e.getMessage());
        }

        return;
    }

    /**
     * Creates the banners for bid and puts each in its own full-screen RelativeLayout added over
     * the activity content, anchored top for place 0 and bottom otherwise, centered horizontally.
     * A positive refresh asks for adaptive banners. The slot height is the adaptive height from
     * getBannerAdSize in px, not each banner's own size.
     */
    private void addBannerViews(String bid, int refresh, int place)
    {
        if (null == MJSDK.currentActivity) {
            return;
        }

        boolean is_adaptive = (refresh > 0);

        ArrayList<BannerAd> ads = AdMediator.instance.createBanners(bid, is_adaptive, MJSDK.currentActivity, new BannerListener(this));
        // An empty list only logs; startBanner does not retry.
        if (ads.isEmpty()) {
            LogUtil.logError("init banner failed, no banner");
        } else {
            for (BannerAd one : ads) {
                Context bct = MJSDK.currentActivity.getApplicationContext();
                // The size is in dp and becomes the px height of the banner slot.
                int dh_px = getBannerAdSize(MJSDK.currentActivity.getApplicationContext()).getHeight();
                int ch_px = DisplayUtil.dpToPx(bct, dh_px);
                RelativeLayout.LayoutParams bannerParm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ch_px);
                if (0 == place) {
                    bannerParm.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                } else {
                    bannerParm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                }
                bannerParm.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                RelativeLayout root = new RelativeLayout(MJSDK.currentActivity.getApplicationContext());

                //如果已存在父节点，先去掉
                ViewParent parent = one.getView().getParent();
                // A view that still has a parent makes addView throw IllegalStateException, so it
                // is detached from any earlier root first.
                if (parent != null) {
                    ((ViewGroup) parent).removeView(one.getView());
                }

                root.addView(one.getView(), bannerParm);
                RelativeLayout.LayoutParams rootPm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // Each call adds a new root layer to the activity; this method removes none.
                MJSDK.currentActivity.addContentView(root, rootPm);

                // Brought to front and made focusable and clickable once attached, so it sits
                // above its root's other children and takes touches.
                one.getView().bringToFront();
                one.getView().setFocusable(true);
                one.getView().setClickable(true);
            }
        }
    }

    /**
     * Same consent gate and 2 s retry as the other ad inits. bannerPlacement is stored before
     * the id is resolved, so it changes even when the banner fails.
     */
    public final void startBanner(String[] params, int place, int refresh, int nav)
    {
        if (0 >= params.length) {
            LogUtil.logDebug("init banner failed, params error");
            return;
        }

        if (!isConsentGateOpen()) {
            if (Config.MEDIATION_NULL != getManT()) {
                TaskHandler.main.post(() -> {
                    retryBanner(params, place, refresh, nav);
                }, 2000L);
            }
            return;
        }

        bannerPlacement = place;

        // Only ids listed in the ad data's banner units survive, e.g. "b1,b3" with only b1 listed
        // gives "b1"; before the ad data is loaded the result is empty and the call ends below
        // with no retry.
        String bid = niBCIRS(params[0]);
        if (StringUtil.isEmpty(bid)) {
            LogUtil.logError("init banner failed. empty native");
            return;
        }
        // Views are added from an executeDelayed task.
        TaskHandler.executeDelayed(() -> {
            addBannerViews(bid, refresh, place);
        }, 0L);

        return;
    }

    private void retryBanner(String[] params, int place, int refresh, int nav)
    {
        startBanner(params, place, refresh, nav);

        return;
    }

    /**
     * Runs at most once per instance because of gdprRequested. It also opens the consent gate
     * before the consent step finishes.
     */
    private void finishGdprStepForMobileAds()
    {
        if (gdprRequested) {
            return;
        }

        // Set before the consent work so a second fallback or a later init callback finds it set;
        // it also opens the gate right away for regions outside the list.
        gdprRequested = true;

        if (Config.GDPR_DEFAULT == MJSDK.getGDPRType()) {
            if (MJSDK.getIsUseOGRDg()) {
                applyFacebookConsent();
                showGdprDialog(false);
            } else {
                ProcessExit.exitWithError("must use our own gdpr dlg", 0);
            }
        } else {
            checkGdprIfNeeded();
        }

        return;
    }

    /**
     * Same steps as finishGdprStepForMobileAds; this is the fallback for the AdMob waterfall path.
     */
    private void finishGdprStepForWaterfall()
    {
        if (gdprRequested) {
            return;
        }

        // Same once-only guard as finishGdprStepForMobileAds.
        gdprRequested = true;

        if (Config.GDPR_DEFAULT == MJSDK.getGDPRType()) {
            if (MJSDK.getIsUseOGRDg()) {
                applyFacebookConsent();
                showGdprDialog(false);
            } else {
                ProcessExit.exitWithError("must use our own gdpr dlg", 0);
            }
        } else {
            checkGdprIfNeeded();
        }

        return;
    }

    /**
     * Same steps as finishGdprStepForMobileAds; this is the fallback for the AppLovin path.
     */
    private void finishGdprStepForAppLovin()
    {
        if (gdprRequested) {
            return;
        }

        // Same once-only guard as finishGdprStepForMobileAds.
        gdprRequested = true;

        if (Config.GDPR_DEFAULT == MJSDK.getGDPRType()) {
            if (MJSDK.getIsUseOGRDg()) {
                applyFacebookConsent();
                showGdprDialog(false);
            } else {
                ProcessExit.exitWithError("must use our own gdpr dlg", 0);
            }
        } else {
            checkGdprIfNeeded();
        }

        return;
    }

    /**
     * No guard: each call queues a new AppLovin init on the main handler, and resume decides
     * whether its callback also sets gdprRequested.
     */
    public final void scheduleAppLovinInit(boolean resume)
    {
        TaskHandler.main.post(() -> {
            initAppLovin(resume);
        }, 0L);

        return;
    }

    /**
     * Needs an activity when it runs; without one nothing is initialized and no consent step runs
     * from here.
     */
    private void initAppLovin(boolean resume)
    {
        Context ctx = MJSDK.currentActivity;
        if (null == ctx) {
            return;
        }

        // The mediation provider is set before initializeSdk.
        AppLovinSdk sdk = AppLovinSdk.getInstance(ctx.getApplicationContext());
        sdk.setMediationProvider("max");

        AppLovinSdk.initializeSdk(MJSDK.currentActivity.getApplicationContext(), new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration appLovinSdkConfiguration)
            {
                // The default GDPR type decides from the stored status and AppLovin's consent
                // dialog state; other types go to checkGdprIfNeeded, which only acts for the
                // funding-choice type.
                if (Config.GDPR_DEFAULT == MJSDK.getGDPRType()) {
                    int gdprStatus = c_2.getSPI(h_2.getInstance().gUILFN(), "gdprStatus");
                    if (GDPR_NOT_SET == gdprStatus) {
                        // Only an APPLIES state reports a determined result, which leaves
                        // consentSettled unchanged. DOES_NOT_APPLY stores GDPR_NOT_EEA, and an
                        // unknown state stores nothing.
                        if (appLovinSdkConfiguration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
                            if (MJSDK.getIsUseOGRDg()) {
                                showGdprDialog(true);
                            } else {
                                ProcessExit.exitWithError("must use our own gdpr dlg", 0);
                            }
                        } else if (appLovinSdkConfiguration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.DOES_NOT_APPLY) {
                            if (MJSDK.getIsUseOGRDg()) {
                                c_2.setSPI(h_2.getInstance().gUILFN(), "gdprStatus", GDPR_NOT_EEA);
                                applyFacebookConsent();
                                showGdprDialog(false);
                            } else {
                                ProcessExit.exitWithError("must use our own gdpr dlg", 0);
                            }
                        } else {
                            if (MJSDK.getIsUseOGRDg()) {
                                showGdprDialog(false);
                            } else {
                                ProcessExit.exitWithError("must use our own gdpr dlg", 0);
                            }
                        }
                    } else {
                        // A stored status is applied to Facebook and consent settles without
                        // asking again.
                        if (MJSDK.getIsUseOGRDg()) {
                            applyFacebookConsent();
                            showGdprDialog(false);
                        } else {
                            ProcessExit.exitWithError("must use our own gdpr dlg", 0);
                        }
                    }
                } else {
                    checkGdprIfNeeded(a_2.this);
                }

                if (resume) {
                    // Runs on the background executor after the consent step above was started, so
                    // with resume true the gate opens soon after AppLovin init instead of at the
                    // 40 s fallback.
                    TaskHandler.getInstance().execute(new Runnable() {
                        @Override
                        public void run()
                        {
                            gdprRequested = true;
                        }
                    });
                }
            }
        });

        return;
    }

    /**
     * The three begin*Init methods share adInitStarted, so only the first call of any of them
     * runs until onAdsDestroy clears it. A bad store URL or OpenWrap error is swallowed so init
     * still goes ahead.
     */
    public final void beginWaterfallInit()
    {
        if (adInitStarted) {
            return;
        }
        // Set before any work, so a second call returns even while the first is still running.
        adInitStarted = true;

        try {
            POBApplicationInfo request = new POBApplicationInfo();
            try {
                // A malformed URL is ignored and setApplicationInfo still runs without a store
                // URL.
                request.setStoreURL(new URL("https://play.google.com/store/apps/details?id=" + c_2.gPN()));
            } catch (MalformedURLException e) {
            }
            OpenWrapSDK.setApplicationInfo(request);
        } catch (Exception e) {
        }

        // initAdMobAds runs on the background executor, off the caller's thread.
        TaskHandler.getInstance().submit(() -> {
            initAdMobAds();
        });

        return;
    }

    /**
     * Same guard and OpenWrap setup as beginWaterfallInit, then initAppLovinAds on the executor.
     */
    public final void beginAppLovinInit()
    {
        if (adInitStarted) {
            return;
        }
        adInitStarted = true;

        try {
            POBApplicationInfo request = new POBApplicationInfo();
            try {
                request.setStoreURL(new URL("https://play.google.com/store/apps/details?id=" + c_2.gPN()));
            } catch (MalformedURLException e) {
            }
            OpenWrapSDK.setApplicationInfo(request);
        } catch (Exception e) {
        }

        TaskHandler.getInstance().submit(() -> {
            initAppLovinAds();
        });

        return;
    }

    /**
     * Same guard and OpenWrap setup, then initMobileAds on the executor.
     */
    public final void beginMobileAdsInit()
    {
        if (adInitStarted) {
            return;
        }
        adInitStarted = true;

        try {
            POBApplicationInfo request = new POBApplicationInfo();
            try {
                request.setStoreURL(new URL("https://play.google.com/store/apps/details?id=" + c_2.gPN()));
            } catch (MalformedURLException e) {
            }
            OpenWrapSDK.setApplicationInfo(request);
        } catch (Exception e) {
        }

        TaskHandler.getInstance().submit(() -> {
            initMobileAds();
        });

        return;
    }

    /**
     * Shows the form that setConsentForm stored, when there is one and an activity; otherwise the
     * stored status is applied and consent settles at once. Either way it ends in
     * showGdprDialog(false).
     */
    private void showConsentDialog()
    {
        ConsentForm form = consentForm;
        if (null != form) {
            Activity atv = MJSDK.currentActivity;
            if (null != atv) {
                form.show(atv, new ConsentForm.OnConsentFormDismissedListener() {
                    @Override
                    public void onConsentFormDismissed(@Nullable FormError e)
                    {
                        // Consent has been gathered, granted or refused, unless the form failed.
                        if (null == e) {
                            c_2.setSPI(h_2.getInstance().gUILFN(), "gdprStatus", isPurposeOneConsented() ? GDPR_GRANT : GDPR_REFUSE);
                            c_2.setSPL(h_2.getInstance().gUILFN(), "gdprStatusTime", System.currentTimeMillis() / 1000);
                        }
                        applyFacebookConsent();
                        showGdprDialog(false);

                        // Cleared so a later call does not show the same form again and settles at
                        // once instead.
                        consentForm = null;
                    }
                });
                return;
            }
        }
        applyFacebookConsent();
        showGdprDialog(false);
    }

    /**
     * Only the funding-choice GDPR type checks consent; for any other type this does nothing and
     * no engine callback is sent from here.
     */
    public final void checkGdprIfNeeded()
    {
        if (Config.GDPR_FUNDING_CHOICE == MJSDK.getGDPRType()) {
            TaskHandler.main.post(() -> {
                checkGdprConsent();
            }, 0L);
        }
        return;
    }

    /**
     * Decides whether UMP must be asked: an unset status always asks, GRANT or REFUSE ask again
     * once 390 days have passed, and any other stored status such as NOT_EEA or LIMIT is applied
     * without asking, however old.
     */
    private void checkGdprConsent()
    {
        int gdprStatus = c_2.getSPI(h_2.getInstance().gUILFN(), "gdprStatus");
        long timed = c_2.getSPL(h_2.getInstance().gUILFN(), "gdprStatusTime");
        long now_sc = System.currentTimeMillis() / 1000;
        // a granted or refused consent is asked again after 390 days
        long limit_time = 33696000;
        boolean need_refresh = (now_sc - timed >= limit_time);

        // Example: GRANT stored 100 days ago gives need_refresh false, so show_enabled is false
        // and the stored status is applied; after 400 days show_enabled is true and UMP is asked
        // again.
        boolean show_enabled = ((GDPR_GRANT == gdprStatus || GDPR_REFUSE == gdprStatus) && need_refresh);
        if (GDPR_NOT_SET != gdprStatus && !show_enabled) {
            if (MJSDK.getIsUseOGRDg()) {
                applyFacebookConsent();
                showGdprDialog(false);
            } else {
                ProcessExit.exitWithError("must use our own gdpr dlg", 0);
            }

            return;
        }

        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build();
        Context ctx = MJSDK.currentActivity;
        // Without an activity nothing more happens and consent stays unsettled.
        if (ctx == null) {
            return;
        }
        final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(ctx.getApplicationContext());
        consentInformation.requestConsentInfoUpdate(MJSDK.currentActivity, params, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
            @Override
            public void onConsentInfoUpdateSuccess()
            {
                // The consent information state was updated.
                // You are now ready to check if a form is available.
                if (consentInformation.isConsentFormAvailable()) {
                    int status = consentInformation.getConsentStatus();
                    if (ConsentInformation.ConsentStatus.REQUIRED == status) { // consent required
                        // A required status loads the form through ConsentFormLoadListener.
                        // show_enabled tells it whether this is a re-ask of an old status.
                        loadConsentForm(a_2.this, consentInformation, show_enabled);
                    } else if (ConsentInformation.ConsentStatus.NOT_REQUIRED == status) { // consent not required
                        // A NOT_REQUIRED status stores GDPR_NOT_EEA, applies it and settles.
                        if (MJSDK.getIsUseOGRDg()) {
                            c_2.setSPI(h_2.getInstance().gUILFN(), "gdprStatus", GDPR_NOT_EEA);
                            applyFacebookConsent();
                            showGdprDialog(false);
                        } else {
                            ProcessExit.exitWithError("must use our own gdpr dlg", 0);
                        }
                    } else {
                        // Any other status stores nothing; the old status is applied and consent
                        // settles.
                        if (MJSDK.getIsUseOGRDg()) {
                            applyFacebookConsent();
                            showGdprDialog(false);
                        } else {
                            ProcessExit.exitWithError("must use our own gdpr dlg", 0);
                        }
                    }
                } else {
                    if (MJSDK.getIsUseOGRDg()) {
                        // No form available stores GDPR_LIMIT, which applyFacebookConsent treats
                        // as collection on.
                        c_2.setSPI(h_2.getInstance().gUILFN(), "gdprStatus", GDPR_LIMIT);
                        applyFacebookConsent();
                        showGdprDialog(false);
                    } else {
                        ProcessExit.exitWithError("must use our own gdpr dlg", 0);
                    }
                }
            }
        }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
            @Override
            public void onConsentInfoUpdateFailure(FormError e)
            {
                if (MJSDK.getIsUseOGRDg()) {
                    // An update failure settles consent without storing anything.
                    showGdprDialog(false);
                } else {
                    ProcessExit.exitWithError("must use our own gdpr dlg", 0);
                }
            }
        });

        return;
    }

    /**
     * Loads the form with the instance and update flag handed to ConsentFormLoadListener and
     * errors to ConsentFormErrorListener; without an activity nothing happens and consent stays
     * unsettled.
     */
    public static void loadConsentForm(final a_2 ads, final ConsentInformation consentInformation, final boolean update_flag)
    {
        Context ctx = MJSDK.currentActivity;
        if (ctx != null) {
            UserMessagingPlatform.loadConsentForm(ctx.getApplicationContext(), new ConsentFormLoadListener(ads, consentInformation, update_flag), new ConsentFormErrorListener(ads));
        }
    }

    /**
     * Maps the stored status onto Facebook advertiser-id collection: GRANT turns it on and calls
     * sAdnGRRt(true), REFUSE turns it off and calls sAdnGRRt(false), and any other non-zero status
     * such as LIMIT or NOT_EEA only turns it on. An unset status changes nothing.
     */
    public static void applyFacebookConsent()
    {
        int gdprStatus = c_2.getSPI(h_2.getInstance().gUILFN(), "gdprStatus");
        if (GDPR_GRANT == gdprStatus) {
            FacebookSdk.setAdvertiserIDCollectionEnabled(true);
            h_2.getInstance().sAdnGRRt(true);
        } else if (GDPR_REFUSE == gdprStatus) {
            FacebookSdk.setAdvertiserIDCollectionEnabled(false);
            h_2.getInstance().sAdnGRRt(false);
        } else if (GDPR_NOT_SET != gdprStatus) {
            FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        }

        return;
    }

    /**
     * Fetches Facebook's deferred app link; null data means none and is ignored. A found link's
     * target URI is passed on the main handler to dispatchCallback, which waits for h_2 to be
     * ready.
     */
    private void fetchDeepLink()
    {
        Context ctx = MJSDK.currentActivity;
        if (ctx != null) {
            com.facebook.applinks.AppLinkData.fetchDeferredAppLinkData(ctx.getApplicationContext(), new com.facebook.applinks.AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(@Nullable com.facebook.applinks.AppLinkData appLinkData)
                {
                    if (null != appLinkData) {
                        TaskHandler.main.post(() -> {
                            handleDeepLink(appLinkData);
                        }, 0L);
                    }
                }

                private void handleDeepLink(com.facebook.applinks.AppLinkData deeplink_data)
                {
                    forwardCallback(a_2.this, deeplink_data.getTargetUri().toString());
                }
            });
        }
    }

    /**
     * Runs on the caller's thread; scheduleGdprDialogCallback is what moves it onto the main
     * handler. JS goes through dispatchGdprDialog, which retries until the function is registered.
     */
    private void notifyGdprDialogCallback(int result, String facebook_token, String appid)
    {

        long start_timed = System.currentTimeMillis();
        int type = MJSDK.callType;
        if (Config.CALLTYPE_CALLBYCOCOS2DX == type) { // cocos
            CallBackInterfaceForCocos.nativeShowGDPRDialog(result, facebook_token, appid);
        } else if (Config.CALLTYPE_CALLBYUNITY == type) { // unity
            CallBackInterfaceForUnity unity = MJSDK.callbackUnity;
            if (null != unity) {
                unity.onShowGDPRDialogListener(result, facebook_token, appid);
            } else {
                LogUtil.logError("MJSDK.callbackUnity == null");
            }
        } else if (Config.CALLTYPE_CALLBYJS == type) { // js
            dispatchGdprDialog(result, facebook_token, appid);
        } else {
            LogUtil.logError("NO CALL TYPE");
        }
        e_2.tgFiTCBPE(start_timed, "showGDPRDlgCallback");

        return;
    }

    /**
     * The token and app id are always empty from here.
     */
    public final void scheduleGdprDialogCallback(int result)
    {
        TaskHandler.main.post(() -> {
            notifyGdprDialogCallback(result, "", "");
        }, 0L);

        return;
    }

    /**
     * Static wrappers for code that holds an instance; applyFacebookConsent(a_2) ignores its
     * argument.
     */
    public static void checkGdprIfNeeded(a_2 ads)
    {
        ads.checkGdprIfNeeded();
        return;
    }

    public static void applyFacebookConsent(a_2 wrap)
    {
        applyFacebookConsent();
        return;
    }

    public static void showGdprDialog(a_2 wrap, Boolean determined)
    {
        wrap.showGdprDialog(determined);
        return;
    }

    public static void forwardCallback(a_2 wrap, String uri)
    {
        wrap.dispatchCallback(uri);
        return;
    }

    /**
     * True means ad init may proceed. It is false until gdprRequested is set. For the listed
     * two-letter upper-case codes it follows consentSettled, and every other code is true.
     */
    public final boolean isConsentGateOpen()
    {
        if (!gdprRequested) {
            return false;
        }

        // Exact, case-sensitive match: "FR" with consentSettled false closes the gate, while "fr",
        // "US" or a null code open it.
        String region = c_2.getCny();
        List<String> lst_eea = Arrays.asList("BE", "BG", "CZ", "DK", "DE", "EE", "IE", "GR", "ES", "FR", "HR", "IT", "CY", "LV", "LT", "LU", "HU", "MT", "NL", "AT", "PL", "PT", "RO", "SI", "SK", "FI", "SE", "GB", "NO", "IS", "LI");
        if (lst_eea.contains(region)) {
            return consentSettled;
        }

        return true;
    }

    /**
     * determined false sets consentSettled, which opens the ad gate for listed regions, and also
     * fetches deferred deep links when MJSDK.getIsUseF() is true. The engine gets 1 or 0.
     */
    public final void showGdprDialog(Boolean determined)
    {
        LogUtil.logDebug("showGDPRDialog " + determined);
        final int result = determined ? 1 : 0;

        // Settled before the callback is queued, so ad inits retrying on their timers can pass the
        // gate before the engine hears the result.
        if (!determined) {
            consentSettled = true;
        }
        scheduleGdprDialogCallback(result);

        // Each false call with MJSDK.getIsUseF() true starts a new fetch, and several consent
        // paths call this.
        if (!determined && MJSDK.getIsUseF()) {
            TaskHandler.executeDelayed(() -> {
                fetchDeepLink();
            }, 0L);
        }

        return;
    }

    /**
     * Target of dispatchGdprDialog's 2 s retry.
     */
    private void showGdprDialogDelayed(int result, String facebook_token, String appid)
    {
        dispatchGdprDialog(result, facebook_token, appid);

        return;
    }

    /**
     * The payload is result, token and app id joined by "::::", e.g. result 0 with empty strings
     * gives "0::::::::". A missing callbackJS or map drops the notice; a missing function name
     * retries every 2 s until one is registered.
     */
    public final void dispatchGdprDialog(int result, String facebook_token, String appid)
    {
        if (null == MJSDK.callbackJS) {
            LogUtil.logError("MJSDK.callbackJS == null");
            return;
        }
        Map<String, String> mmp = MJSDK.mapCallbackJS;
        if (null == mmp) {
            LogUtil.logError("MJSDK.callbackJS == null");
            return;
        }
        final String call = mmp.get("onShowGDPRDialog");
        if (null != call) {
            MJSDK.callbackJS.onShowGDPRDialog(call, result + "::::" + facebook_token + "::::" + appid);
        } else {
            LogUtil.logWarn("not regist onShowGDPRDialog");
            TaskHandler.executeDelayed(() -> {
                showGdprDialogDelayed(result, facebook_token, appid);
            }, 2000L);
        }
        return;
    }

    /**
     * Walks every interstitial and rewarded unit that AdMediator holds; banners are not resumed
     * here.
     */
    private void resumeAds()
    {
        if (paused) {
            return;
        }

        AdMediator pa = AdMediator.instance;
        for (AdUnit unit : pa.interstitialUnits) {
            unit.resume();
        }
        for (AdUnit unit : pa.rewardedUnits) {
            unit.resume();
        }
        return;
    }

    /**
     * Only under Config.MEDIATION_MOPUB does the native ccPebeSRi give the start value; -1 means
     * retry in 1 s with type raised by one, e.g. 0, then 1, then 2, until another value comes
     * back. Other mediation types report start 0 at once.
     */
    public final void reportAdRecord(int type, String bid)
    {
        if (getManT() == Config.MEDIATION_MOPUB) {
            long start = ccPebeSRi(bid, type);
            if (-1 != start) {
                long start_timed = System.currentTimeMillis();
                h_2.sRAR(bid, start);
                e_2.fiTPE(start_timed, "sRAR");
            } else {
                TaskHandler.main.post(() -> {
                    retryWithDelay(bid, type);
                }, 1000L);
            }
        } else {
            h_2.sRAR(bid, 0);
        }
    }

    private void retryWithDelay(String bid, int type)
    {
        reportAdRecord(type + 1, bid);
        return;
    }

    /**
     * The dispatch methods post to the main handler so the on* handlers run there whatever thread
     * the listener fired on.
     */
    public final void dispatchInterstitialDismissed()
    {
        TaskHandler.main.post(() -> {
            onInterstitialDismissed();
        }, 0L);

        return;
    }

    public final void dispatchInterstitialShown()
    {
        TaskHandler.main.post(() -> {
            onInterstitialShown();
        }, 0L);

        return;
    }

    public final void dispatchRewardClosed(String bi)
    {
        TaskHandler.main.post(() -> {
            onRewardedVideoClosed(bi);
        }, 0L);

        return;
    }

    public final void dispatchRewardShown(String bi)
    {
        TaskHandler.main.post(() -> {
            onRewardedVideoStarted(bi);
        }, 0L);

        return;
    }

    /**
     * Empty or null URIs stop here. The URI is forwarded only once h_2.getInstance().gsLdLbS() is
     * true; until then it is checked again every 1 s.
     */
    public final void dispatchCallback(String uri)
    {
        if (StringUtil.isEmpty(uri)) {
            return;
        }

        if (h_2.getInstance().gsLdLbS()) {
            TaskHandler.main.post(() -> {
                h_2.nRiFkDk(uri);
            }, 0L);
        } else { // retry
            TaskHandler.main.post(() -> {
                retryCallback(uri);
            }, 1000L);
        }

        return;
    }

    private void retryCallback(String uri)
    {
        dispatchCallback(uri);

        return;
    }

    /**
     * Sends the Z2 event with the unit id, then the engine's failed notice; the e_2 timing only
     * spans posting that notice.
     */
    private void onBannerLoadFailed(String bid, AdError2 error)
    {
        LogUtil.logError("load banner failed:" + bid + " " + error.getMessage());
        try {
            JSONObject jo = new JSONObject();
            jo.put("K1", bid);
            MJSDK.YAME("Z2", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long start_timed = System.currentTimeMillis();
        notifyBannerFailed();
        e_2.fiTPE(start_timed, "obf");

        return;
    }

    public final void dispatchBannerLoadFailed(@NonNull String bid, @NonNull AdError2 error)
    {
        TaskHandler.main.post(() -> {
            onBannerLoadFailed(bid, error);
        }, 0L);

        return;
    }

    /**
     * Z1 event, then h_2.oBL(0), then the engine's banner-shown notice.
     */
    private void onBannerLoaded(AdEvent event)
    {
        LogUtil.logDebug("onBannerLoaded " + event.adUnitId);
        try {
            JSONObject jo = new JSONObject();
            jo.put("K1", event.adUnitId);
            MJSDK.YAME("Z1", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long start_timed = System.currentTimeMillis();
        h_2.oBL(0);
        e_2.fiTPE(start_timed, "obl");
        notifyBannerShown();

        return;
    }

    public final void dispatchBannerLoaded(@NonNull AdEvent event)
    {
        TaskHandler.main.post(() -> {
            onBannerLoaded(event);
        }, 0L);

        return;
    }

    /**
     * The ad-health reports and load counters go to the log, one line per report: its name, then
     * its values.
     */
    private static void adHealth(String name, Object... values)
    {
        // Arrays.toString lists the values in order, e.g. adHealth("aLdRt", 3) logs "aLdRt [3]".
        LogUtil.logDebug(name + " " + Arrays.toString(values));
    }

    /**
     * This and the other non-native ad-health and load-result reporters only log through adHealth;
     * e.g. ("net", 1, "main", "timeout", 5) logs "aHlLFl [net, 1, main, timeout, 5]".
     */
    public static void aHlLFl(String anp, int adt, String ad_placement, String error, long fail_time)
    {
        adHealth("aHlLFl", anp, adt, ad_placement, error, fail_time);
    }

    public static void aHlLILFl(String anp, int adt, String ad_placement, int lot, String error, String time, long fail_time)
    {
        adHealth("aHlLILFl", anp, adt, ad_placement, lot, error, time, fail_time);
    }

    public static void aHlLILRt(String anp, int adt, String ad_placement, int lot, String time)
    {
        adHealth("aHlLILRt", anp, adt, ad_placement, lot, time);
    }

    public static void aHlLILSc(String anp, int adt, String ad_placement, int lot, String time, long score, String ilrd)
    {
        adHealth("aHlLILSc", anp, adt, ad_placement, lot, time, score, ilrd);
    }

    public static void aHlLRt(String anp, int adt, String ad_placement)
    {
        adHealth("aHlLRt", anp, adt, ad_placement);
    }

    public static void aHlLSc(String anp, int adt, String ad_placement, boolean paid, long score)
    {
        adHealth("aHlLSc", anp, adt, ad_placement, paid, score);
    }

    public static void aHlMxLFl(String anp, int adt, String ad_placement, String error, String max_is_test, long fail_time)
    {
        adHealth("aHlMxLFl", anp, adt, ad_placement, error, max_is_test, fail_time);
    }

    public static void aHlMxLSc(String anp, int adt, String ad_placement, String scene, String placement, long score, String ilrd, String max_is_test)
    {
        adHealth("aHlMxLSc", anp, adt, ad_placement, scene, placement, score, ilrd, max_is_test);
    }

    public static void aHlMxLScTest(int load_type, String max_ad_unit, String scene)
    {
        adHealth("aHlMxLScTest", load_type, max_ad_unit, scene);
    }

    public static native void aHlPtRh(int index, String ad_placement, boolean paid);

    public static native void aHlPtTr(int index, String ad_placement, boolean paid);

    public static void aHlSwCi(String anp, int lot, String ad_placement, int index, String path_name, String swap_ad, double score, String ilrd)
    {
        adHealth("aHlSwCi", anp, lot, ad_placement, index, path_name, swap_ad, score, ilrd);
    }

    public static void aHlSwRt(String anp, int adt, String ad_placement, int index, String list, String path_name, String swap_ad)
    {
        adHealth("aHlSwRt", anp, adt, ad_placement, index, list, path_name, swap_ad);
    }

    public static void aHlSwSc(String anp, int adt, String ad_placement, int index, String list, String path_name, double score, String swap_ad, String ilrd)
    {
        adHealth("aHlSwSc", anp, adt, ad_placement, index, list, path_name, score, swap_ad, ilrd);
    }

    public static void aLdRt(int index)
    {
        adHealth("aLdRt", index);
    }

    public static native long ccPebeSRi(String bid, int type);

    public static native String gLITL(String banner_placement, String interstitial_placement);

    /** The custom data a MAX direct banner carries: it has no show id, so none. */
    public static String gMxCsDa()
    {
        return "";
    }

    /** The custom data a MAX show carries: the show's own id, as given. */
    public static String gMxCsDai(String info)
    {
        return info;
    }

    public static int getManT()
    {
        return mediationType;
    }

    /** The factor ad revenue is scaled by for the ad_impression events; 0 sends none. */
    public static float iCSAInEt()
    {
        JSONObject data = ma2Json();
        // optDouble falls back to 0 when the key is missing, and no ad data also gives 0; e.g.
        // {"revenueScale":0.7} gives 0.7f.
        return data == null ? 0 : (float) data.optDouble("revenueScale", 0);
    }

    /**
     * Ad impressions may go to Tenjin once the consent step lets ads start (isConsentGateOpen).
     */
    public static boolean iCSTnEnt() {
        return getInstance().isConsentGateOpen();
    }

    /** Whether ad revenue also goes to Tenjin. */
    public static boolean iTjEtSVD()
    {
        JSONObject data = ma2Json();
        // optBoolean is false when the key is missing, and no ad data also gives false.
        return data != null && data.optBoolean("tenjinRevenue");
    }

    public static void mFaLdRse(int index, boolean rse)
    {
        adHealth("mFaLdRse", index, rse);
    }

    /** The Amazon ids as given ("key,banner,interstitial[,reward]") and the mediation type. */
    public static String nBfIAn(String name)
    {
        try {
            // E.g. "k,b,i" under mediation type 3 gives a JSON object with id "k,b,i" and mdt 3;
            // doInitAmazon reads both back through ConfigParser.
            return new JSONObject().put("id", name).put("mdt", getManT()).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public static native boolean nICSIGI(int index);

    public static native boolean nICSIWAI(int index);

    public static native boolean nICSRVG();

    public static native boolean nICSRVWA();

    public static native String nShIGI(int index);

    public static native String nShIWAI(int index);

    public static native void nShRVG();

    public static native void nShRVWA();

    /** The banner units of the comma list that the ad data lists, as a comma list. */
    public static String niBCIRS(String bid)
    {
        return listedUnits(Config.ADFORMAT_BANNER, bid);
    }

    /** The interstitial units of the comma list that the ad data lists, as a comma list. */
    public static String niIG(String bid)
    {
        return listedUnits(Config.ADFORMAT_INTERSTITIAL, bid);
    }

    public static native void niIWA(String bid);

    /** The rewarded units of the comma list that the ad data lists, as a comma list. */
    public static String niRVG(String bid)
    {
        return listedUnits(Config.ADFORMAT_REWARDVIDEO, bid);
    }

    /** The ad data rMa2Da loaded, or null before it is loaded. */
    private static JSONObject ma2Json()
    {
        try {
            // Parsed again on each call, so a reload through rMa2Da takes effect at once;
            // malformed text is logged and treated as no data.
            return ma2Data == null ? null : new JSONObject(ma2Data);
        } catch (JSONException e) {
            LogUtil.logError("bad ma2 data");
            return null;
        }
    }

    /** The ad data's entry for a placement (1 banner, 2 interstitial, 3 rewarded) in a section. */
    private static String ma2Entry(String section, int placement)
    {
        JSONObject data = ma2Json();
        // E.g. data {"units":{"1":["b1"]}} with section units and placement 1 gives the text
        // ["b1"]; a missing section or key gives "".
        JSONObject part = data == null ? null : data.optJSONObject(section);
        Object entry = part == null ? null : part.opt(String.valueOf(placement));
        return entry == null ? "" : entry.toString();
    }

    /**
     * Keeps each non-empty id of bid whose quoted form appears in the units entry, in bid's order
     * and with duplicates kept: "b1,,b3,b1" against ["b1","b2"] gives "b1,b1". The match is on
     * text, so an id quoted anywhere in the entry counts.
     */
    private static String listedUnits(int placement, String bid)
    {
        List<String> listed = new ArrayList<>();
        String units = ma2Entry("units", placement);
        for (String id : bid.split(",")) {
            if (!StringUtil.isEmpty(id) && units.contains("\"" + id + "\"")) {
                listed.add(id);
            }
        }
        return String.join(",", listed);
    }

    public static native void niRVWA(String bid);

    public static native boolean nisRVHP();

    /** Reloads the aaa.dat config file that ConfigSyncManager put in the download folder. */
    public static void rAUArDa()
    {
        String data = readDownloaded("aaa.dat");
        // A failed read keeps the previous aaaData.
        if (data != null)
            aaaData = data;
    }

    /** Reads a file of the download folder; null when it cannot be read. */
    private static String readDownloaded(String name)
    {
        try {
            // The name is appended straight to f_2.fiStDdRtDy(), so that path must end with a
            // separator; the whole file is read and decoded as UTF-8. Only IOException is caught
            // here.
            return new String(java.nio.file.Files.readAllBytes(new java.io.File(f_2.fiStDdRtDy() + name).toPath()), "UTF-8");
        } catch (java.io.IOException e) {
            LogUtil.logError("read data failed:" + name);
            return null;
        }
    }

    /** Reloads the per-country eee data file that FileSyncManager put in the download folder. */
    public static void rAUEEEDa(String name)
    {
        String data = readDownloaded(name);
        // A failed read keeps the previous eeeData.
        if (data != null)
            eeeData = data;
    }

    /** The eee.dat update failed; the file in place stays in use. */
    public static void rEEEDFd(String name)
    {
        LogUtil.logError("eee.dat update failed:" + name);
    }

    /**
     * Loads the ad data file the copier wrote to the download folder; once loaded the ad data is
     * ready for those waiting on ReadyNotifier.
     */
    public static void rMa2Da(String tag)
    {
        String data = readDownloaded(tag);
        // On a failed read ma2Data stays as it was and ReadyNotifier is not told.
        if (data == null)
            return;
        // Stored before ready() so anyone woken by the notice sees the new data.
        ma2Data = data;
        ReadyNotifier.INSTANCE.ready();
    }

    public static native void rMaDa(String tag, String data, boolean type);

    /** The waterfall config of a placement: its MAX unit, Amazon step and limits. */
    public static String rScdACiIo(int id)
    {
        // Section config of the ad data, keyed by the placement number as text; "" when absent.
        return ma2Entry("config", id);
    }

    /** The config as rScdACiIo gives it, read again at each waterfall run (mediation type 6). */
    public static String rScdACiIoBE(int order)
    {
        return rScdACiIo(order);
    }

    /** The line items of a placement that follow its MAX step, as a JSON array. */
    public static String rTtACiIo(String name, int id)
    {
        // Section lines for the placement; name is not used.
        return ma2Entry("lines", id);
    }

    public static native void sAbPi(String key, long value, String data, int type);

    public static void sdLdRse(int index, boolean rse)
    {
        adHealth("sdLdRse", index, rse);
    }

    public void hARNA()
    {
    }

    public void hARNAI(int type)
    {
    }

    public void hNA()
    {
    }

    public boolean iCSIWAI(int has_wait)
    {
        return false;
    }

    public boolean iCSRVWA()
    {
        return false;
    }

    public void iISG(String[] groups)
    {
    }

    public void iIWA(String[] params)
    {
    }

    public void iIWAFJS(String bids)
    {
    }

    public void iIWP(String[] bids, String[] prices, int length)
    {
    }

    public void iNA(String bid, int place, int refresh, float interval)
    {
    }

    public void iRVSG(String[] groups)
    {
    }

    public void iRVWA(String[] params)
    {
    }

    public void iRVWAFJS(String bids)
    {
    }

    public void iRVWP(String[] bids, String[] prices, int length)
    {
    }

    public boolean onAdsBackPressed()
    {
        return false;
    }

    public void sLdVT(String tag)
    {
    }

    public void sNA()
    {
    }

    public void setFhNAIn(long seconds)
    {
    }

    public String shISGI(int time_out)
    {
        return "";
    }

    public String shIWAI(int time_out)
    {
        return "";
    }

    public void shRVSG()
    {
    }

    public void shRVWA()
    {
    }

    /** showCFSecond's form failed to load: the form is simply not shown again. */
    public static final class ConsentFormLoadFailureLogger implements UserMessagingPlatform.OnConsentFormLoadFailureListener
    {
        @Override
        public void onConsentFormLoadFailure(FormError e)
        {
            // Only logs; consentSettled and the stored status are untouched.
            LogUtil.logError("load consent form failed:" + e.getMessage());
        }
    }

    /** showCFSecond's consent update failed: the form is simply not shown again. */
    public static final class ConsentInfoUpdateFailureLogger implements ConsentInformation.OnConsentInfoUpdateFailureListener
    {
        @Override
        public void onConsentInfoUpdateFailure(FormError e)
        {
            // Only logs; nothing is stored and no engine callback is sent.
            LogUtil.logError("update consent info failed:" + e.getMessage());
        }
    }

    /**
     * The waterfall path's completion: once the default ad data is copied and ready, ad init may
     * go ahead. The consent step itself runs from the AppLovin init callback.
     */
    public static final class AdDataReadyListener implements CompletionListener
    {
        public final a_2 host;

        public AdDataReadyListener(a_2 host)
        {
            this.host = host;
        }

        @Override
        public void onComplete()
        {
            // Opens the consent gate at once for regions outside the list; listed regions still
            // wait for consentSettled.
            host.gdprRequested = true;
        }
    }

    /** The banners' listener: load, load failure and click reach the game. */
    public static final class BannerListener extends AdListener2
    {
        public final a_2 host;

        public BannerListener(a_2 host)
        {
            this.host = host;
        }

        @Override
        public void onAdLoaded(@NonNull AdEvent event)
        {
            // Banner load and failure go through dispatch methods that post to the main handler;
            // events not overridden here keep AdListener2's own handling.
            host.dispatchBannerLoaded(event);
        }

        @Override
        public void onAdLoadFailed(@NonNull String imi, @NonNull AdError2 error)
        {
            host.dispatchBannerLoadFailed(imi, error);
        }

        @Override
        public void onAdClicked(@NonNull AdEvent event)
        {
            // notifyBannerClicked posts to the main handler itself, so no dispatch step is needed.
            notifyBannerClicked();
        }
    }
}
