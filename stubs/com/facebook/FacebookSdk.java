// Stand-in for the Facebook SDK's entry: it records its initialisation.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;
    private static boolean fullyInitialized;
    private static boolean autoInitEnabled;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized void fullyInitialize() {
        fullyInitialized = true;
    }

    public static synchronized void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    /**
     * Here this also needs fullyInitialize, whereas the SDK's own isInitialized is true once
     * sdkInitialize has run.
     */
    public static synchronized boolean isInitialized() {
        return applicationContext != null && fullyInitialized;
    }

    private static boolean advertiserIDCollectionEnabled;

    public static synchronized void setAdvertiserIDCollectionEnabled(boolean enabled) {
        advertiserIDCollectionEnabled = enabled;
    }
}
