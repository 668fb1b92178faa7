// Stand-in for Unity Ads: init with a game id, then load and show placements, answered on the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {
    public enum UnityAdsInitializationError { INVALID_ARGUMENT }

    public enum UnityAdsLoadError { INITIALIZE_FAILED, INVALID_ARGUMENT }

    public enum UnityAdsShowError { NOT_INITIALIZED, NOT_READY }

    public enum UnityAdsShowCompletionState { COMPLETED }

    /** How long a shown ad plays before it completes. */
    public static final long SHOW_MS = 5000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> loaded = new HashSet<>();
    private static String gameId;

    private UnityAds() {
    }

    public static boolean isInitialized() {
        return gameId != null;
    }

    /**
     * Any non-empty game id counts as initialized, with no server check as in Unity Ads.
     */
    public static void initialize(Context context, String gameId, IUnityAdsInitializationListener listener) {
        final boolean ok = gameId != null && !gameId.isEmpty();
        if (ok) {
            UnityAds.gameId = gameId;
        }
        MAIN.post(() -> {
            if (ok) {
                listener.onInitializationComplete();
            } else {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "no game id");
            }
        });
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        MAIN.post(() -> {
            if (!isInitialized()) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "not initialized");
            } else if (placementId == null || placementId.isEmpty()) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "no placement");
            } else {
                loaded.add(placementId);
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    /** Shows a loaded placement once: start, then SHOW_MS later complete as watched to the end. */
    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        // Unlike Unity Ads, a show here never clicks or skips: it always ends COMPLETED after
        // SHOW_MS.
        final boolean ready = loaded.remove(placementId);
        MAIN.post(() -> {
            if (!ready) {
                listener.onUnityAdsShowFailure(placementId, isInitialized() ? UnityAdsShowError.NOT_READY
                        : UnityAdsShowError.NOT_INITIALIZED, "placement not loaded");
            } else {
                listener.onUnityAdsShowStart(placementId);
            }
        });
        if (ready) {
            MAIN.postDelayed(() -> listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED), SHOW_MS);
        }
    }
}
