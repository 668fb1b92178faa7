/*
 * Drives the app's launcher activity under Robolectric and checks the consent flow, deferred deep
 * links, targeting, notices to the game and the activity lifecycle. Results are read back through
 * sent(), which flattens the messages recorded on UnityPlayer, and through storedStatus(), which
 * reads the stored gdprStatus. Each test starts from freshInstall, which resets shared static
 * state and maps keys 3, 6, 7, 10, 11, 54 and 68 to Game.On<key>. launch sets the activity up and
 * then runs idle, which pumps the worker and main loopers so that posted work has finished before
 * any assertion.
 */
package com.facebook.analytics.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import app.ads.DefaultAdFileCopier;

import com.applovin.sdk.AppLovinSdk;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.base.UnityCallbackMethodInfo;
import com.ironsource.mediationsdk.IronSource;
import com.solbevio.puzzlegame.dnmbubble.UnityPlayerActivity;
import com.tenjin.android.TenjinSDK;
import com.unity3d.player.UnityPlayer;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import util.TaskHandler;

/** The hub from the app's start: consent flow, notices to the game, lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {
    /**
     * Kept from launch so that pauseResumeAndExitReachTheHub can drive this same activity through
     * pause, resume and destroy.
     */
    private ActivityController<UnityPlayerActivity> controller;

    /**
     * Static state outlives a single test within one Robolectric run, so every piece the launch
     * touches is reset here. Without this, a consent status, a recorded message or a callback key
     * left by one test would show up in the next.
     */
    @Before
    public void freshInstall() {
        a_2.sInstance = new a_2();
        DefaultAdFileCopier.instance.started = false;
        UserMessagingPlatform.reset();
        UnityPlayer.messages.clear();
        MJSDK.mapCallbackUnity.clear();
        // Only these keys get a receiver, and key 68 maps to Game.On68. A notice under any other
        // key reaches no game object, which the end of noticesReachTheGameUnderTheirKeys relies on
        // once it removes key 7.
        for (int key : new int[] {3, 6, 7, 10, 11, 54, 68}) {
            MJSDK.mapCallbackUnity.put(key, new UnityCallbackMethodInfo("Game", "On" + key));
        }
    }

    private static ConsentInformation consent() {
        return UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication());
    }

    private void launch() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        idle();
    }

    /**
     * Runs four rounds, each draining the worker looper and then advancing the main looper by 3 s.
     * Work that hops between the two threads, or waits on a short delay, needs several passes to
     * settle, and a single pass may leave later steps of the consent flow unrun.
     */
    private static void idle() {
        for (int i = 0; i < 4; i++) {
            shadowOf(TaskHandler.worker.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
    }

    /**
     * Turns each recorded message of object, method and argument into object.method:argument, so
     * that {Game, On68, 1} becomes Game.On68:1. Whole message sequences can then be compared with
     * one assertEquals.
     */
    private static List<String> sent() {
        List<String> out = new ArrayList<>();
        for (String[] m : UnityPlayer.messages) {
            out.add(m[0] + "." + m[1] + ":" + m[2]);
        }
        return out;
    }

    /**
     * Reads the gdprStatus int from the file named by h_2.getInstance().gUILFN(); the tests treat
     * 0 as nothing stored.
     */
    private static int storedStatus() {
        return c_2.getSPI(h_2.getInstance().gUILFN(), "gdprStatus");
    }

    /**
     * With consent REQUIRED, the launch sends On68 with 1 and stores nothing. Only after showCF
     * and a granted dismissal does On68:0 follow, with GDPR_GRANT stored and the consent gate
     * open.
     */
    @Test
    public void launchAsksConsentThenStoresTheDismissedForm() {
        consent().setConsentStatus(ConsentInformation.ConsentStatus.REQUIRED);
        launch();
        assertEquals(Arrays.asList("Game.On68:1"), sent());
        assertEquals(0, storedStatus());

        // The game answers onShowGDPRDialog(1) by asking the hub for the stored form.
        a_2.getInstance().showCF();
        idle();
        ConsentForm.showing.dismiss(true);
        idle();
        assertEquals(Arrays.asList("Game.On68:1", "Game.On68:0"), sent());
        assertEquals(a_2.GDPR_GRANT, storedStatus());
        assertTrue(a_2.getInstance().isConsentGateOpen());
    }

    /** A form that fails stores nothing, and a refusal on the privacy page's form is stored as refused. */
    @Test
    public void aFailedOrRefusedFormGrantsNothing() {
        consent().setConsentStatus(ConsentInformation.ConsentStatus.REQUIRED);
        launch();
        a_2.getInstance().showCF();
        idle();
        // A form that fails leaves the stored status at 0.
        ConsentForm.showing.fail(new FormError(1, "closed"));
        idle();
        assertEquals(0, storedStatus());

        // showCFSecond opens the form again from the privacy page. A refusal there,
        // dismiss(false), is stored as GDPR_REFUSE, and a later failure leaves that refusal in
        // place.
        MJSDK.showCFSecond();
        idle();
        ConsentForm.showing.dismiss(false);
        idle();
        assertEquals(a_2.GDPR_REFUSE, storedStatus());
        MJSDK.showCFSecond();
        idle();
        ConsentForm.showing.fail(new FormError(1, "closed"));
        idle();
        assertEquals(a_2.GDPR_REFUSE, storedStatus());
    }

    @Test
    public void launchWithoutAFormNeededReportsUndetermined() {
        // NOT_REQUIRED sends On68:0 without showing any form and stores GDPR_NOT_EEA.
        consent().setConsentStatus(ConsentInformation.ConsentStatus.NOT_REQUIRED);
        launch();
        assertEquals(Arrays.asList("Game.On68:0"), sent());
        assertEquals(a_2.GDPR_NOT_EEA, storedStatus());
    }

    @Test
    public void deferredDeepLinkReachesTheGame() {
        MJSDK.mapCallbackUnity.put(86, new UnityCallbackMethodInfo("Game", "On86"));
        // The deferred link is static, so finally clears it even when launch throws, which keeps
        // it out of later tests.
        com.facebook.applinks.AppLinkData.deferredLink = Uri.parse("bubble://level/3");
        try {
            launch();
        } finally {
            com.facebook.applinks.AppLinkData.deferredLink = null;
        }
        // The message list is passed as the failure text, so a miss shows what did reach the game.
        assertTrue(sent().toString(), sent().contains("Game.On86:bubble://level/3"));
    }

    @Test
    public void targetingReachesAppLovinAndTenjin() {
        launch();
        // The comma-separated keywords reach AppLovin split into puzzle and casual. The user id
        // set through stUrdTOSK reaches both AppLovin and Tenjin.
        a_2.sAoKwos("puzzle,casual");
        a_2.stUrdTOSK("user9");
        AppLovinSdk appLovin = AppLovinSdk.getInstance(MJSDK.currentActivity);
        assertEquals(Arrays.asList("puzzle", "casual"), appLovin.getTargetingData().keywords);
        assertEquals("user9", appLovin.userIdentifier);
        assertEquals("user9", TenjinSDK.getInstance(MJSDK.currentActivity, e_2.getInstance().getTjAK()).customerUserId);
    }

    @Test
    public void launchWithNoFormAtAllStoresLimit() {
        // Unlike the tests around it, no consent status or error is set before this launch; this
        // case ends with On68:0 and GDPR_LIMIT stored.
        launch();
        assertEquals(Arrays.asList("Game.On68:0"), sent());
        assertEquals(a_2.GDPR_LIMIT, storedStatus());
    }

    @Test
    public void consentErrorsReportUndeterminedAndStoreNothing() {
        // An error from the consent update still sends On68:0 but stores nothing.
        consent().setUpdateError(new FormError(2, "offline"));
        launch();
        assertEquals(Arrays.asList("Game.On68:0"), sent());
        assertEquals(0, storedStatus());
    }

    @Test
    public void formThatFailsToLoadReportsUndetermined() {
        consent().setConsentStatus(ConsentInformation.ConsentStatus.REQUIRED);
        // A REQUIRED status whose form cannot load ends the same way as an update error: On68:0 is
        // sent and nothing is stored.
        UserMessagingPlatform.loadError = new FormError(3, "no form");
        launch();
        assertEquals(Arrays.asList("Game.On68:0"), sent());
        assertEquals(0, storedStatus());
    }

    @Test
    public void privacyPageShowsTheFormAgainForGdprType2Only() {
        consent().setConsentStatus(ConsentInformation.ConsentStatus.NOT_REQUIRED);
        launch();
        consent().setConsentStatus(ConsentInformation.ConsentStatus.REQUIRED);
        // With GDPR type 1, showCFSecond shows no form even though consent is now REQUIRED.
        MJSDK.setGDPRType(1);
        MJSDK.showCFSecond();
        idle();
        assertNull(ConsentForm.showing);

        MJSDK.setGDPRType(2);
        MJSDK.showCFSecond();
        idle();
        assertNotNull(ConsentForm.showing);
        ConsentForm.showing.dismiss(true);
        idle();
        assertEquals(a_2.GDPR_GRANT, storedStatus());
        // Granting the form shown on the privacy page sends no further On68, so sent() still holds
        // only the launch's On68:0.
        assertEquals(Arrays.asList("Game.On68:0"), sent());
    }

    @Test
    public void noticesReachTheGameUnderTheirKeys() {
        launch();
        // The list is cleared so it holds only the notices below. Each arrives under its own key,
        // in the order it was sent: ad shown 6, audio 3, reward finished 10, reward not finished
        // 11, fetch 54, hidden 7. An empty argument shows as Game.On6:.
        UnityPlayer.messages.clear();
        a_2.notifyAdShown();
        a_2.notifyAudioStarted();
        a_2.notifyRewardFinished("r1");
        a_2.notifyRewardNotFinished("r2");
        a_2.notifyFetchSuccess("rewardvideo");
        a_2.notifyAdHidden();
        idle();
        assertEquals(Arrays.asList("Game.On6:", "Game.On3:", "Game.On10:r1", "Game.On11:r2",
                "Game.On54:rewardvideo", "Game.On7:"), sent());

        // With key 7 removed, a second notifyAdHidden sends nothing, so the count stays at 6.
        MJSDK.mapCallbackUnity.remove(7);
        a_2.notifyAdHidden();
        idle();
        assertEquals(6, sent().size());
    }

    @Test
    public void pauseResumeAndExitReachTheHub() {
        launch();
        a_2 hub = a_2.getInstance();
        // adInitStarted is set by launch and cleared by destroy. Pause and resume set and clear
        // paused on both the hub and IronSource.
        assertTrue(hub.adInitStarted);
        controller.pause();
        assertTrue(hub.paused);
        assertTrue(IronSource.paused);
        controller.resume();
        assertFalse(hub.paused);
        assertFalse(IronSource.paused);
        controller.pause().stop().destroy();
        assertFalse(hub.adInitStarted);
    }
}
