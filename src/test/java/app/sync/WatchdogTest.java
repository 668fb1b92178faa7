/*
 * Tests two timing paths of the running app under Robolectric. A SdkWatchdogThread is left to
 * finish once the readiness flags on e_2 are all true. A Watchdog on the main looper's
 * TimedSample, with an AnrCallback, raises the stored anrCount and sends mt_ANR_check to Firebase
 * and tga_ANR_check to ThinkingData. Since h_2, e_2 and f_2 are shared singletons, launch resets
 * h_2's stopped flag and clears Firebase's recorded lists before each test.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import app.watchdog.Watchdog;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.facebook.analytics.track.c_2;
import com.facebook.analytics.track.e_2;
import com.facebook.analytics.track.f_2;
import com.facebook.analytics.track.h_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solbevio.puzzlegame.dnmbubble.UnityPlayerActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import util.TaskHandler;
import watchdog.TimedSample;

/** The SDK-init watchdog opens the analytics gates; an ANR seen by the watchdog is reported. */
@RunWith(RobolectricTestRunner.class)
public class WatchdogTest {
    private UnityPlayerActivity activity;

    @Before
    public void launch() {
        h_2.getInstance().stopped = false; // CloudSyncTest stops the net time with it; it also mutes the ANR report
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Runs the start-up work first, then clears the recorded events so that only what a test
        // triggers is asserted.
        idle();
        FirebaseAnalytics.getInstance(activity).events.clear();
        FirebaseAnalytics.getInstance(activity).params.clear();
    }

    /**
     * Drains the worker looper, then gives the main looper two seconds of clock. Work the worker
     * posts to main runs in the same call, but work that main then posts back to the worker waits
     * for the next call.
     */
    private static void idle() {
        shadowOf(TaskHandler.worker.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void sdkInitWatchdogRunsTheDelayedInitUntilEverySdkIsReady() throws Exception {
        // Clears the three flags so that the thread has work left and cannot end at once.
        e_2.setIsFIES(false);
        e_2.setIsTjIS(false);
        f_2.getInstance().firebaseInitialized = false;
        SdkWatchdogThread thread = new SdkWatchdogThread(h_2.getInstance(), 5);
        thread.start();
        // Polls for up to about ten seconds of real time, idling the loopers each round so that
        // whatever the thread posts gets run.
        for (int i = 0; i < 100 && thread.isAlive(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertFalse(thread.isAlive());
        assertTrue(e_2.getIsTIS() && e_2.getIsFIES() && e_2.getIsFiIS());
    }

    @Test
    public void anrIsReportedToFirebaseAndThinkingData() throws Exception {
        f_2.getInstance().iFi();
        e_2.getInstance().tgSampleState = -1;
        ThinkingAnalyticsSDK tg = ThinkingAnalyticsSDK.sharedInstance(activity, e_2.getInstance().getTgMAId());
        tg.events.clear();
        h_2 host = h_2.getInstance();
        // Assigned to the host field so that the callback reads the same sample the watchdog
        // watches.
        host.mainSample = new TimedSample(Looper.getMainLooper());
        Watchdog watchdog = new Watchdog(200).watch(host.mainSample).setAnrListener(new AnrCallback(host));
        int before = c_2.getSPI("userinfo_local", "anrCount");
        watchdog.start();
        // Waits, in steps of 20 ms, for the sample's first record, idling the main looper so the
        // watchdog's post can run there.
        for (int i = 0; i < 100 && host.mainSample.records.list.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The main thread does not run its queue while the clock goes on.
        for (int i = 0; i < 50 && c_2.getSPI("userinfo_local", "anrCount") == before; i++) {
            // Each step moves the clock 300 ms, past the 200 ms given to the Watchdog, while the
            // main looper stays unidled.
            ShadowSystemClock.advanceBy(Duration.ofMillis(300));
            Thread.sleep(100);
        }
        // Stops the watchdog and waits up to 5 s for it to end, so it no longer writes the
        // counters being asserted.
        watchdog.interrupt();
        watchdog.join(5000);
        assertTrue(c_2.getSPI("userinfo_local", "anrCount") > before);
        assertEquals(1, c_2.getSPI("userinfo_local", "happenedANR"));
        // Two rounds let the report, queued through the loopers, reach the recorders.
        idle();
        idle();

        FirebaseAnalytics fa = FirebaseAnalytics.getInstance(activity);
        int at = fa.events.indexOf("mt_ANR_check");
        assertTrue(fa.events.toString(), at >= 0);
        Bundle report = fa.params.get(at);
        assertEquals("watchDog", report.getString("type"));
        // The reported main-thread delay must be at least the 200 ms timeout.
        assertTrue(Long.parseLong(report.getString("maindelta")) >= 200);
        assertTrue(report.getString("record0").contains("delta"));
        assertEquals("99999999m", fa.userProperties.get("mt_anrusr"));
        boolean tgReport = false;
        // Any single tga_ANR_check among the recorded events sets the flag.
        for (JSONObject e : tg.events) {
            tgReport |= "tga_ANR_check".equals(e.getString("event"));
        }
        assertTrue(tgReport);
    }
}
