// Stand-in for the Facebook SDK's deferred app link data (AppLinkData), under the name the code uses.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

/** A deferred link the install came with; fetching it answers on the main looper. */
public class a_2 {
    public interface b_2 {
        void a(@Nullable a_2 appLinkData);
    }

    /** The link the install came with, if any. */
    @Nullable
    public static Uri deferredLink;

    private final Uri targetUri;

    private a_2(Uri targetUri) {
        this.targetUri = targetUri;
    }

    /** Fetches the deferred link: the callback gets null when there is none. */
    public static void c(Context context, b_2 callback) {
        Uri link = deferredLink;
        new Handler(Looper.getMainLooper()).post(() -> callback.a(link == null ? null : new a_2(link)));
    }

    /** The link's target. */
    public Uri f() {
        return targetUri;
    }
}
