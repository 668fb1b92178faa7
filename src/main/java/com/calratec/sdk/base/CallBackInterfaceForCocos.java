/*
 * Every method here is a static native with no Java body, so a call only works after the game's
 * native library has loaded and linked it; before that, Java throws UnsatisfiedLinkError.
 */
package com.calratec.sdk.base;

/** What the SDK layer reports to a cocos2d-x game: the engine implements these natives. */
public class CallBackInterfaceForCocos {
    public static native void nativeShowAd();
    public static native void nativeHideAd();
    public static native void nativeClickAd();
    public static native void nativeStartAudio();
    public static native void nativeFinishAudio();
    /**
     * Reward outcomes come as a pair, finished or not, and each passes the impression string
     * along.
     */
    public static native void nativeFinishReward(String adimpress);
    public static native void nativeNotFinishReward(String adimpress);
    public static native void nativeFetchSuccessdAd();
    public static native void nativeFetchFailedAd();
    public static native void nativeShowBanner();
    public static native void nativeClickBanner();
    public static native void nativeFailedBanner();
    public static native void nativeShowGDPRDialog(int status, String token, String appid);
}
