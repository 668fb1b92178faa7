/*
 * Reads a string value from the app's default shared preferences and hands it back to the caller.
 * The activity stored by setMainActivity supplies the context, so setMainActivity must run before
 * getTcfString.
 */
package com.solbevio.GDPRTcf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import strings.StringDecoder;

public class GDPRTcfTools {
    private static Activity currentactivity;

    /**
     * Returns an empty string when the preference key has no stored value, because that is the
     * default passed to getString.
     */
    public static String getTcfString(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(currentactivity.getApplicationContext());

        String str = sp.getString(StringDecoder.decode(""), "");
        int consent=sp.getInt(StringDecoder.decode(""),0);
        return str;
    }

    public static void setMainActivity(Activity activity){
        currentactivity=activity;
    }
}
