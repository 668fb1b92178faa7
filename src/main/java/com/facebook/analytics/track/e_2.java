/*
 * Routes the SDK's analytics calls to ThinkingData (under a main and an alt project id), Facebook
 * app events, Firebase Analytics, Tenjin and a gzip event sender, and builds a watchdog report
 * from thread stacks and the main looper. Most static entry points post their work onto
 * TaskHandler.shared, then check MJSDK's feature switches, the current activity and a readiness
 * flag on the shared singleton; while a flag is false the same public call is scheduled again 2000
 * ms later. Firebase batch counts sit in a lock-guarded map mirrored to LocalStore, and numeric
 * totals and per-day events stored under a prefix are sent later.
 */
package com.facebook.analytics.track;

import json.AdRequestParams;
import jsondata.JsonList;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tenjin.android.TenjinSDK;

import parser.ConfigParser;
import report.GzipEventSender;
import types.JsonTypes;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.IdHasher;
import util.LocalStore;
import util.StringUtil;
import util.TaskHandler;
import watchdog.DumpPrinter;
import watchdog.TimedSample;

/**
 * One shared instance holds the ids, readiness flags, sampling cache and pending counts; the
 * static methods reach it through getInstance(), so every caller sees the same state.
 */
public class e_2 {
    public static e_2 sharedInstance = new e_2();

    // tenjin attribution
    public static boolean tenjinEnabled = true;

    // Thinking Analytics
    public String tgMainId = "";
    /**
     * Second ThinkingData project id. When non-empty, TGAdER, TGAdEUR and setTGRAUP send to it
     * instead of tgMainId, and addTGRUP, setTGRUP and setTGRUPO require it, doing nothing while it
     * is empty.
     */
    public String tgAltId = "";
    /**
     * Count switch that TGAdE and TGAdEU read at send time: when true, each ad event also adds 1
     * to the alt id's user property named after the event.
     */
    public boolean tgCountEnabled = true;
    /**
     * Cached result for isTgSampledIn: -1 means not yet decided, 1 sampled in, 0 sampled out. Once
     * it leaves -1 nothing in this class sets it back.
     */
    public int tgSampleState = -1;

    /**
     * Events that skip sampling in routeTgEvent, filled from TGNtFtE() the first time the list is
     * found empty.
     */
    public List<String> tgEventWhitelist = new ArrayList<>();

    /**
     * Boxed flag that getOUW unboxes on return; setOUW is its only writer here.
     */
    public Boolean ouwEnabled = true;

    /**
     * Until setMjApId stores a non-empty id, every AoD* method returns at once without posting
     * anything.
     */
    public String mjAppId = null;

    // 用来等待 sdk 的各种组件准备好
    public boolean aaKitReady = false;
    /**
     * Checked by every Tenjin method below; while it is false they schedule themselves again every
     * 2000 ms.
     */
    public boolean tenjinInitialized = false;
    public boolean facebookInitialized = false;
    /**
     * Gates fE, fEWB and fLP, which retry every 2000 ms until setIsFIES sets it to true.
     */
    public boolean facebookEventsReady = false;
    public boolean ymInitialized = false;

    /**
     * Parsed fb_event_map, built on the first sfbSpE call; it stays null if that parse fails, so
     * the next call parses again.
     */
    public JSONObject fbEventMap = null;

    /**
     * Guards pendingCounts; each method that reads or changes the map does so inside synchronized
     * (lock).
     */
    public final Object lock = new Object();
    /**
     * Firebase batch counts keyed by the event name, or by event + "##" + params JSON, saved as
     * JSON under ("mjothers_tmp", "fiEBt") after each change so a batch survives a restart.
     */
    public Map<String, Integer> pendingCounts = new HashMap<>();

