/*
 * Each message goes to android.util.Log under one tag, at debug, info, warn or error level; the
 * format variants build the text with String.format first.
 */
package com.calratec.sdk.utils;

import android.util.Log;

/** Log wrappers of the SDK layer, under one tag. */
public final class LogUtil {
    public static final String TAG = "MJSDK";

    private LogUtil() {
    }

    public static void logDebug(String msg) {
        // String.valueOf turns a null message into the text null, so a null message is logged
        // rather than passed on.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logWarn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logErrorFormat(String format, Object... args) {
        logError(String.format(format, args));
    }

    /**
     * Test output has no level of its own and goes out at debug level.
     */
    public static void logTestFormat(String format, Object... args) {
        logDebug(String.format(format, args));
    }
}
