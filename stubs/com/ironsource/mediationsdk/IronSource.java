// Stand-in for the IronSource SDK's lifecycle calls.
package com.ironsource.mediationsdk;

import android.app.Activity;

/** Follows the host activity's pause and resume. */
public class IronSource {
    public static boolean paused;

    public static void onPause(Activity activity) {
        paused = true;
    }

    public static void onResume(Activity activity) {
        paused = false;
    }
}
