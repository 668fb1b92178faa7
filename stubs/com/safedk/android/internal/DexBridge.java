package com.safedk.android.internal;

import android.app.Application;

/** Stand-in for SafeDK's application hook: it does nothing. */
public final class DexBridge {
    private DexBridge() {
    }

    public static void appClassOnCreateBefore(Application application) {
    }
}
