// Stand-in for Amazon APS (DTB) registration.
package com.amazon.device.ads;

import android.content.Context;

/** Registers the app with APS; the app key is kept for the bid requests, and test mode for observers. */
public class AdRegistration {
    public static String appKey;
    public static int registrations;
    public static boolean testing;

    public static synchronized void getInstance(String key, Context context) {
        appKey = key;
        registrations++;
    }

    public static void enableLogging(boolean enabled) {
    }

    public static void enableTesting(boolean enabled) {
        testing = enabled;
    }

    public static void useGeoLocation(boolean enabled) {
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
    }
}
