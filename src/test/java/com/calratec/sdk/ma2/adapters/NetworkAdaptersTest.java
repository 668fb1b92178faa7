package com.calratec.sdk.ma2.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.ads.AdapterListener;
import app.ads.InterstitialAdLoader;

import com.calratec.sdk.ma2.adapters.unity.MA2UnityAdapterBanner;
import com.facebook.analytics.track.a_2;
import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import mediation.AdsTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The MA2 waterfall's AdMob, BidMachine, Fyber and Unity Ads line items, from the app's start (mediation type 6). */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersTest extends AdsTestBase {
    private int contentViews;

    @Before
    public void opened() {
        idle(3);
        contentViews = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildCount();
        UnityPlayer.messages.clear();
        ShadowLog.clear();
    }

    /** The line items (adgroup ids) the revenue reports of the shown ads name. */
    private static List<String> revenueLineItems() throws Exception {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("MJSDK")) {
            if (l.msg.startsWith("ad revenue {")) {
                out.add(new JSONObject(l.msg.substring(11, l.msg.lastIndexOf('}') + 1)).getString("adgroup_id"));
            }
        }
        return out;
    }

    /** Keeps the data file's line items of the given networks, in that order, optionally clearing one line item's id. */
    private static void keepLines(List<String> networks, String emptyId) throws Exception {
        JSONObject data = new JSONObject(a_2.ma2Data);
        JSONObject lines = data.getJSONObject("lines");
        for (String placement : new String[] {"1", "2", "3"}) {
            JSONArray kept = new JSONArray();
            JSONArray all = lines.getJSONArray(placement);
            for (String network : networks) {
                for (int i = 0; i < all.length(); i++) {
                    JSONObject item = all.getJSONObject(i);
                    if (network.equals(item.getString("adnetwork"))) {
                        if (item.getString("id").equals(emptyId)) {
                            item.put("id", "");
                        }
                        kept.put(item);
                    }
                }
            }
            lines.put(placement, kept);
        }
        a_2.ma2Data = data.toString();
    }

    /** An interstitial and a rewarded ad of the network load, show and close; the banner slot shows its view. */
    private void network(String network, Class<? extends View> bannerView) throws Exception {
        keepLines(List.of(network), null);
        hub.iIG(new String[] {"inter_main"});
        idle(1);
        assertTrue(hub.iCSIG(""));
        hub.shIG("level_end");
        idle(2);
        hub.iRVG(new String[] {"reward_main"});
        idle(1);
        assertTrue(hub.iCSRVG());
        hub.shRVG("coins");
        idle(2);
        assertEquals(List.of("On54:interstitial", "On6:", "On7:",
                "On54:rewardvideo", "On6:", "On3:", "On10:coins", "On4:", "On7:"), sent());
        assertEquals(List.of(network + "_inter", network + "_reward"), revenueLineItems());

        hub.iB(new String[] {"banner_main"}, 1, 1);
        // The first slot shows the MAX step's fill; the line item fills the slot shown at the next rotation.
        idle(5);
        ViewGroup overlay = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(contentViews);
        View shown = ((ViewGroup) overlay.getChildAt(0)).getChildAt(0);
        assertEquals(bannerView, shown.getClass());
        assertEquals("On67:", sent().get(9));
    }

    @Test
    public void admob() throws Exception {
        network("admob", AdView.class);
    }

    @Test
    public void bidmachine() throws Exception {
        network("bidmachine", io.bidmachine.banner.BannerView.class);
    }

    @Test
    public void fyber() throws Exception {
        network("fyber", RelativeLayout.class);
    }

    @Test
    public void unity() throws Exception {
        network("unity", com.unity3d.services.banners.BannerView.class);
    }

    @Test
    public void bestFilledLineItemWinsAndAFailedOnePassesOn() throws Exception {
        // Listed from the lowest priority up; AdMob's line item (the highest) has no id: it fails, and
        // the best of the rest is shown, not the first to fill.
        keepLines(List.of("unity", "fyber", "bidmachine", "admob"), "admob_inter");
        hub.iIG(new String[] {"inter_main"});
        idle(1);
        hub.shIG("");
        idle(2);
        assertEquals(List.of("bidmachine_inter"), revenueLineItems());
    }

    /** A fill of a lower or equal priority than the round's best is destroyed, as a replaced best one is. */
    @Test
    public void aFillThatLosesIsDestroyed() {
        InterstitialAdLoader loader = new InterstitialAdLoader("inter_main", controller.get());
        List<Integer> destroyed = new ArrayList<>();
        for (int priority : new int[] {2000, 1000, 2000, 3000}) {
            MA2BaseAdapter.MA2AdapterInfo info = new MA2BaseAdapter.MA2AdapterInfo();
            info.priority = priority;
            loader.onAdapterFilled(new MA2BaseAdapter(controller.get(), info, new AdapterListener() {}) {
                @Override
                public void initSDKWithCallback(LoadCallback loadCallback) {
                }

                @Override
                public void doLoad() {
                }

                @Override
                public String getCreativeID() {
                    return "";
                }

                @Override
                public void onDestroy() {
                    destroyed.add(getPriority());
                }
            });
        }
        assertEquals(List.of(1000, 2000, 2000), destroyed);
        assertEquals(3000, loader.bestAdapter.getPriority());
    }

    /** A Unity banner whose activity is gone when its load starts reports a failure. */
    @Test
    public void unityBannerWithoutItsActivityFails() {
        MA2BaseAdapter.MA2AdapterInfo info = new MA2BaseAdapter.MA2AdapterInfo();
        info.id = "unity_banner";
        List<String> failures = new ArrayList<>();
        MA2UnityAdapterBanner banner = new MA2UnityAdapterBanner(controller.get(), info, new AdapterListener() {
            @Override
            public void onLoadFailed(MA2BaseAdapter adapter, String message) {
                failures.add(message);
            }
        });
        banner.activityRef.clear();
        banner.doLoad();
        assertEquals(1, failures.size());
    }
}
