package startup;

import android.app.Activity;

/**
 * Points in UnityPlayerActivity.onCreate where a build can add its own start-up work.
 * This build adds none.
 */
public final class StartupHooks {
    private StartupHooks() {
    }

    public static void onPlayerCreated(Activity activity) {
    }

    public static void afterTestDevicesSet() {
    }

    public static void afterSdkInit(Activity activity) {
    }

    public static void afterReceiverRegistered(Activity activity) {
    }
}
