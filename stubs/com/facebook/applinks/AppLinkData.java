// Stand-in for the Facebook SDK's AppLinkData (the deferred app link).
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

/** A deferred link the install came with; fetching it answers on the main looper. */
public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(@Nullable AppLinkData appLinkData);
    }

    /** The link the install came with, if any. */
    @Nullable
    public static Uri deferredLink;

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    /** Fetches the deferred link: the callback gets null when there is none. */
    public static void fetchDeferredAppLinkData(Context context, CompletionHandler callback) {
        Uri link = deferredLink;
        new Handler(Looper.getMainLooper()).post(() -> callback.onDeferredAppLinkDataFetched(link == null ? null : new AppLinkData(link)));
    }

    /** The link's target. */
    public Uri getTargetUri() {
        return targetUri;
    }
}
