/*
 * Checks the launch of the player activity and the work around it: player and SDK wiring, pause
 * and rotation, a single heartbeat thread across repeated starts, the install handshake with
 * LoadResActivity, callback routing to the game, MMKV storage and the stored TCF string. Each test
 * begins with no recorded messages and no callback keys, so only keys a test puts itself reach
 * UnityPlayer.messages. Background work is observed either by idling the worker and main loopers
 * or, for threads outside Robolectric's loopers, by polling with short sleeps.
 */
package com.solbevio.puzzlegame.dnmbubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Messenger;

import com.calratec.sdk.base.LoadResActivity;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.base.UnityCallbackMethodInfo;
import com.calratec.sdk.base.WfApp;
import com.solbevio.GDPRTcf.GDPRTcfTools;
import com.solbevio.gameframework.UnityAndroidToolExtra;
import com.solbevio.mmkv.MMKVHelper;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import strings.StringDecoder;
import util.LocalStore;
import util.TaskHandler;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Gives mmkvValuesSurviveReopen a store directory that is removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void clear() {
        UnityPlayer.messages.clear();
        MJSDK.mapCallbackUnity.clear();
    }

    /**
     * Counts the messages sent to the named method, so a repeated send shows up in the count
     * rather than hiding behind the last message.
     */
    private static int received(String method) {
        return (int) UnityPlayer.messages.stream().filter(m -> m[1].equals(method)).count();
    }

    /** The launch runs with receiver export flags validated (pom), as Android 14 does. */
    @Test
    public void launchStartsPlayerAndSdk() {
        // Only key 68 has a receiver, so the consent message can be counted across the rotation
        // below.
        MJSDK.mapCallbackUnity.put(68, new UnityCallbackMethodInfo("Game", "OnConsent"));
        ActivityController<UnityPlayerActivity> c = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = c.get();
        UnityPlayer player = activity.unityPlayer;
        // The player is the first child of the content view.
        assertSame(player, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(activity, MJSDK.currentActivity);
        // After setup, MJSDK holds callType 3, GDPR type 2 and UnityAndroidToolExtra's callback
        // object as its callbackUnity.
        assertEquals(3, MJSDK.callType);
        assertEquals(2, MJSDK.getGDPRType());
        assertSame(UnityAndroidToolExtra.currentcallbackinterfaceforunity, MJSDK.callbackUnity);
        // The launch registers exactly one receiver on the application.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
        assertTrue(player.running);
        // Pausing the activity stops the player, and resuming it starts the player again.
        c.pause();
        assertFalse(player.running);
        c.resume();
        assertTrue(player.running);

        // Turning the device: the player takes the change on the same activity, with no second SDK start.
        shadowOf(Looper.getMainLooper()).idle();
        // One consent message before the rotation and still one after it shows that the
        // configuration change did not start the SDK again.
        assertEquals(1, received("OnConsent"));
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        c.configurationChange(turned);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity, c.get());
        assertSame(player, c.get().unityPlayer);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, activity.getResources().getConfiguration().orientation);
        assertEquals(1, received("OnConsent"));
    }

    @Test
    public void threeStartsLeaveOneHeartbeatThatBeats() throws Exception {
        // Three activities are set up, each followed by a drain of the worker looper, and only one
        // thread named MJPh may remain.
        for (int i = 0; i < 3; i++) {
            Robolectric.buildActivity(UnityPlayerActivity.class).setup();
            shadowOf(TaskHandler.worker.getLooper()).idle();
        }
        List<Thread> beats = new ArrayList<>();
        // The heartbeat thread runs outside the loopers, so the test polls up to 100 times with 20
        // ms sleeps, about 2 s, until the thread appears.
        for (int i = 0; i < 100 && beats.isEmpty(); i++) {
            Thread.sleep(20);
            Thread.getAllStackTraces().keySet().stream().filter(t -> "MJPh".equals(t.getName())).forEach(beats::add);
        }
        assertEquals(1, beats.size());
        // An interrupt cuts the heartbeat's sleep short: it beats into this start's store.
        beats.get(0).interrupt();
        // hbCount in mjothers_tmp stays 0 until a beat is written. It is polled the same way, with
        // the main looper idled on each round.
        for (int i = 0; i < 100 && LocalStore.getInstance().getInt("mjothers_tmp", "hbCount", 0) == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(LocalStore.getInstance().getInt("mjothers_tmp", "hbCount", 0) > 0);
    }

    @Test
    public void loadResActivityReportsInstallThroughMessenger() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The thread is given the application as both arguments. It starts LoadResActivity, which
        // the test finds by polling the application's started activities.
        WfApp.DexInstallDeamonThread thread = new WfApp.DexInstallDeamonThread(app, app);
        thread.start();
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(LoadResActivity.class.getName(), started.getComponent().getClassName());
        // The intent carries a Messenger under a key read through StringDecoder.
        Messenger messenger = started.getParcelableExtra(StringDecoder.decode(""));
        assertTrue(messenger != null);

        // The task runs here; its onPostExecute (System.exit) is queued and never idled.
        List<Runnable> tasks = new ArrayList<>();
        // Tasks are collected rather than run, so that the first one can run on this thread while
        // the lock is held.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        Robolectric.buildActivity(LoadResActivity.class, started).create();
        // Running the task while holding WfApp.lock lets wait(5000) release the lock for the other
        // side to notify. Either way, the wait ends after at most 5 s.
        synchronized (WfApp.lock) {
            tasks.get(0).run();
            WfApp.lock.wait(5000);
        }
        // exit and join end the thread. The install is then confirmed by a key in shared
        // preferences opened with MODE_MULTI_PROCESS.
        thread.exit();
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertTrue(app.getSharedPreferences(StringDecoder.decode(""), Context.MODE_MULTI_PROCESS)
                .contains(StringDecoder.decode("")));
    }

    @Test
    public void callbackReachesRegisteredGameObjectOnly() {
        // With no key 6 registered, onShowAdListener sends nothing and logs an error. Once key 6
        // maps to AdManager.OnShowAd, it sends exactly that one message.
        ShadowLog.clear();
        UnityAndroidToolExtra.currentcallbackinterfaceforunity.onShowAdListener();
        assertTrue(UnityPlayer.messages.isEmpty());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.type == android.util.Log.ERROR));

        MJSDK.mapCallbackUnity.put(6, new UnityCallbackMethodInfo("AdManager", "OnShowAd"));
        UnityAndroidToolExtra.currentcallbackinterfaceforunity.onShowAdListener();
        assertEquals(1, UnityPlayer.messages.size());
        assertEquals("AdManager", UnityPlayer.messages.get(0)[0]);
        assertEquals("OnShowAd", UnityPlayer.messages.get(0)[1]);
    }

    @Test
    public void mmkvValuesSurviveReopen() {
        // Only create is run, which is enough to give MMKVHelper an activity.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).create().get();
        MMKVHelper.setMainActivity(activity);
        String root = tmp.getRoot().getAbsolutePath();
        MMKVHelper.Init(root, "save");
        MMKVHelper.SetString("name", "bubble");
        MMKVHelper.SetInt("level", 12);
        MMKVHelper.SetBool("sound", 1);
        // A second Init on the same root and name reopens the store, and the values set before it
        // are read back after it.
        MMKVHelper.Init(root, "save");
        assertEquals("bubble", MMKVHelper.GetString("name", ""));
        assertEquals(12, MMKVHelper.GetInt("level", 0));
        // Booleans pass as ints, so 1 stored reads back as 1.
        assertEquals(1, MMKVHelper.GetBool("sound", 0));
        // A missing key returns the given default, and ContainsKey answers 1 or 0.
        assertEquals(7, MMKVHelper.GetInt("missing", 7));
        assertEquals(1, MMKVHelper.ContainsKey("level"));
        MMKVHelper.RemoveValueForKey("level");
        assertEquals(0, MMKVHelper.ContainsKey("level"));
    }

    @Test
    public void tcfStringIsEmptyUntilStored() {
        // With no TCF string stored, getTcfString returns an empty string.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).create().get();
        GDPRTcfTools.setMainActivity(activity);
        assertEquals("", GDPRTcfTools.getTcfString());
    }
}
