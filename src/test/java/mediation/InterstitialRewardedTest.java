package mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazon.device.ads.DTBAdResponse;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapterInterstitial;
import com.facebook.analytics.track.a_2;
import com.unity3d.player.UnityPlayer;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Interstitial and rewarded ads from the app's start, as the game asks the hub for them. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialRewardedTest extends AdsTestBase {
    @Before
    public void opened() {
        idle(3);
        UnityPlayer.messages.clear();
    }

    /** Load, show (tapped when tap is set), revenue, then a show inside the interval is refused. */
    private void interstitialJob(boolean tap, String network) {
        hub.iIG(new String[] {"inter_main"});
        idle(1);
        assertEquals(List.of("On54:interstitial"), sent());
        assertTrue(hub.iCSIG(""));

        assertEquals("inter_main", hub.shIG("level_end"));
        idle(1);
        if (tap) {
            tapAd();
        }
        idle(3);
        assertEquals(tap ? List.of("On54:interstitial", "On6:", "On50:", "On7:") : List.of("On54:interstitial", "On6:", "On7:"), sent());
        assertTrue(ShadowLog.getLogsForTag("MJSDK").stream().anyMatch(l -> l.msg.startsWith("ad revenue {")
                && l.msg.contains("\"network_name\":\"" + network + "\"")));

        hub.iIG(new String[] {"inter_main"});
        idle(1);
        assertTrue(hub.iCSIGI("", 0));
        assertFalse(hub.iCSIG(""));
        assertEquals("", hub.shIG("again"));
    }

    /** Load, show: started, rewarded with the tag, finished, hidden. */
    private void rewardedJob() {
        hub.iRVG(new String[] {"reward_main"});
        idle(1);
        assertEquals(List.of("On54:rewardvideo"), sent());
        assertTrue(hub.iCSRVG());
        hub.shRVG("coins");
        idle(3);
        assertEquals(List.of("On54:rewardvideo", "On6:", "On3:", "On10:coins", "On4:", "On7:"), sent());
        assertFalse(hub.iCSRVG());
    }

    @Test
    public void interstitialThroughMax() {
        a_2.mjitMan(3);
        interstitialJob(true, "AppLovin");
    }

    /** The waterfall shows its best fill: the line item of the highest priority. */
    @Test
    public void interstitialThroughTheWaterfall() {
        interstitialJob(false, "admob");
    }

    @Test
    public void rewardedThroughMaxAndAShowThatFails() {
        a_2.mjitMan(3);
        rewardedJob();

        // A second full-screen ad cannot show while one is on screen.
        hub.iRVG(new String[] {"reward_main"});
        hub.iIG(new String[] {"inter_main"});
        idle(1);
        UnityPlayer.messages.clear();
        hub.shIG("");
        hub.shRVG("gems");
        idle(3);
        List<String> sent = sent();
        Collections.sort(sent);
        assertEquals(List.of("On11:gems", "On4:", "On6:", "On7:", "On7:"), sent);
    }

    @Test
    public void rewardedThroughTheWaterfall() {
        rewardedJob();
    }

    @Test
    public void unlistedUnitFailsAndALaterLoadRunsAgain() {
        hub.iIG(new String[] {"not_in_the_data"});
        hub.iRVG(new String[] {""});
        idle(1);
        assertEquals(List.of("On53:interstitial", "On53:rewardvideo"), sent());
        hub.iIG(new String[] {"not_in_the_data,inter_level"});
        idle(1);
        assertEquals("On54:interstitial", sent().get(2));
    }

    /** The game's promo calls: a refresh loads a shown unit again, a trigger shows a ready one. */
    @Test
    public void promoRefreshAndTrigger() {
        hub.iIG(new String[] {"inter_main"});
        idle(1);
        hub.trPmtInl("inter_main");
        idle(3);
        hub.rhPmtIl("inter_main");
        idle(1);
        assertEquals(List.of("On54:interstitial", "On6:", "On7:", "On54:interstitial"), sent());

        UnityPlayer.messages.clear();
        hub.trPmtReo("reward_main");
        hub.iRVG(new String[] {"reward_main"});
        idle(1);
        hub.trPmtReo("reward_main");
        idle(3);
        assertEquals(List.of("On54:rewardvideo", "On6:", "On3:", "On10:reward_main", "On4:", "On7:"), sent());
    }

    /** Units listed in one call share the format's one MAX ad of the waterfall: each loads and reports. */
    @Test
    public void twoListedUnitsInOneCallEachLoad() {
        hub.iIG(new String[] {"inter_main,inter_level"});
        hub.iRVG(new String[] {"reward_main,reward_level"});
        idle(1);
        List<String> sent = sent();
        Collections.sort(sent);
        assertEquals(List.of("On54:interstitial", "On54:interstitial", "On54:rewardvideo", "On54:rewardvideo"), sent);
    }

    /** The waterfall's Amazon step bids first, and MAX loads with the bid. */
    @Test
    public void amazonBidIsPassedToMax() {
        hub.iIG(new String[] {"inter_main"});
        idle(1);
        assertEquals("amazon_app_key", com.amazon.device.ads.AdRegistration.appKey);
        assertTrue(MA2MaxAdapterInterstitial.ad.localExtraParameters.values().stream().anyMatch(v -> v instanceof DTBAdResponse));
    }

    /** An Amazon init that never ends is given up after 20 retries of 2 s, and MAX still fills. */
    @Test
    public void amazonInitRetriesAreLimited() {
        MA2BaseAdapter.statusMap.put("amazon", MA2BaseAdapter.SDK_INIT_STATUS_INIT_ING);
        hub.iIG(new String[] {"inter_main"});
        idle(9);
        assertEquals(List.of(), sent());
        idle(3);
        assertEquals(List.of("On54:interstitial"), sent());
        assertEquals(MA2BaseAdapter.SDK_INIT_STATUS_INIT_FAILED, MA2BaseAdapter.statusMap.get("amazon"));
    }
}
