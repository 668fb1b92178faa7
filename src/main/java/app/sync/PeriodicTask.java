/*
 * Runs one round of start-up work: calls h_2.nISDE and passes its start time to e_2.fiTPE. It
 * starts net time on host when an activity is current and calls f_2.iFi. It also queues
 * host.queryNetTimeNow for five seconds later. SdkWatchdogThread posts it once.
 */
package app.sync;

import android.content.Context;

import util.TaskHandler;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.track.e_2;
import com.facebook.analytics.track.f_2;
import com.facebook.analytics.track.h_2;

public final class PeriodicTask implements Runnable {
    public final h_2 host;

    public PeriodicTask(h_2 host) {
        this.host = host;
    }

    @Override
    public final void run() {
        LogUtil.logDebug("iiiiii");
        // Taken before nISDE, so fiTPE gets the time at which that step began.
        long ts = System.currentTimeMillis();
        h_2.nISDE();
        e_2.fiTPE(ts, "nISDE");
        Context ctx = MJSDK.currentActivity;
        // host.startRunningNetTime is skipped when no activity is current.
        if (ctx != null) {
            // The result is discarded; ctx is only used for the null test.
            ctx.getApplicationContext();
            host.startRunningNetTime(h_2.neIPsUs());
        }
        // queryNetTimeNow runs 5 seconds later, after iFi has already been called.
        TaskHandler.INSTANCE.postDelayed(() -> restartCheck(), 5000L);

        f_2.getInstance().iFi();
    }

    private void restartCheck() {
        host.queryNetTimeNow();
    }
}
