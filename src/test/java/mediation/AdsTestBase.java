/*
 * Before every test, resets the statics of the mediator, the MJSDK adapters, the ad network
 * classes and UnityPlayer, maps twelve callback keys to methods named On plus the key, and only
 * then builds the activity, so its setup meets none of the previous test's state. Tests then drive
 * hub, move both loopers with idle and read the game's messages with sent().
 */
package mediation;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import app.ads.DefaultAdFileCopier;
import app.ads.RewardedAdLoader;

import com.amazon.device.ads.AdRegistration;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.base.UnityCallbackMethodInfo;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapterBanner;
import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapterInterstitial;
import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapterInterstitialVideo;
import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapterRewardVideo;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapterInterstitial;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapterRewardVideo;
import com.facebook.analytics.track.a_2;
import com.solbevio.puzzlegame.dnmbubble.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import util.TaskHandler;

/** Starts the app afresh for each test (the SDK layer keeps its state in statics) and reads what reached the game. */
public abstract class AdsTestBase {
    protected ActivityController<UnityPlayerActivity> controller;
    protected a_2 hub;
    protected final AdMediator mediator = AdMediator.instance;

    @Before
    public void freshStart() {
        a_2.sInstance = new a_2();
        DefaultAdFileCopier.instance.started = false;
        // Emptied so that get(0) in a test, as in AmazonTest, finds the unit this test loaded.
        mediator.interstitialUnits.clear();
        mediator.rewardedUnits.clear();
        mediator.interstitialController = null;
        mediator.rewardController = null;
        mediator.bannerController = null;
        mediator.bannerViews.clear();
        mediator.amazonBanners.clear();
        mediator.amazonInterstitials.clear();
        mediator.amazonRewards.clear();
        MA2BaseAdapter.statusMap.clear();
        MA2MaxAdapterInterstitial.ad = null;
        MA2MaxAdapterInterstitial.lastAdUnitId = "";
        MA2MaxAdapterRewardVideo.ad = null;
        MA2MaxAdapterRewardVideo.lastAdUnitId = "";
        MaxRewardedAd.instances.clear();
        MA2AmazonAdapterBanner.needsLoad = true;
        MA2AmazonAdapterInterstitial.needsLoad = true;
        MA2AmazonAdapterInterstitialVideo.needsLoad = true;
        MA2AmazonAdapterRewardVideo.shouldRequestAd = true;
        RewardedAdLoader.instances.clear();
        // Cleared so a test's checks see only its own registration; AmazonTest expects the count
        // to be exactly 1.
        AdRegistration.appKey = null;
        AdRegistration.registrations = 0;
        AdRegistration.testing = false;
        UnityPlayer.messages.clear();
        MJSDK.mapCallbackUnity.clear();
        // Twelve keys, each routed to Game as On plus the key, so key 54 becomes On54 in sent().
        for (int key : new int[] {3, 4, 6, 7, 10, 11, 50, 53, 54, 67, 70, 73}) {
            MJSDK.mapCallbackUnity.put(key, new UnityCallbackMethodInfo("Game", "On" + key));
        }
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        hub = a_2.getInstance();
    }

    /** Runs the worker and main queues for four steps of the given seconds. */
    protected static void idle(int seconds) {
        // Four rounds, each running the worker queue and then the main looper's due tasks after
        // moving its clock, so work passed back and forth between them settles; idle(3) moves the
        // main clock 12 seconds, idle(0) moves it not at all.
        for (int i = 0; i < 4; i++) {
            shadowOf(TaskHandler.worker.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        }
    }

    /** What reached the game, as "OnKEY:value". */
    protected static List<String> sent() {
        List<String> out = new ArrayList<>();
        for (String[] msg : UnityPlayer.messages) {
            // Index 1 is the method and index 2 the value; a message with On10 and coins becomes
            // On10:coins.
            out.add(msg[1] + ":" + msg[2]);
        }
        return out;
    }

    /** Taps the ad on screen: the last view of the activity's content. */
    protected void tapAd() {
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // A shown full-screen ad adds its view to the content last, so the last child is the ad;
        // call this only while one is on screen.
        content.getChildAt(content.getChildCount() - 1).performClick();
    }
}
