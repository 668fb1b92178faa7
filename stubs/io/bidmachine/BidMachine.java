// Stand-in for BidMachine's entry point: remembers its source id and answers initialized.
package io.bidmachine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class BidMachine {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static String sourceId;

    private BidMachine() {
    }

    /**
     * Calls back with no network setup; isInitialized then only checks for a non-empty source id.
     */
    public static void initialize(Context context, String sourceId, InitializationCallback callback) {
        BidMachine.sourceId = sourceId;
        MAIN.post(callback::onInitialized);
    }

    public static void setTestMode(boolean testMode) {
    }

    public static boolean isInitialized() {
        return sourceId != null && !sourceId.isEmpty();
    }
}
