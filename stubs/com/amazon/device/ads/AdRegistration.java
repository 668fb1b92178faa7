// Stand-in for Amazon APS (DTB) registration.
package com.amazon.device.ads;

import android.content.Context;

/** Registers the app with APS; the settings are kept for the bid requests and for observers. */
public class AdRegistration {
    public static String appKey;
    public static int registrations;
    public static boolean logging;
    public static boolean testing;
    public static boolean geoLocation;
    public static String[] mraidVersions;
    public static MRAIDPolicy mraidPolicy;
    public static DTBAdNetworkInfo adNetworkInfo;

    private static AdRegistration instance;

    public static synchronized AdRegistration getInstance(String key, Context context) {
        appKey = key;
        registrations++;
        if (instance == null) {
            instance = new AdRegistration();
        }
        return instance;
    }

    public static void enableLogging(boolean enabled) {
        logging = enabled;
    }

    public static void enableTesting(boolean enabled) {
        testing = enabled;
    }

    public static void useGeoLocation(boolean enabled) {
        geoLocation = enabled;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidVersions = versions;
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
        adNetworkInfo = info;
    }
}
