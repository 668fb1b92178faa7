/*
 * Checks, after the app has started and a_2.mjitMan(3) has run, that the Amazon calls register the
 * app key once, keep a bid per slot, and hand each bid to the next MAX interstitial, banner or
 * rewarded load as amazon_ad_response, after which the slot's bid is null; the last test makes the
 * call before startup and sees it held until isConsentGateOpen is true.
 */
package mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ads.interstitial.MaxInterstitialAdapter;

import app.adapter.MaxRewardAdapter;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdResponse;
import com.applovin.mediation.ads.MaxAdView;
import com.facebook.analytics.track.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's Amazon APS calls: the slots register once and their bids reach the next MAX loads. */
@RunWith(RobolectricTestRunner.class)
public class AmazonTest extends AdsTestBase {
    @Test
    public void slotsRegisterOnceAndBidsReachTheNextMaxLoads() {
        idle(3);
        a_2.mjitMan(3);
        hub.iAzn("aps_key", "aps_banner", "aps_inter");
        idle(1);
        assertEquals("aps_key", AdRegistration.appKey);
        // Exactly one registration, though two slots were given.
        assertEquals(1, AdRegistration.registrations);
        assertFalse(AdRegistration.testing);
        // The banner bid is there before any banner unit is loaded.
        assertTrue(mediator.amazonBanners.get(0).response instanceof DTBAdResponse);
        assertEquals(1, mediator.amazonInterstitials.size());

        hub.iIG(new String[] {"inter_main"});
        idle(1);
        MaxInterstitialAdapter inter = (MaxInterstitialAdapter) mediator.interstitialUnits.get(0).adapter;
        assertTrue(inter.interstitialAd.localExtraParameters.get("amazon_ad_response") instanceof DTBAdResponse);
        // A bid serves one load only: once it went into the interstitial's parameters, the slot is
        // emptied.
        assertNull(mediator.amazonInterstitials.get(0).response);
        assertEquals(3, inter.bidState);

        hub.iB(new String[] {"banner_main"}, 1, 1);
        idle(1);
        MaxAdView banner = (MaxAdView) mediator.bannerViews.get(0).getView();
        assertTrue(banner.localExtraParameters.get("amazon_ad_response") instanceof DTBAdResponse);
        assertNull(mediator.amazonBanners.get(0).response);
    }

    @Test
    public void videoTestModeAddsTheRewardSlot() {
        idle(3);
        a_2.mjitMan(3);
        hub.iAznVoTM("aps_key", "", "aps_video", "aps_reward");
        idle(1);
        // Unlike iAzn in the first test, this call turns on APS test mode.
        assertTrue(AdRegistration.testing);
        assertEquals(1, AdRegistration.registrations);
        assertTrue(mediator.amazonBanners.isEmpty());

        hub.iRVG(new String[] {"reward_main"});
        idle(1);
        MaxRewardAdapter reward = (MaxRewardAdapter) mediator.rewardedUnits.get(0).adapter;
        assertTrue(reward.rewardedAd.localExtraParameters.get("amazon_ad_response") instanceof DTBAdResponse);
    }

    /** Before the consent gate opens the call waits, retrying, and runs once it opens. */
    @Test
    public void callBeforeTheConsentGateWaitsForIt() {
        assertFalse(hub.isConsentGateOpen());
        hub.iAzn("aps_key", "aps_banner", "aps_inter");
        // idle(0) runs only tasks already due, so the waiting call has not run yet.
        idle(0);
        assertNull(AdRegistration.appKey);
        // Twelve more seconds on the main clock open the gate and let the retried call run.
        idle(3);
        assertTrue(hub.isConsentGateOpen());
        assertEquals("aps_key", AdRegistration.appKey);
        assertNotNull(mediator.amazonInterstitials.get(0).response);
    }
}
