package com.calratec.sdk.base;

import android.app.Activity;
import android.content.Intent;

import com.calratec.sdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/** The SDK layer's static facade: the game and the host activity call it. */
public class MJSDK {
    public static Activity currentActivity;
    public static int callType;
    public static CallBackInterfaceForUnity callbackUnity;
    /** Filled by the game: callback key to the Unity object and method that receive it. */
    public static Map<Integer, UnityCallbackMethodInfo> mapCallbackUnity = new HashMap<>();

    public static int notifyIcon;
    public static int notifyAudio;
    public static int notifySmallIcon;

    private static int gdprType = Config.GDPR_DEFAULT;
    private static boolean isUseAdHealth;
    private static boolean isUseAdHealthLineItem;
    private static String adHealthTestAm = "";
    private static String solbevioTestDevices = "";

    public static void initSDK(Activity activity, int type, int mediation, String key) {
        currentActivity = activity;
        callType = type;
        LogUtil.logDebug("initSDK callType=" + type + " mediation=" + mediation);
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
    }

    public static void MJSDKOnResume() {
    }

    public static void MJSDKOnAppExit() {
    }

    public static boolean MJSDKOnBackPressed() {
        return false;
    }

    public static void oMJAR(int requestCode, int resultCode, Intent data) {
    }

    public static void oGCSa() {
    }

    public static void oGCSp() {
    }
}
