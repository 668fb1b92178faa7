package com.calratec.sdk.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calratec.sdk.utils.LogUtil;

import com.facebook.analytics.track.a_2;
import com.facebook.analytics.track.e_2;
import com.facebook.analytics.track.h_2;
import com.facebook.analytics.track.i_2;

import util.LocalStore;

import java.util.HashMap;
import java.util.Map;

/** The SDK layer's static facade: the game and the host activity call it. */
public class MJSDK {
    public static Activity currentActivity;
    public static int callType;
    public static CallBackInterfaceForUnity callbackUnity;
    /** Filled by the game: callback key to the Unity object and method that receive it. */
    public static Map<Integer, UnityCallbackMethodInfo> mapCallbackUnity = new HashMap<>();
    public static CallBackInterfaceForJS callbackJS;
    /** Filled by a JS game: event name to the JS function that receives it. */
    public static Map<String, String> mapCallbackJS = new HashMap<>();
    /** Hears of each ad impression with its revenue; null unless the app sets one. */
    public static CallBackInterfaceExt callbackExt;

    public static int notifyIcon;
    public static int notifyAudio;
    public static int notifySmallIcon;

    private static int gdprType = Config.GDPR_DEFAULT;
    private static boolean isUseAdHealth;
    private static boolean isUseAdHealthLineItem;
    private static String adHealthTestAm = "";
    private static String solbevioTestDevices = "";
    // The app has no setters for these: the game uses its own GDPR dialog, the Google Play
    // store (0; Amazon is above 0), Tenjin, ThinkingData, Facebook and Firebase.
    private static boolean isUseOGRDg = true;
    private static int isAmaP = 0;
    private static boolean isUseT = true;
    private static boolean isUseTenjinRoas = true;
    private static boolean isUseTG = true;
    private static boolean isUseF = true;
    private static boolean isUseFiA = true;
    private static boolean isUseFiS = true;
    private static boolean isArEt = true;

    public static void initSDK(Activity activity, int type, int mediation, String key) {
        currentActivity = activity;
        callType = type;
        LogUtil.logDebug("initSDK callType=" + type + " mediation=" + mediation);
        LocalStore.getInstance().load(activity);
        h_2.getInstance().sNtTs();
        i_2.getInstance().start();
        e_2.setMjApId(key);
        h_2.getInstance().startWatchdogs();
        a_2.mjitMan(mediation);
    }

    public static boolean getIsUseOGRDg() {
        return isUseOGRDg;
    }

    public static int getIsAmaP() {
        return isAmaP;
    }

    public static boolean getIsUseT() {
        return isUseT;
    }

    /** Ad revenue also goes to Tenjin (with getIsUseT). */
    public static boolean getIsUseTenjinRoas() {
        return isUseTenjinRoas;
    }

    public static boolean getIsUseTG() {
        return isUseTG;
    }

    public static boolean getIsUseF() {
        return isUseF;
    }

    public static boolean getIsUseFiA() {
        return isUseFiA;
    }

    public static boolean getIsUseFiS() {
        return isUseFiS;
    }

    /** Whether an ANR may be reported as a low-resource one (AnrCallback). */
    public static boolean getIsArEt() {
        return isArEt;
    }

    public static void YAME(String id, String json) {
        e_2.YAME(id, json);
    }

    public static void TGE(String event, String json) {
        e_2.TGE(event, json);
    }

    /** Available memory in MB. */
    public static long gtAMy() {
        return memoryInfo().availMem / 1024 / 1024;
    }

    /** Total memory in MB. */
    public static long gtTMy() {
        return memoryInfo().totalMem / 1024 / 1024;
    }

    private static ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (currentActivity != null) {
            ((ActivityManager) currentActivity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        }
        return info;
    }

    /** The privacy page's call: shows the consent form again. */
    public static void showCFSecond() {
        a_2.getInstance().showCFSecond();
    }

    /** Opens a web page (the privacy page) in the browser. */
    public static void MJOnU(String url) {
        if (currentActivity != null) {
            currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public static void setUnityListener(CallBackInterfaceForUnity listener) {
        callbackUnity = listener;
    }

    public static void setGDPRType(int type) {
        gdprType = type;
    }

    public static int getGDPRType() {
        return gdprType;
    }

    public static void setIsUseAdHealth(boolean use) {
        isUseAdHealth = use;
    }

    public static boolean getIsUseAdHealth() {
        return isUseAdHealth;
    }

    public static void setIsUseAdHealthLineItem(boolean use) {
        isUseAdHealthLineItem = use;
    }

    public static boolean getIsUseAdHealthLineItem() {
        return isUseAdHealthLineItem;
    }

    public static void setAdHealthTestAm(String value) {
        adHealthTestAm = value;
    }

    public static void setSolbevioTestDevices(String devices) {
        solbevioTestDevices = devices;
    }

    /** A launch or new intent: a link it carries goes to the game (key 86). */
    public static void MJSDKOnNewIntent(Intent intent) {
        if (intent != null && intent.getData() != null && callbackUnity != null) {
            callbackUnity.onNewIntentCallback(intent.getData().toString());
        }
    }

    public static void MJSDKOnPause() {
        a_2.getInstance().onAdsPause();
    }

    public static void MJSDKOnResume() {
        a_2.getInstance().onAdsResume();
    }

    public static void MJSDKOnAppExit() {
        a_2.getInstance().onAdsDestroy();
    }

    public static boolean MJSDKOnBackPressed() {
        return a_2.getInstance().onAdsBackPressed();
    }

    public static void oMJAR(int requestCode, int resultCode, Intent data) {
    }

    public static void oGCSa() {
    }

    public static void oGCSp() {
    }
}
