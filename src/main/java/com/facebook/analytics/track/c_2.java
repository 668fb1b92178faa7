package com.facebook.analytics.track;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import com.calratec.sdk.base.MJSDK;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Locale;

import util.LocalStore;

/** Stored values and device facts the SDK layer reads: prefs, package, country. */
public class c_2 {
    private static final c_2 sInstance = new c_2();

    public static c_2 getInstance() {
        return sInstance;
    }

    /** 0 when nothing is stored. */
    public static int getSPI(String file, String key) {
        return LocalStore.getInstance().getInt(file, key, 0);
    }

    public static void setSPI(String file, String key, int value) {
        LocalStore.getInstance().putInt(file, key, value);
    }

    /** Adds to the stored number and returns the new total. */
    public static int addSPI(String file, String key, int value) {
        int total = getSPI(file, key) + value;
        setSPI(file, key, total);
        return total;
    }

    /** 0 when nothing is stored. */
    public static long getSPL(String file, String key) {
        Object value = LocalStore.getInstance().getAll(file).get(key);
        return value instanceof Long ? (Long) value : 0L;
    }

    public static void setSPL(String file, String key, long value) {
        LocalStore.getInstance().putLong(file, key, value);
    }

    /** The first network time stamp (seconds) that h_2.nFRNUT kept; 0 until one is known. */
    public static long getFTS() {
        return getSPL(h_2.getInstance().gUILFN(), "fts");
    }

    /** The app's package name. */
    public static String gPN() {
        Context ctx = MJSDK.currentActivity;
        return ctx == null ? "" : ctx.getPackageName();
    }

    /** The country code in upper case, as ISO 3166 two-letter codes are written. */
    public static String getCny() {
        return getLC().toUpperCase(Locale.ROOT);
    }

    /** The country of the device's locale. */
    public static String getLC() {
        return Locale.getDefault().getCountry();
    }

    /** The device's id for ads; empty without an activity. */
    public static String getgAID() {
        Context ctx = MJSDK.currentActivity;
        if (ctx == null) {
            return "";
        }
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A tablet: the smallest screen side is at least 600 dp. */
    public boolean isPad() {
        Context ctx = MJSDK.currentActivity;
        return ctx != null && ctx.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The fields of a JSON object as a Bundle of strings; invalid JSON gives an empty Bundle. */
    public Bundle jsonStringToBundle(String json) {
        Bundle bundle = new Bundle();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                bundle.putString(key, object.optString(key));
            }
        } catch (Exception e) {
        }
        return bundle;
    }

    /**
     * Compares user properties with the ones sent last: true when they are the same, else they
     * are kept as the last ones and the result is false.
     */
    public boolean casTaP(String properties) {
        String last = LocalStore.getInstance().getString("mjothers_tmp", "taP", "");
        if (last.equals(properties)) {
            return true;
        }
        LocalStore.getInstance().putString("mjothers_tmp", "taP", properties);
        return false;
    }
}
