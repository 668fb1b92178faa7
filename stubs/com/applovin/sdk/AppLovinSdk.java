// Stand-in for the AppLovin SDK's entry (initialisation, targeting, user id).
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/** One SDK per process. initializeSdk answers on the main looper with the configuration. */
public class AppLovinSdk {
    /**
     * A fixed text here, whereas the SDK's own VERSION holds its release number.
     */
    public static final String VERSION = "stand-in";

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static class TargetingData {
        public List<String> keywords;

        public void setKeywords(List<String> keywords) {
            this.keywords = keywords;
        }
    }

    private static AppLovinSdk instance;

    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration();
    private final TargetingData targetingData = new TargetingData();

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdk sdk = getInstance(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onSdkInitialized(sdk.configuration);
            }
        });
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public TargetingData getTargetingData() {
        return targetingData;
    }

    public String userIdentifier;

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    /**
     * The provider is ignored here, whereas the SDK keeps it as its mediation provider.
     */
    public void setMediationProvider(String mediationProvider) {
    }
}
