/*
 * Checks the helper classes the game calls into: Helpshift support, the privacy web page, Facebook
 * login and share, clipboard, asset copy, storage permission and a URL ping. Each runs after
 * launch has built the player activity. Results are read from UnityPlayer.messages through
 * lastMessage, from Robolectric shadows of dialogs, clipboard, permissions and views, and, for the
 * ping, from a local HTTP server. Dialog-driven paths need idle before click so that the dialog
 * exists, and click idles again afterwards so that the outcome has been sent.
 */
package com.solbevio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.base.UnityCallbackMethodInfo;
import com.facebook.analytics.track.h_2;
import com.helpshift.Helpshift;
import com.solbevio.helpshift.HelpshiftHelper;
import com.solbevio.privacywebtools.UnityActivity;
import com.solbevio.privacywebtools.WebViewTools;
import com.solbevio.puzzlegame.dnmbubble.UnityPlayerActivity;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import strings.StringDecoder;
import util.TaskHandler;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    /**
     * Gives the copy and photo checks a per-test directory that JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Activity activity;

    /**
     * Messages, callback keys and Helpshift's shown list are static, so they are cleared before
     * the activity is built. The activity is then kept for the dialog, clipboard and view checks.
     */
    @Before
    public void launch() {
        UnityPlayer.messages.clear();
        MJSDK.mapCallbackUnity.clear();
        Helpshift.shown.clear();
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        idle();
    }

    /**
     * Drains only the main looper. Work posted to TaskHandler.worker is drained by the test that
     * needs it, as with copyAsset.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Formats the newest message as object.method(argument), so {Game, LoginOk, ""} becomes
     * Game.LoginOk(). It throws if nothing has been sent.
     */
    private String lastMessage() {
        String[] m = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        return m[0] + "." + m[1] + "(" + m[2] + ")";
    }

    /**
     * Maps a callback key to a method on game object Game, as the game does before it calls a
     * helper.
     */
    private void register(int key, String method) {
        MJSDK.mapCallbackUnity.put(key, new UnityCallbackMethodInfo("Game", method));
    }

    /**
     * Presses a button on the newest AlertDialog, then drains the main looper so that the button's
     * result reaches UnityPlayer.messages before the caller asserts.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void helpshiftSessionsReachGameAndConversationCarriesMetadata() {
        HelpshiftHelper.setMainActivity(activity);
        HelpshiftHelper.Init("domain.helpshift.com", "app_id");
        // Init hands Helpshift the application rather than the activity.
        assertSame(activity.getApplication(), Helpshift.application);
        // Indexes 0, 1 and 2 register session began, session ended and notification count. A
        // second subscription to index 0 with Other.Refused follows, yet the first assertion below
        // still sees Support.OnBegan.
        HelpshiftHelper.SubscribeUnityCallBackFunctions(0, "Support", "OnBegan");
        HelpshiftHelper.SubscribeUnityCallBackFunctions(1, "Support", "OnEnded");
        HelpshiftHelper.SubscribeUnityCallBackFunctions(2, "Support", "OnCount");
        HelpshiftHelper.SubscribeUnityCallBackFunctions(0, "Other", "Refused");

        // The event types are hidden: the only type that matches is the hidden value itself.
        Helpshift.listener.onEventOccurred(StringDecoder.decode(""), new HashMap<>());
        assertEquals("Support.OnBegan()", lastMessage());
        HelpshiftHelper.callbackinterfaceforunity.onSessionEnded();
        assertEquals("Support.OnEnded()", lastMessage());
        // The count arrives as the message argument, so 3 shows as OnCount(3).
        HelpshiftHelper.callbackinterfaceforunity.onDidReceiveNotification(3);
        assertEquals("Support.OnCount(3)", lastMessage());

        String[] tags = {"vip"};
        // Keys and values of equal length open a conversation, while the second call, with two
        // keys and one value, adds nothing. ShowFAQs adds the second entry, giving two in all.
        HelpshiftHelper.ShowConversationWithMetadata(new String[] {"level"}, new String[] {"12"}, 1, tags, 1);
        HelpshiftHelper.ShowConversationWithMetadata(new String[] {"level", "coins"}, new String[] {"12"}, 2, tags, 1);
        HelpshiftHelper.ShowFAQs(1);
        assertEquals(2, Helpshift.shown.size());
        assertEquals("conversation", Helpshift.shown.get(0)[0]);
        // The config keys are hidden and equal, so the last one put (the tags) is what remains.
        assertSame(tags, ((Map<?, ?>) Helpshift.shown.get(0)[2]).get(StringDecoder.decode("")));
        assertEquals("faqs", Helpshift.shown.get(1)[0]);
    }

    @Test
    public void privacyPageOpensOnceKeepsLinksAndCloses() {
        // What getActivity's reflection reads from the Unity player once its hidden names are decoded.
        UnityActivity.ins.activity = UnityPlayer.currentActivity;
        // isOpenSate is static, so it is cleared first. The first openPrivacyWeb then opens the
        // page, and the second call right after it adds no second WebView.
        WebViewTools.isOpenSate = false;
        WebViewTools tools = new WebViewTools();
        tools.registCallBackGameObjectName("Privacy");
        tools.openPrivacyWeb("privacy.html", "1", "en", "");
        tools.openPrivacyWeb("privacy.html", "1", "en", "");
        idle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The page is the last child added to the decor view.
        WebView web = (WebView) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(1, countWebViews(decor));
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // A main-frame link to another page makes shouldOverrideUrlLoading return true and starts
        // no activity. The link therefore neither loads in the page nor opens another app.
        WebResourceRequest link = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://example.com/terms"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // closeWebView removes the page from the decor view and clears isOpenSate, so a later open
        // can show the page again.
        tools.closeWebView();
        idle();
        assertEquals(0, countWebViews(decor));
        assertFalse(WebViewTools.isOpenSate);
    }

    /**
     * Counts only direct children of the group, which is where the page is added.
     */
    private static int countWebViews(ViewGroup group) {
        int n = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            n += group.getChildAt(i) instanceof WebView ? 1 : 0;
        }
        return n;
    }

    @Test
    public void facebookLoginAndShareOutcomesReachGame() {
        // Keys 23 to 26, 71 and 72 map the login, share and friends outcomes to Game methods.
        register(23, "LoginOk");
        register(24, "LoginFailed");
        register(25, "ShareOk");
        register(26, "ShareFailed");
        register(71, "Friends");
        register(72, "FriendsFailed");
        h_2 tools = h_2.getInstance();

        // Login shows a dialog: the negative button reports LoginFailed and the positive button
        // reports LoginOk.
        tools.fbLogin();
        idle();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Game.LoginFailed()", lastMessage());
        tools.fbLogin();
        idle();
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Game.LoginOk()", lastMessage());
        // The friends request after login returns an empty data list as JSON text.
        tools.fbGameFriends();
        idle();
        assertEquals("Game.Friends({\"data\":[]})", lastMessage());

        tools.shareLink(activity, "Beat my score", "https://example.com/bubble", "#bubble");
        idle();
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Game.ShareOk()", lastMessage());
        // An empty title and a value that is not a URL fail at once with no dialog, so no idle or
        // click comes before the assertion.
        tools.shareLink(activity, "", "not a link", "");
        assertEquals("Game.ShareFailed()", lastMessage());
    }

    @Test
    public void deviceHelpersCopyAskAndRetry() throws Exception {
        h_2 tools = h_2.getInstance();
        // The text reaches the clipboard on the main looper, hence the idle before the primary
        // clip is read.
        tools.copyText("FRIEND-CODE-7");
        idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FRIEND-CODE-7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        File copy = new File(tmp.getRoot(), "copy.dat");
        // copyAsset works on TaskHandler.worker, so that looper is drained before the copied bytes
        // are compared with the asset read through the activity.
        tools.copyAsset(copy.getPath(), "ma2/test_1_android.dat");
        shadowOf(TaskHandler.worker.getLooper()).idle();
        assertArrayEquals(readAsset("ma2/test_1_android.dat"), Files.readAllBytes(copy.toPath()));

        // Accepting the explanation dialog requests WRITE_EXTERNAL_STORAGE with request code 101.
        tools.askStoragePermission();
        idle();
        click(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        // A photo share that fails offers a retry; the retry shares the same photo once it is there.
        register(25, "ShareOk");
        File photo = new File(tmp.getRoot(), "score.png");
        // score.png does not exist yet, so the share fails and shareRetryKind becomes 2. Once one
        // byte is written, the retry button sets it back to 0, and the next positive button
        // completes the share with ShareOk.
        tools.sharePhoto(activity, "caption", photo.getPath(), "#bubble");
        idle();
        assertEquals(2, tools.shareRetryKind);
        Files.write(photo.toPath(), new byte[] {1});
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, tools.shareRetryKind);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Game.ShareOk()", lastMessage());
    }

    /**
     * Reads the whole asset so that the copy can be compared byte for byte.
     */
    private byte[] readAsset(String name) throws Exception {
        try (java.io.InputStream in = activity.getAssets().open(name)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void urlPingReachesServer() throws Exception {
        CountDownLatch hit = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler replies 204 with no body and counts down the latch. The latch is how the
        // test learns, on its own thread, that the request arrived.
        server.createContext("/ping", exchange -> {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            hit.countDown();
        });
        server.start();
        try {
            h_2.getInstance().pingUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/ping");
            // The request may complete after pingUrl returns, so the test waits up to 10 s for the
            // latch. stop(0) in finally frees the port even when the wait fails.
            assertTrue(hit.await(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }
}
