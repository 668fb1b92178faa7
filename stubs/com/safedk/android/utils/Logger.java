package com.safedk.android.utils;

/** Stand-in for SafeDK's logger: it does nothing. */
public final class Logger {
    private Logger() {
    }

    public static void d(String message) {
    }
}
