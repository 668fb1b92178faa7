// Stand-in for Fyber's InneractiveAdManager: remembers its app id and answers initialized.
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Any non-empty app id succeeds at once with no server check, unlike the real SDK, which fetches
 * its configuration first.
 */
public final class InneractiveAdManager {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static String appId;

    private InneractiveAdManager() {
    }

    public static void initialize(Context context, String appId, OnFyberMarketplaceInitializedListener listener) {
        final boolean ok = appId != null && !appId.isEmpty();
        if (ok) {
            InneractiveAdManager.appId = appId;
        }
        MAIN.post(() -> listener.onFyberMarketplaceInitialized(ok
                ? OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY
                : OnFyberMarketplaceInitializedListener.FyberInitStatus.FAILED));
    }

    public static boolean wasInitialized() {
        return appId != null;
    }
}
