/*
 * Drives the hub's banner calls and checks what lands in the activity's content view, how the
 * rotator inside the banner behaves, and which messages reach the game through sent(). Time moves
 * only through pass, so refresh timers and retry back-off can be checked to the second. Each test
 * starts after three seconds of start-up.
 */
package app.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.ads.BannerRotator;
import app.ads.BannerSlot;

import com.calratec.sdk.ma2.MA2BannerViewKeepOne;
import com.facebook.analytics.track.a_2;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.List;

import mediation.AdMediator;
import mediation.AdsTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.TaskHandler;

/** Banners from the app's start (mediation type 6, or 3 where a test switches), as the game asks the hub for them. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest extends AdsTestBase {
    private int contentViews;

    @Before
    public void opened() {
        // Three seconds let queued start-up work finish before the content-view baseline is taken.
        // Messages sent during start-up are cleared so sent() sees only the test's own.
        pass(3);
        contentViews = content().getChildCount();
        UnityPlayer.messages.clear();
    }

    /** Lets the main and worker queues run for the seconds given, a second at a time. */
    private static void pass(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // The worker runs first, then the main looper, so work the worker posts to the main
            // thread runs within the same one-second step.
            shadowOf(TaskHandler.worker.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // A final idle of both loopers runs whatever the last step queued without moving the
        // clock; pass(0) uses only this to flush pending work.
        shadowOf(TaskHandler.worker.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewGroup content() {
        return controller.get().findViewById(android.R.id.content);
    }

    /** The banner view in the overlay the hub added last. */
    private View banner() {
        assertEquals(contentViews + 1, content().getChildCount());
        return ((ViewGroup) content().getChildAt(contentViews)).getChildAt(0);
    }

    private static BannerRotator rotator() {
        return ((MA2BannerViewKeepOne) AdMediator.instance.bannerViews.get(0).getView()).adapterPool;
    }

    @Test
    public void bannerShowsAtTopForPlaceZeroAndBottomOtherwise() {
        hub.iB(new String[] {"banner_main"}, 0, 1);
        pass(1);
        assertTrue(banner() instanceof MA2BannerViewKeepOne);
        // Place 0 aligns the banner to the parent's top; place 1, in the second half of this test,
        // aligns it to the bottom.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner().getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(1, ((ViewGroup) banner()).getChildCount());
        assertEquals(List.of("On67:"), sent());

        hub.rvB();
        a_2.mjitMan(3);
        hub.iBJS("banner_main", 1, 1);
        pass(1);
        assertTrue(banner() instanceof com.applovin.mediation.ads.MaxAdView);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner().getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(List.of("On67:", "On67:"), sent());
    }

    @Test
    public void hideShowAndRemove() {
        hub.iB(new String[] {"banner_main"}, 1, 1);
        pass(1);
        View view = banner();
        hub.hdB();
        pass(20);
        assertEquals(View.GONE, view.getVisibility());
        // A hidden banner does not rotate; the rotation it missed comes when it shows again.
        assertEquals(0, rotator().shownIndex);
        hub.shB();
        // pass(0) flushes without moving time, so the index change checked below comes from shB
        // itself.
        pass(0);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(1, rotator().shownIndex);
        BannerRotator rotator = rotator();
        List<BannerSlot> slots = List.copyOf(rotator.slots);
        hub.rvB();
        pass(0);
        assertEquals(contentViews, content().getChildCount());
        assertTrue(AdMediator.instance.bannerViews.isEmpty());
        assertEquals(List.of("On67:", "On67:"), sent());
        // The removed banner's ads are destroyed, and its refresh timer stops.
        for (BannerSlot slot : slots) {
            assertNull(slot.currentAdapter.getBannerView());
        }
        pass(20);
        // Twenty more seconds exceed the fifteen seconds the swap test needs for a rotation, yet
        // no refresh is scheduled.
        assertFalse(rotator.refreshScheduled);
    }

    @Test
    public void promoRefreshLoadsTheBannerAgain() {
        a_2.mjitMan(3);
        hub.iB(new String[] {"banner_main"}, 1, 1);
        pass(1);
        hub.rhPmtBr("other_banner");
        pass(1);
        // A refresh for another name leaves the banner alone; only the banner's own name reloads
        // it, adding a second On67:.
        assertEquals(List.of("On67:"), sent());
        hub.rhPmtBr("banner_main");
        pass(1);
        assertEquals(List.of("On67:", "On67:"), sent());
    }

    @Test
    public void clickReachesTheGame() {
        hub.iB(new String[] {"banner_main"}, 1, 1);
        pass(1);
        ((ViewGroup) banner()).getChildAt(0).performClick();
        pass(0);
        a_2.mjitMan(3);
        hub.rvB();
        hub.iB(new String[] {"banner_main"}, 1, 1);
        pass(1);
        // After a_2.mjitMan(3), the banner view itself takes the click, whereas the first banner's
        // click went to the child inside it. Each click sends On73:.
        banner().performClick();
        pass(0);
        assertEquals(List.of("On67:", "On73:", "On67:", "On73:"), sent());
    }

    @Test
    public void slotsSwapOnTheRefreshTimer() {
        hub.iB(new String[] {"banner_main"}, 1, 1);
        pass(1);
        BannerRotator rotator = rotator();
        View first = ((ViewGroup) banner()).getChildAt(0);
        assertEquals(0, rotator.shownIndex);
        pass(15);
        assertEquals(1, rotator.shownIndex);
        View second = ((ViewGroup) banner()).getChildAt(0);
        assertNotSame(first, second);
        pass(15);
        assertEquals(0, rotator.shownIndex);
        assertEquals(List.of("On67:", "On67:", "On67:"), sent());
    }

    @Test
    public void failedLoadIsReportedAndRetriedWithBackOff() {
        // This config makes every load fail, each failure reported as On70:, so the slot's retry
        // times can be measured.
        a_2.ma2Data = "{\"units\": {\"1\": [\"banner_main\"]}, \"config\": {\"1\": {\"id\": \"\", \"adnetwork\": \"max\", \"mc\": 0}}}";
        hub.iB(new String[] {"banner_main"}, 1, 1);
        pass(0);
        assertEquals(List.of("On70:"), sent());
        BannerSlot slot = rotator().slots.get(0);
        // Runs start at 0 s, then 2, 4, 8, 16, 32 and 64 s after the previous one, and every 64 s after that.
        int[] starts = {0, 2, 6, 14, 30, 62, 126, 190, 254};
        int at = 0;
        // For each expected start, the loop stops one second early and checks that loadIndex still
        // counts only the earlier runs, then steps one second so the run happens. For example, the
        // fourth run lands at 14 s, which is 6 + 8.
        for (int run = 1; run < starts.length; run++) {
            pass(starts[run] - 1 - at);
            assertEquals("runs before " + starts[run] + " s", run, slot.loadIndex);
            pass(1);
            at = starts[run];
        }
        // Nine runs by 254 s: the gaps stop at 64 s instead of doubling to 128 s.
        assertEquals(starts.length, slot.loadIndex);
    }
}