    /**
     * Sends an event to the "mj-kds-ads-gzip" sender. The country gate below is shared with AoDE,
     * AoDPEPr and AoDUPr, and it is checked again on each retry because the delayed call re-enters
     * this method from the top.
     */
    public static void AoDAHE(String event, String value) {
        if (StringUtil.isEmpty(event) || StringUtil.isEmpty(getInstance().mjAppId)) {
            return;
        }
        // 设计一下配置，设置允许的国家
        String  lc = f_2.getFiCS("kds_open_android");
        // The config value is matched as a substring: an empty value admits every country, "ALL"
        // admits all, and "US,BR" admits both "US" and "BR".
        if (!StringUtil.isEmpty(lc) && !lc.contains(c_2.getCny()) && !lc.contentEquals("ALL")) {
            return;
        }
        // A zero delay still runs the work later on TaskHandler.shared, so the caller never waits
        // for the send.
        TaskHandler.shared.postDelayed(() -> {
            try {
                Context currentActivity = MJSDK.currentActivity;
                // With no activity the event is dropped rather than retried.
                if (currentActivity == null) {
                    return;
                }
                // Not ready yet: the whole call is scheduled through TaskHandler.getDefault() in
                // 2000 ms, with no limit on attempts, and then posts to TaskHandler.shared again.
                if (!getInstance().aaKitReady) {
                    TaskHandler.getDefault().schedule(() -> AoDAHE(event, value), 2000);
                    return;
                }
                if (value == null || value.isEmpty()) {
                    JSONObject obj = new JSONObject();
                    GzipEventSender.forName("mj-kds-ads-gzip").track(event, obj);
                } else {
                    // Malformed JSON throws a JSONException, which the catch only prints, so the
                    // event is lost.
                    JSONObject obj = new JSONObject(value);
                    GzipEventSender.forName("mj-kds-ads-gzip").track(event, obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, 0L);
    }

    /**
     * Same country gate, activity check and 2000 ms retry as AoDAHE, but the event goes to the
     * "mj-kds-1-gzip" sender.
     */
    public static void AoDE(String event, String value) {
        if (StringUtil.isEmpty(event) || StringUtil.isEmpty(getInstance().mjAppId)) {
            return;
        }
        // 设计一下配置，设置允许的国家
        String  lc = f_2.getFiCS("kds_open_android");
        if (!StringUtil.isEmpty(lc) && !lc.contains(c_2.getCny()) && !lc.contentEquals("ALL")) {
            return;
        }

        TaskHandler.shared.postDelayed(() -> {
            try {
                Context currentActivity = MJSDK.currentActivity;
                if (currentActivity == null) {
                    return;
                }

                if (!getInstance().aaKitReady) {
                    TaskHandler.getDefault().schedule(() -> AoDE(event, value), 2000);
                    return;
                }

                if (value == null || value.isEmpty()) {
                    JSONObject obj = new JSONObject();
                    GzipEventSender.forName("mj-kds-1-gzip").track(event, obj);
                } else {
                    JSONObject obj = new JSONObject(value);
                    GzipEventSender.forName("mj-kds-1-gzip").track(event, obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, 0L);
    }

    /**
     * Sets the "mj-kds-1-gzip" sender's common properties from a JSON object string, with the gate
     * and retry of AoDAHE; an empty value returns before anything is posted.
     */
    public static void AoDPEPr(String value) {
        if (StringUtil.isEmpty(value) || StringUtil.isEmpty(getInstance().mjAppId)) {
            return;
        }
        // 设计一下配置，设置允许的国家
        String  lc = f_2.getFiCS("kds_open_android");
        if (!StringUtil.isEmpty(lc) && !lc.contains(c_2.getCny()) && !lc.contentEquals("ALL")) {
            return;
        }

        TaskHandler.shared.postDelayed(() -> {
            try {
                Context currentActivity = MJSDK.currentActivity;
                if (currentActivity == null) {
                    return;
                }

                if (!getInstance().aaKitReady) {
                    TaskHandler.getDefault().schedule(() -> AoDPEPr(value), 2000);
                    return;
                }

                if (value != null && !value.isEmpty()) {
                    JSONObject obj = new JSONObject(value);
                    GzipEventSender.forName("mj-kds-1-gzip").setCommonProperties(obj);
                } else {
                    JSONObject obj = new JSONObject();
                    GzipEventSender.forName("mj-kds-1-gzip").setCommonProperties(obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, 0L);
    }

    /**
     * As AoDPEPr, but it sets that sender's user properties instead of its common properties.
     */
    public static void AoDUPr(String value) {
        if (StringUtil.isEmpty(value) || StringUtil.isEmpty(getInstance().mjAppId)) {
            return;
        }
        // 设计一下配置，设置允许的国家
        String  lc = f_2.getFiCS("kds_open_android");
        if (!StringUtil.isEmpty(lc) && !lc.contains(c_2.getCny()) && !lc.contentEquals("ALL")) {
            return;
        }

        TaskHandler.shared.postDelayed(() -> {
            try {
                Context currentActivity = MJSDK.currentActivity;
                if (currentActivity == null) {
                    return;
                }

                if (!getInstance().aaKitReady) {
                    TaskHandler.getDefault().schedule(() -> AoDUPr(value), 2000);
                    return;
                }

                if (value != null && !value.isEmpty()) {
                    JSONObject obj = new JSONObject(value);
                    GzipEventSender.forName("mj-kds-1-gzip").setUserProperties(obj);
                } else {
                    JSONObject obj = new JSONObject();
                    GzipEventSender.forName("mj-kds-1-gzip").setUserProperties(obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, 0L);
    }

    public static e_2 getInstance() {
        return sharedInstance;
    }

    public static boolean getITGCNT() {
        return getInstance().tgCountEnabled;
    }

    public static boolean getIsFIES() {
        return getInstance().facebookEventsReady;
    }

    public static boolean getIsFIS() {
        return getInstance().facebookInitialized;
    }

    /**
     * Firebase readiness is read from f_2's getFiIS rather than from a field of this class; fiE
     * and fiSUP wait on it.
     */
    public static boolean getIsFiIS(){
        return f_2.getInstance().getFiIS();
    }

    /**
     * Alias of getIsTjIS.
     */
    public static boolean getIsTIS() {
        return getIsTjIS();
    }

    public static boolean getIsTjIS() {
        return getInstance().tenjinInitialized;
    }

    public static boolean getIsYmIS() {
        return getInstance().ymInitialized;
    }

    public static boolean getOUW() {
        return getInstance().ouwEnabled;
    }

    /**
     * Sends every stored total under the prefix as one user_add on the alt id, then clears the
     * prefix. While addTGRUP would drop them (TG off, no alt id, no activity) the totals stay stored.
     */
    public static void flushStoredUserIncrements(final String prefix) {
        TaskHandler.shared.postDelayed(() -> {
            if (!MJSDK.getIsUseTG() || getInstance().tgAltId.isEmpty() || MJSDK.currentActivity == null) {
                return;
            }
            // Reads every key stored under the prefix, for example totals built by
            // accumulateNumericValues such as {"coins": 2.5}, and copies them into one JSON
            // object.
            Map<String, Object> all = LocalStore.getInstance().getAll(prefix);
            JSONObject jsonObject = new JSONObject();

            try {
                for (String key : all.keySet()) {
                    jsonObject.put(key, all.get(key));
                }

                addTGRUP(jsonObject.toString());

                // The totals are removed right after the add is queued, without waiting for it.
                LocalStore.getInstance().removeAll(prefix);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, 0L);
    }

    /**
     * Ad event on the alt id, or on the main id while alt is empty; tgCountEnabled is read inside
     * the posted task, so its value at send time decides the count.
     */
    public static void TGAdE(String event, String value) {
        TaskHandler.shared.postDelayed(() -> TGAdE(event, value, getInstance().tgCountEnabled), 0L);
    }

    /**
     * Sends an ad event without touching the count. The alt id wins when it is set, and each event
     * gets ts, platform and the hashed c_2.getgAID() value under idfa.
     */
    public static void TGAdER(String event, String value) {
        TaskHandler.shared.postDelayed(() -> {
            String mainId = getInstance().tgMainId;
            if (!getInstance().tgAltId.isEmpty()) {
                mainId = getInstance().tgAltId;
            }

            try {
                Context currentActivity = MJSDK.currentActivity;
                if (currentActivity == null) {
                    return;
                }
                JSONObject obj;
                if (value == null || value.isEmpty()) {
                    obj = new JSONObject();
                } else {
                    obj = new JSONObject(value);
                }

                // put replaces any ts, platform or idfa the caller already had in value.
                obj.put("ts", h_2.getRNtUTS());
                obj.put("platform", "android");
                obj.put("idfa", IdHasher.hash(c_2.getgAID()));

                ThinkingAnalyticsSDK.sharedInstance(currentActivity.getApplicationContext(), mainId).track(event, obj);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, 0L);
    }

    /**
     * As TGAdE, but the event is recorded at timestamp, given in seconds.
     */
    public static void TGAdEU(String event, String value, final long timestamp) {
        TaskHandler.shared.postDelayed(() -> TGAdEU(event, value, timestamp, getInstance().tgCountEnabled), 0L);
    }

    public static void TGAdEUR(String event, String value, final long timestamp) {
        TaskHandler.shared.postDelayed(() -> {
            String mainId = getInstance().tgMainId;
            if (!getInstance().tgAltId.isEmpty()) {
                mainId = getInstance().tgAltId;
            }

            try {
                Context currentActivity = MJSDK.currentActivity;
                if (currentActivity == null) {
                    return;
                }
                JSONObject obj;
                if (value == null || value.isEmpty()) {
                    obj = new JSONObject();
                } else {
                    obj = new JSONObject(value);
                }

                obj.put("ts", h_2.getRNtUTS());
                obj.put("platform", "android");
                obj.put("idfa", IdHasher.hash(c_2.getgAID()));

                // shift back by the local zone and DST offset
                Calendar calendar = Calendar.getInstance();
                // Seconds become milliseconds and are then shifted back by the local offset: at
                // UTC+8 with no DST, 1,700,000,000 s becomes 1,700,000,000,000 ms minus 28,800,000
                // ms. replayStoredTgEventsByDay adds the same offset first, so the two steps
                // cancel.
                calendar.setTimeInMillis(timestamp * 1000);
                calendar.add(Calendar.MILLISECOND, -(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)));
                Date date = new Date(calendar.getTimeInMillis());
                ThinkingAnalyticsSDK.sharedInstance(currentActivity.getApplicationContext(), mainId).track(event, obj, date);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, 0L);
    }

    /**
     * Plain event on tgMainId with no added fields and no sampling or TG switch check;
     * routeTgEvent is the sampled path into it.
     */
    public static void TGER(String event, String value) {
        TaskHandler.shared.postDelayed(() -> {
            try {
                Context currentActivity = MJSDK.currentActivity;
                if (currentActivity == null) {
                    return;
                }
                if (value == null || value.isEmpty()) {
                    JSONObject obj = new JSONObject();
                    ThinkingAnalyticsSDK.sharedInstance(currentActivity.getApplicationContext(), getInstance().tgMainId).track(event, obj);
                } else {
                    JSONObject obj = new JSONObject(value);
                    ThinkingAnalyticsSDK.sharedInstance(currentActivity.getApplicationContext(), getInstance().tgMainId).track(event, obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, 0L);
    }

    /**
     * Polls every 2000 ms on TaskHandler.shared until h_2's gsLdLbS() is true, then queues the
     * event for routeTgEvent, so sampling is decided only after that check passes.
     */
    public static void TGEwNN(String event, String value) {
        if (!h_2.getInstance().gsLdLbS()) {
            TaskHandler.shared.postDelayed(() -> TGEwNN(event, value), 2000);
            return;
        }
        getInstance().queueTgEvent(event, value);
    }

    /**
     * Flushes only the main id's ThinkingData instance; events buffered on the alt id are not
     * flushed here.
     */
    public static void TGFlu() {
        TaskHandler.shared.postDelayed(() -> {
            Context currentActivity = MJSDK.currentActivity;
            if (currentActivity == null) {
                return;
            }
            ThinkingAnalyticsSDK.sharedInstance(currentActivity.getApplicationContext(), getInstance().tgMainId).flush();
        }, 0L);
    }

    public static void YAMAUP(String prop) {
    }

    public static void YAME(String id, String prop) {
    }

    public static void YAMSUP(String prop) {
    }

    // 结构 {"key0":0.1, "key1":0.2}
    public static void aTaRP(final String prefix, final String objectString) {
        try {
            JSONObject object = new JSONObject(objectString);
            accumulateNumericValues(prefix, object);
        } catch (Exception e) {
        }
    }

    /**
     * user_add on the alt id only. Nothing happens while TG is off, tgAltId is empty or properties
     * is null or empty.
     */
    public static void addTGRUP(final String properties) {
        TaskHandler.shared.postDelayed(() -> {
            if (!MJSDK.getIsUseTG() || getInstance().tgAltId.isEmpty() || properties == null || properties.isEmpty()) {
                return;
            }
            try {
                Context currentActivity = MJSDK.currentActivity;
                if (currentActivity == null) {
                    return;
                }
                JSONObject object = new JSONObject(properties);
                ThinkingAnalyticsSDK.sharedInstance(currentActivity.getApplicationContext(), getInstance().tgAltId).user_add(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, 0L);
    }

    /**
     * user_add on the main id for sampled-in devices only. An empty or null property calls
     * user_delete instead of adding anything.
     */
    public static void addTGUP(final String property) {
        TaskHandler.shared.postDelayed(() -> {
            if (!MJSDK.getIsUseTG()) {
                return;
            }

            if (!getInstance().isTgSampledIn()) {
                return;
            }

            try {
                Context currentActivity = MJSDK.currentActivity;
                if (currentActivity == null) {
                    return;
                }
                if (property != null && !property.isEmpty()) {
                    JSONObject object = new JSONObject(property);
                    ThinkingAnalyticsSDK.sharedInstance(currentActivity.getApplicationContext(), getInstance().tgMainId).user_add(object);
                } else {
                    ThinkingAnalyticsSDK.sharedInstance(currentActivity.getApplicationContext(), getInstance().tgMainId).user_delete();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, 0L);
    }

    /**
     * Logs a named Facebook event once facebookEventsReady is true, retrying every 2000 ms until
     * then; with the F switch off or an empty name the call is dropped.
     */
    public static void fE(final String event) {
        TaskHandler.shared.postDelayed(() -> {
            if (!MJSDK.getIsUseF()) {
                return;
            }

            if (event == null || event.isEmpty()) {
                return;
            }
            if (getInstance().facebookEventsReady) {
                Context currentActivity = MJSDK.currentActivity;
                if (currentActivity == null) {
                    return;
                }
                AppEventsLogger logger = AppEventsLogger.newLogger(currentActivity.getApplicationContext());
                logger.logEvent(event);
            } else {
                TaskHandler.getDefault().schedule(() -> fE(event), 2000);
            }
        }, 0L);
    }

    /**
     * As fE, with params turned from a JSON string into a Bundle by c_2's jsonStringToBundle.
     */
    public static void fEWB(String event, String params) {
        TaskHandler.shared.postDelayed(() -> {
            if (!MJSDK.getIsUseF()) {
                return;
            }

            if (event == null || event.isEmpty()) {
                return;
            }
            if (getInstance().facebookEventsReady) {
                Context currentActivity = MJSDK.currentActivity;
                if (currentActivity == null) {
                    return;
                }
                AppEventsLogger logger = AppEventsLogger.newLogger(currentActivity.getApplicationContext());
                logger.logEvent(event, c_2.getInstance().jsonStringToBundle(params));
            } else {
                TaskHandler.getDefault().schedule(() -> fEWB(event, params), 2000);
            }
        }, 0L);
    }

    /**
     * Logs a Facebook purchase. "INVALID" falls back to USD; any other code goes to
     * Currency.getInstance, which throws on an unknown code, and the catch drops the purchase.
     */
    public static void fLP(double amount, String currency) {
        TaskHandler.shared.postDelayed(() -> {
            try {
                if (!MJSDK.getIsUseF()) {
                    return;
                }
                if (currency == null || currency.isEmpty()) {
                    return;
                }
                if (getInstance().facebookEventsReady) {
                    Context currentActivity = MJSDK.currentActivity;
                    if (currentActivity == null) {
                        return;
                    }

                    AppEventsLogger logger = AppEventsLogger.newLogger(currentActivity.getApplicationContext());
                    if (currency.isEmpty() || currency.contentEquals("INVALID")) {
                        logger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance("USD"));
                    } else {
                        logger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(currency));
                    }
                } else {
                    TaskHandler.getDefault().schedule(() -> fLP(amount, currency), 2000);
                }
            } catch (Exception e) {}
        }, 0L);
    }

    /**
     * Firebase event with its JSON params as a Bundle, or an empty Bundle. The activity is checked
     * before readiness, so with no activity the event is dropped instead of retried.
     */
    public static void fiE(String event, String params) {
        TaskHandler.shared.postDelayed(() -> {
            Context currentActivity = MJSDK.currentActivity;
            if (!MJSDK.getIsUseFiA()) {
                return;
            }

            if (event == null || event.isEmpty()) {
                return;
            }

            if (currentActivity == null) {
                return;
            }

            if (getIsFiIS()) {
                if (params != null && !params.isEmpty()) {
                    Bundle param = c_2.getInstance().jsonStringToBundle(params);
                    FirebaseAnalytics.getInstance(currentActivity.getApplicationContext()).logEvent(event, param);
                } else {
                    Bundle param = new Bundle();
                    FirebaseAnalytics.getInstance(currentActivity.getApplicationContext()).logEvent(event, param);
                }
            } else {
                TaskHandler.getDefault().schedule(() -> fiE(event, params), 2000);
            }
        }, 0L);
    }

    /**
     * Counts the event instead of sending it; identical event and params pairs are merged into one
     * Firebase event with a count param when the batch flushes.
     */
    public static void fiEBt(final String event, final String value) {
        getInstance().queueIncrementPendingCount(event, value);
    }

    /**
     * Sets a Firebase user property once getIsFiIS() is true, retrying every 2000 ms; a null or
     * empty name or value drops the call.
     */
    public static void fiSUP(String prop, String value) {
        TaskHandler.shared.postDelayed(() -> {
            if (!MJSDK.getIsUseFiA()) {
                return;
            }

            if (prop == null || value == null || prop.isEmpty() || value.isEmpty()) {
                return;
            }

            if (getIsFiIS()) {
                Context currentActivity = MJSDK.currentActivity;
                if (currentActivity == null) {
                    return;
                }
                FirebaseAnalytics.getInstance(currentActivity.getApplicationContext()).setUserProperty(prop, value);
            } else {
                TaskHandler.getDefault().schedule(() -> fiSUP(prop, value), 2000);
            }
        }, 0L);
    }

    public static void fiTPE(long timestamp, String name) {
        Context context = MJSDK.currentActivity;
        if (context == null) {
            return;
        }
        context.getApplicationContext();
    }

    public static void fiTPEC(Context context, long timestamp, String name) {
    }

    /**
     * Restores a batch saved by incrementPendingCount, for example after a restart, replacing the
     * map in memory, and starts a 3-minute flush timer; an empty saved string leaves the map as it
     * is.
     */
    private void loadPendingCounts() {
        synchronized (lock) {
            String state = LocalStore.getInstance().getString("mjothers_tmp", "fiEBt", "");
            if (StringUtil.isEmpty(state)) {
                return;
            }
            pendingCounts = (Map) ConfigParser.parseAs(Map.class, state);
            scheduleFlushPendingCounts();
        }
    }

    /**
     * Sends one fiE per entry with its params plus "count", then empties the map and the saved
     * copy. Example: three fiEBt("win", "{"lv":3}") calls in one batch give one win event with
     * {"lv":3,"count":3}.
     */
    private void flushPendingCounts() {
        synchronized (lock) {
            for (Map.Entry<String, Integer> entry : pendingCounts.entrySet()) {
                String combo = entry.getKey();

                // 解析出event和param
                String[] splits = combo.split("##");
                AdRequestParams json;
                // A key without "##" is just the event name, so its params start empty.
                if (splits.length > 1) {
                    json = ConfigParser.parseObject(splits[1]);
                } else {
                    json = new AdRequestParams();
                }
                Integer val = entry.getValue();
                // count replaces any caller param of the same name.
                json.map.put("count", val);
                fiE(splits[0], json.toJsonString());
            }
            pendingCounts.clear();
            // The saved copy is blanked so a later loadPendingCounts does not send these counts a
            // second time.
            LocalStore.getInstance().putString("mjothers_tmp", "fiEBt", "");
        }
    }

    /**
     * Posts the flush as its own task on TaskHandler.shared rather than running it inside the
     * timer task.
     */
    private void flushPendingCountsAsync() {
        TaskHandler.shared.post(() -> this.flushPendingCounts());
    }

    /**
     * Sends a TG event when TG is on and the event is either whitelisted, with c_2.getLC() not
     * "CN", or the device is sampled in. The list is read once: an empty config splits into a list
     * holding "", which is non-empty, so the config is not read again.
     */
    private void routeTgEvent(final String event, final String value) {
        if (this.tgEventWhitelist.isEmpty()) {
            this.tgEventWhitelist = Arrays.asList(TGNtFtE().split(","));
        }

        boolean isEventSampledIn = this.tgEventWhitelist.contains(event) && !c_2.getLC().equalsIgnoreCase("CN");

        if (!MJSDK.getIsUseTG()) {
            return;
        }

        if (!isEventSampledIn && !isTgSampledIn()) {
            return;
        }

        // Login events get tga_if_frtrack, the current getFiIS() readiness, added to their params
        // before sending.
        if (event.equalsIgnoreCase("gga_first_login") || event.equalsIgnoreCase("gga_game_login")) {
            AdRequestParams json = new AdRequestParams();
            if (!value.isEmpty()) {
                json = ConfigParser.parseObject(value);
            }
            Boolean iis = f_2.getInstance().getFiIS();
            json.map.put("tga_if_frtrack", iis);
            TGER(event, json.toJsonString());
        } else {
            TGER(event, value);
        }
    }

    /**
     * Adds 1 to the count of this exact event and params pair. The first entry of a batch starts
     * the 3-minute flush timer, so later increments join that batch.
     */
    private void incrementPendingCount(final String event, final String params) {
        synchronized (lock) {
            if (pendingCounts.isEmpty()) {
                scheduleFlushPendingCounts();
            }
            String combo = event;
            if (!StringUtil.isEmpty(params)) {
                // "##" separates event and params in the key; flushPendingCounts splits on it to
                // rebuild both.
                combo = combo + "##" + params;
            }

            Integer val = pendingCounts.get(combo);
            if (val == null) {
                val = 0;
            }

            pendingCounts.put(combo, val + 1);
            AdRequestParams json = new AdRequestParams(pendingCounts);
            // The whole map is saved after each change, not just the changed entry.
            LocalStore.getInstance().putString("mjothers_tmp", "fiEBt", json.toJsonString());
        }
    }

    /**
     * Keeps one entry per event with its latest params: it takes the count of the first entry
     * whose event part matches, removes that entry and stores count + 1 under the new key.
     * Example: "lvl##{a:1}" = 2, then fiEBtOd("lvl", "{b:2}") leaves "lvl##{b:2}" = 3.
     */
    private void replacePendingCount(final String event, final String params) {
        synchronized (lock) {
            if (pendingCounts.isEmpty()) {
                scheduleFlushPendingCounts();
            }
            String combo = event;
            if (!StringUtil.isEmpty(params)) {
                combo = combo + "##" + params;
            }

            // 需要根据前缀去获取之前的数量
            Integer val = 0;
            for (Map.Entry<String, Integer> entry : pendingCounts.entrySet()) {
                String key = entry.getKey();
                String[] splits = key.split("##");
                // Only the first match in the map's iteration order is merged; the remove is
                // followed directly by break, so the loop's iterator is not used after the map
                // changes.
                if (splits[0].contentEquals(event)) {
                    val = entry.getValue();
                    pendingCounts.remove(key);
                    break;
                }
            }

            pendingCounts.put(combo, val + 1);
            AdRequestParams json = new AdRequestParams(pendingCounts);
            LocalStore.getInstance().putString("mjothers_tmp", "fiEBt", json.toJsonString());
        }
    }

    public static void sRBEs(final String prefix, final String event, final String currentDate) {
        replayStoredTgEventsByDay(prefix, event, currentDate);
    }

    public static void sdATaRp(final String prefix) {
        flushStoredUserIncrements(prefix);
    }

    public static void setAaKIit(boolean aaKitReady) {
        getInstance().aaKitReady = aaKitReady;
    }

    public static void setIsFIES(boolean value) {
        getInstance().facebookEventsReady = value;
    }

    public static void setIsFIS(boolean value) {
        getInstance().facebookInitialized = value;
    }

    public static void setIsTjIS(boolean value) {
        getInstance().tenjinInitialized = value;
    }

    public static void setIsYmIS(boolean value) {
        getInstance().ymInitialized = value;
    }

    /**
     * A non-empty id enables the AoD* methods.
     */
    public static void setMjApId(String mjAppId) {
        getInstance().mjAppId = mjAppId;
    }

    /**
     * Sets super properties on the main id's instance, which are sent with its later events; null
     * or empty properties clears them instead. There is no sampling check here.
     */
    public static void setTGEPP(final String properties) {
        TaskHandler.shared.postDelayed(() -> {
            if (!MJSDK.getIsUseTG()) {
                return;
            }
            try {
                Context currentActivity = MJSDK.currentActivity;
                if (currentActivity == null) {
                    return;
                }
                if (properties == null || properties.isEmpty()) {
                    ThinkingAnalyticsSDK.sharedInstance(currentActivity.getApplicationContext(), getInstance().tgMainId).clearSuperProperties();
                } else {
                    JSONObject object = new JSONObject(properties);
                    ThinkingAnalyticsSDK.sharedInstance(currentActivity.getApplicationContext(), getInstance().tgMainId).setSuperProperties(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, 0L);
    }

    /**
     * user_set on the alt id, or on the main id while alt is empty, with no sampling check.
     */
    public static void setTGRAUP(final String properties) {
        TaskHandler.shared.postDelayed(() -> {
            String mainId = getInstance().tgMainId;
            if (!getInstance().tgAltId.isEmpty()) {
                mainId = getInstance().tgAltId;
            }
            if (!MJSDK.getIsUseTG()) {
                return;
            }

            if (properties == null || properties.isEmpty()) {
                return;
            }

            try {
                Context currentActivity = MJSDK.currentActivity;
                if (currentActivity == null) {
                    return;
                }
                JSONObject object = new JSONObject(properties);
                ThinkingAnalyticsSDK.sharedInstance(currentActivity.getApplicationContext(), mainId).user_set(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, 0L);
    }

    /**
     * user_set on the alt id only; with no alt id the properties are dropped, not sent to the main
     * id.
     */
    public static void setTGRUP(final String properties) {
        TaskHandler.shared.postDelayed(() -> {
            if (!MJSDK.getIsUseTG() || getInstance().tgAltId.isEmpty()) {
                return;
            }

            if (properties == null || properties.isEmpty()) {
                return;
            }

            try {
                Context currentActivity = MJSDK.currentActivity;
                if (currentActivity == null) {
                    return;
                }
                JSONObject object = new JSONObject(properties);
                ThinkingAnalyticsSDK.sharedInstance(currentActivity.getApplicationContext(), getInstance().tgAltId).user_set(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, 0L);
    }

    /**
     * As setTGRUP, but skipped whenever c_2's casTaP(properties) returns true; the call made is
     * still user_set, not user_setOnce.
     */
    public static void setTGRUPO(final String properties) {
        TaskHandler.shared.postDelayed(() -> {
            if (!MJSDK.getIsUseTG() || getInstance().tgAltId.isEmpty()) {
                return;
            }

            if (properties == null || properties.isEmpty()) {
                return;
            }

            try {
                if (c_2.getInstance().casTaP(properties)) {
                    return;
                }
                Context currentActivity = MJSDK.currentActivity;
                if (currentActivity == null) {
                    return;
                }
                JSONObject object = new JSONObject(properties);
                ThinkingAnalyticsSDK.sharedInstance(currentActivity.getApplicationContext(), getInstance().tgAltId).user_set(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, 0L);
    }

    /**
     * user_set on the main id for sampled-in devices only; null or empty properties calls
     * user_delete instead.
     */
    public static void setTGUP(final String properties) {
        TaskHandler.shared.postDelayed(() -> {
            if (!MJSDK.getIsUseTG()) {
                return;
            }
            if (!getInstance().isTgSampledIn()) {
                return;
            }

            try {
                Context currentActivity = MJSDK.currentActivity;
                if (currentActivity == null) {
                    return;
                }
                if (properties == null || properties.isEmpty()) {
                    ThinkingAnalyticsSDK.sharedInstance(currentActivity.getApplicationContext(), getInstance().tgMainId).user_delete();
                } else {
                    JSONObject object = new JSONObject(properties);
                    ThinkingAnalyticsSDK.sharedInstance(currentActivity.getApplicationContext(), getInstance().tgMainId).user_set(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, 0L);
    }

    /**
     * user_setOnce on the main id, so values already set are kept; only for sampled-in devices,
     * and skipped when c_2's casTaP(properties) returns true.
     */
    public static void setTGUPO(final String properties) {
        TaskHandler.shared.postDelayed(() -> {
            if (!MJSDK.getIsUseTG() || !getInstance().isTgSampledIn()) {
                return;
            }
            if (properties == null || properties.isEmpty()) {
                return;
            }
            try {
                if (c_2.getInstance().casTaP(properties)) {
                    return;
                }
                Context currentActivity = MJSDK.currentActivity;
                if (currentActivity == null) {
                    return;
                }
                JSONObject object = new JSONObject(properties);
                ThinkingAnalyticsSDK.sharedInstance(currentActivity.getApplicationContext(), getInstance().tgMainId).user_setOnce(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, 0L);

    }

    public static void setTgMAId(final String id) {
        getInstance().tgMainId = id;
    }

    public static void setTgRAId(final String id) {
        getInstance().tgAltId = id;
    }

    // reschedules itself every given number of seconds
    public static void sttAETmr(int seconds) {
        // Each call starts its own endless chain, so calling it twice makes the flushes twice as
        // frequent.
        TaskHandler.shared.postDelayed(() -> {
            nInnlSTAs();
            sttAETmr(seconds);
        }, seconds * 1000);
    }

    /**
     * Builds one watchdog report from the three samples and sends it as Firebase event
     * mt_ANR_check and TG event tga_ANR_check. Each section has its own try block: a failure in
     * the device info or the type and time fields drops the report, while a failure in a record
     * list or the memory block only leaves out those fields.
     */
    public static void tgFiTANRDE(TimedSample mainSample, TimedSample handlerSample, TimedSample uiSample) {
        JSONObject object = new JSONObject();
        // device info and stacks; a failure here drops the whole report
        try {
            object.put("dv", Build.MODEL);
            object.put("osv", Build.VERSION.RELEASE);
            object.put("ct", c_2.getLC());
            object.put("am", MJSDK.gtAMy());
            object.put("tm", MJSDK.gtTMy());
            object.put("cpunum", h_2.gtNOCes());
            object.put("cpurate", h_2.gtApCRa());
            String stack = h_2.gtMnTSkTa();
            // Each stack and each record text is cut to its first 2000 characters.
            if (stack.length() > 2000) {
                object.put("stack", stack.substring(0, 2000));
            } else {
                object.put("stack", stack);
            }
            TaskHandler handler = TaskHandler.shared;
            HandlerThread handlerThread = handler.handlerThread;
            String handlerStack;
            // The handler thread's stack, one frame per line ending in CRLF; it is empty when
            // TaskHandler has no thread.
            if (handlerThread == null) {
                handlerStack = "";
            } else {
                StringBuilder builder = new StringBuilder();
                StackTraceElement[] stackTrace = handler.handlerThread.getStackTrace();
                for (StackTraceElement element : stackTrace) {
                    builder.append(element.toString());
                    builder.append("\r\n");
                }
                handlerStack = builder.toString();
            }
            if (handlerStack.length() > 2000) {
                object.put("mstack", handlerStack.substring(0, 2000));
            } else {
                object.put("mstack", handlerStack);
            }
            String uiStack = h_2.gtUMnTSTs();
            if (uiStack.length() > 2000) {
                object.put("umstack", uiStack.substring(0, 2000));
            } else {
                object.put("umstack", uiStack);
            }
            // A missing sample reports a delta of 0.
            object.put("maindelta", mainSample != null ? mainSample.delta : 0L);
            object.put("mdelta", handlerSample != null ? handlerSample.delta : 0L);
            object.put("umdelta", uiSample != null ? uiSample.delta : 0L);
        } catch (Exception e) {
            return;
        }

        try {
            String records = "";
            if (mainSample != null && mainSample.records != null) {
                records = mainSample.records.toJsonString();
            }
            // Records go through JSON so each item can become an AdRequestParams whatever type the
            // parser returns: one already, a Map, or a value passed to ConfigParser.convert. Any
            // exception skips the remaining records of this sample.
            JsonList array = ConfigParser.parseArray(records);
            int size = array.list.size();
            for (int i = 0; i < size; i++) {
                Object item = array.list.get(i);
                String text = (item instanceof AdRequestParams ? (AdRequestParams) item
                        : item instanceof Map ? new AdRequestParams((Map) item)
                        : (AdRequestParams) ConfigParser.convert(item, JsonTypes.objectType)).toJsonString();
                if (text.length() > 2000) {
                    // Keys are record0, record1 and so on, in list order.
                    object.put("record" + i, text.substring(0, 2000));
                } else {
                    object.put("record" + i, text);
                }
            }
        } catch (Exception e) {
        }

        // The same conversion for the handler sample, under mrecord0, mrecord1 and so on.
        try {
            String records = "";
            if (handlerSample != null && handlerSample.records != null) {
                records = handlerSample.records.toJsonString();
            }
            JsonList array = ConfigParser.parseArray(records);
            int size = array.list.size();
            for (int i = 0; i < size; i++) {
                Object item = array.list.get(i);
                String text = (item instanceof AdRequestParams ? (AdRequestParams) item
                        : item instanceof Map ? new AdRequestParams((Map) item)
                        : (AdRequestParams) ConfigParser.convert(item, JsonTypes.objectType)).toJsonString();
                if (text.length() > 2000) {
                    object.put("mrecord" + i, text.substring(0, 2000));
                } else {
                    object.put("mrecord" + i, text);
                }
            }
        } catch (Exception e) {
        }

        // The same conversion again for the UI sample, under umrecord0, umrecord1 and so on.
        try {
            String records = "";
            if (uiSample != null && uiSample.records != null) {
                records = uiSample.records.toJsonString();
            }
            JsonList array = ConfigParser.parseArray(records);
            int size = array.list.size();
            for (int i = 0; i < size; i++) {
                Object item = array.list.get(i);
                String text = (item instanceof AdRequestParams ? (AdRequestParams) item
                        : item instanceof Map ? new AdRequestParams((Map) item)
                        : (AdRequestParams) ConfigParser.convert(item, JsonTypes.objectType)).toJsonString();
                if (text.length() > 2000) {
                    object.put("umrecord" + i, text.substring(0, 2000));
                } else {
                    object.put("umrecord" + i, text);
                }
            }
        } catch (Exception e) {
        }

        try {
            object.put("type", "watchDog");
            object.put("sec", h_2.getInstance().gAEScFS());
            object.put("rsec", h_2.getInstance().gAEScFRe());
            object.put("ms", System.currentTimeMillis());
        } catch (Exception e) {
            return;
        }

        try {
            // Heap figures in MB as float: bytes / 1024 / 1024, so 268,435,456 bytes gives 256.0.
            object.put("rmax", Runtime.getRuntime().maxMemory() / 1024.0F / 1024.0F);
            object.put("rtotal", Runtime.getRuntime().totalMemory() / 1024.0F / 1024.0F);
            object.put("rfree", Runtime.getRuntime().freeMemory() / 1024.0F / 1024.0F);
            Context currentActivity = MJSDK.currentActivity;
            if (currentActivity != null) {
                object.put("astotal",
                        ((ActivityManager) currentActivity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE))
                        .getMemoryClass());
                // getRunningTasks(1) returns the top task; an empty list throws here, and the
                // catch below then leaves out ac, isforeground and every later field of this
                // block.
                ComponentName topActivity = ((ActivityManager) currentActivity.getApplicationContext()
                        .getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity;
                object.put("ac", topActivity.getClassName());
                // isforeground is true when the top activity's package matches this app's package.
                object.put("isforeground",
                        topActivity.getPackageName()
                        .contentEquals(currentActivity.getApplicationContext().getPackageName()));
                object.put("islowmemory", h_2.getInstance().gtILMmy(currentActivity.getApplicationContext()));
                object.put("memthreshold", h_2.getInstance().gtMyThld(currentActivity.getApplicationContext()));
                if (Build.VERSION.SDK_INT >= 23) {
                    // peek at the head message of the main queue
                    try {
                        MessageQueue queue = Looper.getMainLooper().getQueue();
                        Field declaredField = queue.getClass().getDeclaredField("mMessages");
                        declaredField.setAccessible(true);
                        Message message = (Message) declaredField.get(queue);
                        if (message != null) {
                            // mainwhen is how far past its due time the head message is: an uptime
                            // of 50,000 ms and a when of 45,000 ms give 5,000, and a message due
                            // later gives a negative value. A when of 0 is not reported.
                            long when = message.getWhen();
                            if (when != 0L) {
                                object.put("mainwhen", SystemClock.uptimeMillis() - when);
                            }
                            object.put("mainmsg", message.toString());
                            LogUtil.logTestFormat("anrcheck mainmsg", message.toString());
                        }
                    } catch (Exception e) {}
                }
                DumpPrinter printer = new DumpPrinter();
                Looper.getMainLooper().dump(printer, "mjdump");
                String dump = printer.buffer.toString();
                LogUtil.logTestFormat("anrcheck dump", dump.length(), dump);
                // at most 10 chunks of 2000 chars
                for (int i = 0; i < 10; i++) {
                    // Example: a 4,500-char dump gives maindump0 (0-2000), maindump1 (2000-4000)
                    // and maindump2 (4000-4500); a dump longer than 20,000 chars is cut after
                    // maindump9.
                    int end = (i + 1) * 2000;
                    if (dump.length() > end) {
                        object.put("maindump" + i, dump.substring(i * 2000, end));
                    } else {
                        object.put("maindump" + i, dump.substring(i * 2000));
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }

        try {
            String report = object.toString();
            // The same report string goes to both back ends; fiE retries until Firebase is ready.
            fiE("mt_ANR_check", report);
            MJSDK.TGE("tga_ANR_check", report);
            LogUtil.logTestFormat("anrcheck", report);
        } catch (Exception e) {
        }
    }

    public static void tgFiTCBPE(long timestamp, String name) {
    }

    /**
     * Passes an ad impression payload to Tenjin's eventAdImpressionAppLovin. Besides
     * tenjinInitialized it also waits on a_2.iCSTnEnt(), retrying every 2000 ms while either is
     * false; a null value, the T switch off or tenjinEnabled false drop the call.
     */
    public static void tjAIiEe(String value) {
        TaskHandler.shared.postDelayed(() -> {
            Context currentActivity = MJSDK.currentActivity;
            if (currentActivity == null) {
                return;
            }
            if (!MJSDK.getIsUseT()) {
                return;
            }
            if (value == null) {
                return;
            }
            if (!tenjinEnabled) {
                return;
            }
            if (getInstance().tenjinInitialized && a_2.iCSTnEnt()) {
                TenjinSDK instance = TenjinSDK.getInstance(currentActivity.getApplicationContext(), getInstance().getTjAK());
                instance.eventAdImpressionAppLovin(value);
            } else {
                TaskHandler.getDefault().schedule(() -> {
                    tjAIiEe(value);
                }, 2000);
            }
        }, 0L);
    }

    /**
     * Named Tenjin event; it is dropped with no activity, the T switch off, a null name or
     * tenjinEnabled false, and retried every 2000 ms until tenjinInitialized.
     */
    public static void tjE(String value) {
        TaskHandler.shared.postDelayed(() -> {
            Context currentActivity = MJSDK.currentActivity;
            if (currentActivity == null) {
                return;
            }
            if (!MJSDK.getIsUseT()) {
                return;
            }
            if (value == null) {
                return;
            }
            if (!tenjinEnabled) {
                return;
            }
            if (getInstance().tenjinInitialized) {
                TenjinSDK instance = TenjinSDK.getInstance(currentActivity.getApplicationContext(), getInstance().getTjAK());
                instance.eventWithName(value);
            } else {
                TaskHandler.getDefault().schedule(() -> {
                    tjE(value);
                }, 2000);
            }
        }, 0L);
    }

    /**
     * Called with start false, it first waits 35,000 ms and calls itself with start true; only
     * then are the usual Tenjin checks and 2000 ms retries applied. The activity is checked after
     * readiness here, so a missing activity drops the event.
     */
    public static void tjEWSV(String key, String value, boolean start) {
        TaskHandler.shared.postDelayed(() -> {
            if (!start) {
                // 晚点再上言
                TaskHandler.getDefault().schedule(() -> {
                    tjEWSV(key, value, true);
                }, 35000);
                return;
            }
            if (!MJSDK.getIsUseT()) {
                return;
            }
            if (key == null) {
                return;
            }
            if (!tenjinEnabled) {
                return;
            }
            if (getInstance().tenjinInitialized) {
                Context currentActivity = MJSDK.currentActivity;
                if (currentActivity == null) {
                    return;
                }
                TenjinSDK instance = TenjinSDK.getInstance(currentActivity.getApplicationContext(), getInstance().getTjAK());
                instance.eventWithNameAndValue(key, value);
            } else {
                TaskHandler.getDefault().schedule(() -> {
                    // start is true at this point, so the retry does not add another 35-second
                    // wait.
                    tjEWSV(key, value, start);
                }, 2000);
            }
        }, 0L);
    }

    /**
     * Tenjin event with an int value, using the same checks and retry as tjE.
     */
    public static void tjEWV(String key, int value) {
        TaskHandler.shared.postDelayed(() -> {
            Context currentActivity = MJSDK.currentActivity;
            if (currentActivity == null) {
                return;
            }
            if (!MJSDK.getIsUseT()) {
                return;
            }
            if (key == null) {
                return;
            }
            if (!tenjinEnabled) {
                return;
            }
            if (getInstance().tenjinInitialized) {
                TenjinSDK instance = TenjinSDK.getInstance(currentActivity.getApplicationContext(), getInstance().getTjAK());
                instance.eventWithNameAndValue(key, value);
            } else {
                TaskHandler.getDefault().schedule(() -> {
                    tjEWV(key, value);
                }, 2000);
            }
        }, 0L);
    }

    /**
     * Reports a purchase transaction to Tenjin. Unlike the other Tenjin methods it does not check
     * tenjinEnabled; any null string argument drops the call.
     */
    public static void tjPE(String subName, String skuDetail, int quantity, double cost, String token, String signature) {
        TaskHandler.shared.postDelayed(() -> {
            Context currentActivity = MJSDK.currentActivity;
            if (currentActivity == null) {
                return;
            }
            if (!MJSDK.getIsUseT()) {
                return;
            }
            if (subName == null || skuDetail == null || token == null || signature == null) {
                return;
            }
            if (getInstance().tenjinInitialized) {
                TenjinSDK instance = TenjinSDK.getInstance(currentActivity.getApplicationContext(), getInstance().getTjAK());
                instance.transaction(subName, skuDetail, quantity, cost, token, signature);
            } else {
                TaskHandler.getDefault().schedule(() -> {
                    tjPE(subName, skuDetail, quantity, cost, token, signature);
                }, 2000);
            }
        }, 0L);
    }

    /**
     * routeTgEvent runs only as a task posted here, on TaskHandler.shared.
     */
    public final void queueTgEvent(final String event, final String value) {
        TaskHandler.shared.postDelayed(() -> this.routeTgEvent(event, value), 0L);
    }

    /**
     * The pending-count helpers post their work, so increments, replacements and loads run in the
     * order they were queued.
     */
    public final void queueIncrementPendingCount(final String event, final String value) {
        TaskHandler.shared.post(() -> this.incrementPendingCount(event, value));
    }

    public final void queueReplacePendingCount(final String event, final String value) {
        TaskHandler.shared.post(() -> this.replacePendingCount(event, value));
    }

    public final void queueLoadPendingCounts() {
        TaskHandler.shared.post(() -> this.loadPendingCounts());
    }

    /**
     * 3 * 60 * 1000 = 180,000 ms; after that flushPendingCountsAsync posts the flush.
     */
    public final void scheduleFlushPendingCounts() {
        TaskHandler.shared.postDelayed(() -> this.flushPendingCountsAsync(), 3 * 60 * 1000);
    }

    /**
     * Batch variant that keeps only the latest params per event; see replacePendingCount.
     */
    public void fiEBtOd(final String event, final String value) {
        queueReplacePendingCount(event, value);
    }

    public String getTgMAId() {
        return this.tgMainId;
    }

    public String getTgRAId() {
        return this.tgAltId;
    }

    /**
     * Logs accountId in on the main id, and on the alt id when it is set and differs, so one id is
     * not logged in twice. The account is then saved by nlgiMjTG even with TG off, but not when TG
     * is on and there is no activity, since that case returns first.
     */
    public void lgiMjTG(String accountId) {
        if (MJSDK.getIsUseTG()) {
            Context currentActivity = MJSDK.currentActivity;
            if (currentActivity == null) {
                return;
            }
            if (!getInstance().getTgMAId().isEmpty()) {
                ThinkingAnalyticsSDK.sharedInstance(currentActivity.getApplicationContext(), getInstance().getTgMAId()).login(accountId);
            }

            if (!getInstance().getTgRAId().isEmpty() && !getInstance().getTgRAId().contentEquals(getInstance().getTgMAId())) {
                ThinkingAnalyticsSDK.sharedInstance(currentActivity.getApplicationContext(), getInstance().getTgRAId()).login(accountId);
            }
        }
        nlgiMjTG(accountId);
    }

    /**
     * Logs out both ids under the same rules as lgiMjTG; the account id saved by nlgiMjTG is left
     * in place.
     */
    public void lgoMjTG() {
        if (MJSDK.getIsUseTG()) {
            Context currentActivity = MJSDK.currentActivity;
            if (currentActivity == null) {
                return;
            }
            if (!getInstance().getTgMAId().isEmpty()) {
                ThinkingAnalyticsSDK.sharedInstance(currentActivity.getApplicationContext(), getInstance().getTgMAId()).logout();
            }

            if (!getInstance().getTgRAId().isEmpty() && !getInstance().getTgRAId().contentEquals(getInstance().getTgMAId())) {
                ThinkingAnalyticsSDK.sharedInstance(currentActivity.getApplicationContext(), getInstance().getTgRAId()).logout();
            }
        }
    }

    /**
     * Loads a saved batch and schedules its flush.
     */
    public void rfiEBt() {
        queueLoadPendingCounts();
    }

    /**
     * Writes the static tenjinEnabled, so it affects every Tenjin call, not only this instance.
     */
    public void setOTjAfEt(boolean state) {
        tenjinEnabled = state;
    }

    public void setOUW(boolean state) {
        ouwEnabled = state;
    }

    /**
     * Maps a game key to a Facebook event name through fb_event_map and logs it with fE; keys
     * missing from the map are ignored. Example: with {"level_up":"fb_level"}, sfbSpE("level_up")
     * logs fb_level.
     */
    public void sfbSpE(String key) {
        try {
            if (fbEventMap == null) {
                // Parsed once; later changes to the config are not seen while the cached map
                // exists.
                fbEventMap = new JSONObject(gfbFEM());
            }
            if (fbEventMap.has(key)) {
                String event = fbEventMap.getString(key);
                fE(event);
            }
        } catch (Exception e) {}
    }

    /**
     * Sets accountId as the distinct id on both ids, under the same main and alt rules as lgiMjTG;
     * unlike login, nothing is saved.
     */
    public void stTGDID(String accountId) {
        if (MJSDK.getIsUseTG()) {
            Context currentActivity = MJSDK.currentActivity;
            if (currentActivity == null) {
                return;
            }
            if (!getInstance().getTgMAId().isEmpty()) {
                ThinkingAnalyticsSDK.sharedInstance(currentActivity.getApplicationContext(), getInstance().getTgMAId()).identify(accountId);
            }

            if (!getInstance().getTgRAId().isEmpty() && !getInstance().getTgRAId().contentEquals(getInstance().getTgMAId())) {
                ThinkingAnalyticsSDK.sharedInstance(currentActivity.getApplicationContext(), getInstance().getTgRAId()).identify(accountId);
            }
        }
    }

    /**
     * Resends events stored by day under prefix: each key other than currentDate must start with
     * yyyy-MM-dd, and its value is a JSON object whose values are event objects. Each object goes
     * out through TGAdEU at the local midnight of that day.
     */
    public static void replayStoredTgEventsByDay(final String prefix, final String event, final String currentDate) {
        TaskHandler.shared.postDelayed(() -> {
            try {
                Map<String, Object> all = LocalStore.getInstance().getAll(prefix);
                for (String key : all.keySet()) {
                    // Only a key exactly equal to currentDate is skipped, so today's events stay
                    // stored; a key with anything after the date is replayed.
                    if (currentDate.contentEquals(key)) {
                        continue;
                    }
                    String eventString = (String) all.get(key);
                    if (eventString.isEmpty()) {
                        continue;
                    }
                    JSONObject eventJson = new JSONObject(eventString);
                    // key starts with a yyyy-MM-dd date
                    Date date = new Date(Integer.valueOf(key.substring(0, 4)) - 1900, Integer.valueOf(key.substring(5, 7)) - 1, Integer.valueOf(key.substring(8, 10)));
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(date.getTime());
                    // Adding the zone and DST offset here is undone by TGAdEUR, which subtracts
                    // it, so the tracked time is that local midnight.
                    calendar.add(Calendar.MILLISECOND, calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET));
                    Date newDate = new Date(calendar.getTimeInMillis());
                    for (Iterator<String> iter = eventJson.keys(); iter.hasNext();) {
                        String k = iter.next();
                        JSONObject content = eventJson.getJSONObject(k);
                        // TGAdEU also adds 1 to the alt id's user property for the event when
                        // tgCountEnabled is true, once per replayed object.
                        TGAdEU(event, content.toString(), newDate.getTime() / 1000);
                    }
                    // The key is removed only after all its events are queued; an exception stops
                    // the whole loop, leaving this key and later ones stored for another call.
                    LocalStore.getInstance().remove(prefix, key);
                }
            } catch (Exception e) {
            }
        }, 0L);
    }

    /**
     * Adds each numeric value of object to the float stored under prefix and key. Example: a
     * stored 0.5 and {"coins":2} store 2.5. Values of other types add 0, and every sum is kept as
     * a float.
     */
    public static void accumulateNumericValues(final String prefix, final JSONObject object) {
        TaskHandler.shared.postDelayed(() -> {
            try {
                Map<String, Object> all = LocalStore.getInstance().getAll(prefix);

                for (Iterator<String> iter = object.keys(); iter.hasNext();) {
                    String key = iter.next();

                    Object value = object.get(key);
                    double origin = 0;
                    if (value instanceof Double) {
                        origin = (Double) object.get(key);
                    } else if (value instanceof Integer) {
                        origin = (Integer) object.get(key);
                    } else if (value instanceof Float) {
                        origin = (Float) object.get(key);
                    } else if (value instanceof Long) {
                        origin = (Long) object.get(key);
                    }

                    value = all.get(key);
                    float total = 0f;
                    if (null != value) {
                        // The stored value must be a Float; anything else throws, and the catch
                        // stops the loop with earlier keys already written.
                        total = (Float) value;
                    }
                    LocalStore.getInstance().putFloat(prefix, key, total + (float) origin);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 0L);
    }

    public static void TGAdE(String event) {
        TGAdE(event, "");
    }

    public static void fiE(String event) {
        fiE(event, "");
    }

    // sampling result is cached once it has been computed
    public final boolean isTgSampledIn() {
        if (-1 != this.tgSampleState) {
            return this.tgSampleState > 0;
        }

        // Until h_2's gsLdLbS() returns true, every caller is treated as sampled in and nothing is
        // cached, so isDeviceSampledIn() runs on the first call after that check passes.
        if (!h_2.getInstance().gsLdLbS()) {
            return true;
        }

        boolean isSampledIn = isDeviceSampledIn();
        this.tgSampleState = isSampledIn ? 1 : 0;
        return isSampledIn;
    }

    /**
     * An ad event on the alt id (TGAdER). With sendUserProperty the event also adds 1 to the alt
     * id's user property of its name.
     */
    public static void TGAdE(String event, String value, boolean sendUserProperty) {
        TGAdER(event, value);
        countTgAdEvent(event, sendUserProperty);
    }

    /**
     * Same as TGAdE, recorded at the given time in seconds (TGAdEUR).
     */
    public static void TGAdEU(String event, String value, long timestamp, boolean sendUserProperty) {
        TGAdEUR(event, value, timestamp);
        countTgAdEvent(event, sendUserProperty);
    }

    /**
     * Builds {event: 1} and adds it on the alt id through addTGRUP, which drops it while tgAltId
     * is empty.
     */
    private static void countTgAdEvent(String event, boolean sendUserProperty) {
        if (!sendUserProperty) {
            return;
        }
        try {
            addTGRUP(new JSONObject().put(event, 1).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A TG event of the SDK layer, routed like the game's (TGEwNN).
     */
    public static void TGE(String event, String value) {
        TGEwNN(event, value);
    }

    /**
     * The comma-separated events that skip sampling: remote config tga_nofilter_events.
     */
    public static String TGNtFtE() {
        return f_2.getFiCS("tga_nofilter_events");
    }

    public static native void aDClLl();

    public static native void aDStLl();

    /**
     * Whether this device is sampled in for TG: its bucket (0-99, from the hashed device id) is
     * under the percent of remote config tga_sample_rate. Every device is in while it is unset.
     */
    private static boolean isDeviceSampledIn() {
        String rate = f_2.getFiCS("tga_sample_rate");
        try {
            // floorMod keeps the bucket in 0..99 even for a negative hashCode: -7 gives 93, which
            // is out at rate "50" and in at "100", while "0" puts every device out. A rate that is
            // not a number counts as in.
            return StringUtil.isEmpty(rate)
                    || Math.floorMod(IdHasher.hash(c_2.getgAID()).hashCode(), 100) < Integer.parseInt(rate.trim());
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public static native void gLFi();

    /**
     * The JSON map of game keys to Facebook event names: remote config fb_event_map.
     */
    public static String gfbFEM() {
        return f_2.getFiCS("fb_event_map");
    }

    public static native boolean iTGESVD();

    public static native void nFhLl(int level);

    /**
     * The sttAETmr timer's work: sends what ThinkingData holds.
     */
    public static void nInnlSTAs() {
        TGFlu();
    }

    public static native void nSPLl();

    public static native void nSdAsEet(String event, String params);

    public static native void nStAsUePt(String uuid);

    public static native void nStLl(int limit);

    /**
     * Keeps the account id that was logged in to TG last.
     */
    public static void nlgiMjTG(String accountId) {
        LocalStore.getInstance().putString("mjothers_tmp", "tgAccountId", accountId);
    }

    public static native void sTaFbUP(String params);

    public static native void sTaGCUPes(String params);

    public static native void sTaGgUP(String params);

    public static native void saAp();

    public static void setFUP(String prop) {}

    /**
     * The key every Tenjin call in this class passes to TenjinSDK.getInstance.
     */
    public String getTjAK() {
        return "YOUR_TENJIN_SDK_KEY";
    }
}
