/*
 * Drives e_2's static calls before any SDK is marked ready, and checks that nothing reaches the
 * event lists recorded by Firebase, AppEventsLogger, Tenjin or ThinkingData until delayedSdkInit
 * runs a PeriodicTask on h_2. After that, the held calls arrive. launch resets the static state
 * before each test: a fresh a_2 instance, cleared readiness flags, ThinkingData ids "main" and
 * "alt", and emptied recorders. nextStartSamplesOnTheStoredConfig calls launch again to act as a
 * second start. The gzip test points e_2 at a local HttpServer through the mj.kds.url property and
 * decompresses each request body.
 */
package com.facebook.analytics.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ads.DefaultAdFileCopier;
import app.sync.PeriodicTask;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solbevio.puzzlegame.dnmbubble.UnityPlayerActivity;
import com.sun.net.httpserver.HttpServer;
import com.tenjin.android.TenjinSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import util.LocalStore;
import util.TaskHandler;

/** The analytics bridge e_2 from the app's start: each SDK's events wait for its init, then go. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * Gives each test its own folder, used as firebase.local.dir by the sampling test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private UnityPlayerActivity activity;

    @Before
    public void launch() throws Exception {
        // A fresh start of the hub (it keeps its state in statics): tjAIiEe waits for its ad gate.
        a_2.sInstance = new a_2();
        DefaultAdFileCopier.instance.started = false;
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        idle(1);
        // No SDK is ready before the delayed SDK init.
        e_2.setIsFIES(false);
        e_2.setIsTjIS(false);
        e_2.setAaKIit(false);
        f_2.getInstance().firebaseInitialized = false;
        // tg("main") and tg("alt") look up these two ids; the tests assert which of the two
        // instances gets each call.
        e_2.setTgMAId("main");
        e_2.setTgRAId("alt");
        e_2.getInstance().tgSampleState = -1;
        e_2.getInstance().tgEventWhitelist = new ArrayList<>();
        // Besides clearing the recorded events, user_delete and logout leave user properties and
        // accountId empty, which the login assertions rely on.
        fa().events.clear();
        fa().params.clear();
        fa().userProperties.clear();
        AppEventsLogger.events.clear();
        AppEventsLogger.purchases.clear();
        tenjin().events.clear();
        for (String id : new String[] {"main", "alt"}) {
            tg(id).events.clear();
            tg(id).user_delete();
            tg(id).logout();
        }
    }

    private FirebaseAnalytics fa() {
        return FirebaseAnalytics.getInstance(activity);
    }

    private TenjinSDK tenjin() {
        // Keyed by e_2's getTjAK, so the test reads the instance that e_2's Tenjin calls record
        // to.
        return TenjinSDK.getInstance(activity, e_2.getInstance().getTjAK());
    }

    private ThinkingAnalyticsSDK tg(String id) {
        return ThinkingAnalyticsSDK.sharedInstance(activity, id);
    }

    /**
     * Each round drains the worker looper, then gives the main looper two seconds of clock.
     */
    private static void idle(int rounds) {
        for (int i = 0; i < rounds; i++) {
            shadowOf(TaskHandler.worker.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    /** What SdkWatchdogThread posts once its delay is over. */
    private void delayedSdkInit() throws InterruptedException {
        // Runs the task on this thread, then polls up to 100 times 20 ms for getIsTIS, since the
        // flag may be set after run returns; idle(2) then delivers the held calls.
        new PeriodicTask(h_2.getInstance()).run();
        for (int i = 0; i < 100 && !e_2.getIsTIS(); i++) {
            Thread.sleep(20);
        }
        idle(2);
    }

    @Test
    public void firebaseEventsWaitForFirebaseThenGo() throws Exception {
        e_2.fiE("level_up", "{\"n\":3}");
        e_2.fiE("", "{}");
        e_2.fiSUP("tier", "gold");
        // Two identical fiEBt calls become one "win" event with count "2" and m "1", but only
        // after three more minutes of main-looper time.
        e_2.fiEBt("win", "{\"m\":1}");
        e_2.fiEBt("win", "{\"m\":1}");
        idle(2);
        assertTrue(fa().events.isEmpty());

        delayedSdkInit();
        assertEquals(Arrays.asList("level_up"), fa().events);
        assertEquals("3", fa().params.get(0).getString("n"));
        assertEquals("gold", fa().userProperties.get("tier"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        idle(2);
        assertEquals(Arrays.asList("level_up", "win"), fa().events);
        assertEquals("2", fa().params.get(1).getString("count"));
        assertEquals("1", fa().params.get(1).getString("m"));
    }

    @Test
    public void thinkingDataEventsUserPropertiesAndLogin() throws Exception {
        // With the store not ready the login event is held, not sent. After ready it arrives
        // behind "plain", so main ends with [plain, gga_first_login].
        LocalStore.getInstance().ready = false;
        e_2.TGEwNN("gga_first_login", "");
        idle(2);
        assertTrue(tg("main").events.isEmpty());

        LocalStore.getInstance().ready = true;
        // Goes to the alt instance, gains platform "android", and raises the ad_show user property
        // to 1.
        e_2.TGAdE("ad_show", "{\"pl\":\"home\"}");
        e_2.TGER("plain", "");
        e_2.setTGUP("{\"lv\":2}");
        // Sets the account id "acc" on both instances.
        e_2.getInstance().lgiMjTG("acc");
        idle(2);
        JSONObject ad = tg("alt").events.get(0);
        assertEquals("ad_show", ad.getString("event"));
        assertEquals("home", ad.getJSONObject("properties").getString("pl"));
        assertEquals("android", ad.getJSONObject("properties").getString("platform"));
        assertEquals(1, tg("alt").userProperties.getInt("ad_show"));
        assertEquals(2, tg("main").events.size());
        assertEquals("plain", tg("main").events.get(0).getString("event"));
        JSONObject login = tg("main").events.get(1);
        assertEquals("gga_first_login", login.getString("event"));
        assertFalse(login.getJSONObject("properties").getBoolean("tga_if_frtrack"));
        assertEquals(2, tg("main").userProperties.getInt("lv"));
        assertEquals("acc", tg("main").accountId);
        assertEquals("acc", tg("alt").accountId);

        // An empty string removes lv from main's user properties; logout resets alt's accountId to
        // "".
        e_2.setTGUP("");
        e_2.getInstance().lgoMjTG();
        idle(1);
        assertFalse(tg("main").userProperties.has("lv"));
        assertEquals("", tg("alt").accountId);
    }

    @Test
    public void facebookAndTenjinWaitForTheirInit() throws Exception {
        // The map sends "win" as fb_win. "unmapped" and the empty fE name produce nothing, so only
        // fb_open and fb_win are logged, plus one purchase recorded as "0.99 USD".
        f_2.sFisLGC("{\"fb_event_map\":\"{\\\"win\\\":\\\"fb_win\\\"}\"}");
        e_2.fE("fb_open");
        e_2.fE("");
        e_2.fLP(0.99, "INVALID");
        e_2.getInstance().sfbSpE("win");
        e_2.getInstance().sfbSpE("unmapped");
        e_2.tjE("tj_open");
        e_2.tjEWV("level", 3);
        e_2.tjPE("gems", "USD", 1, 0.99, "token", "sig");
        e_2.tjAIiEe("{\"revenue\":0.01}");
        idle(2);
        assertTrue(AppEventsLogger.events.isEmpty());
        assertTrue(tenjin().events.isEmpty());

        delayedSdkInit();
        assertEquals(Arrays.asList("fb_open", "fb_win"), AppEventsLogger.events);
        assertEquals(Arrays.asList("0.99 USD"), AppEventsLogger.purchases);
        assertEquals(Arrays.asList("tj_open", "level=3", "purchase:gems 1 0.99 USD",
                "ad_impression:{\"revenue\":0.01}"), tenjin().events);
    }

    @Test
    public void gzipEventsWaitForTheKitThenReachTheServer() throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        // Port 0 takes any free port. The handler gunzips each body and records it as "path body".
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = new GZIPInputStream(exchange.getRequestBody())) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                received.add(exchange.getRequestURI().getPath() + " " + out.toString(StandardCharsets.UTF_8));
            }
            // A length of -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // Points e_2's uploads at this server; the finally block clears the property and stops the
        // server.
        System.setProperty("mj.kds.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            e_2.setMjApId("app");
            // The c:1 set here shows up in the later level event's properties. With the
            // empty-named AoDE dropped, exactly three requests are expected.
            e_2.AoDPEPr("{\"c\":1}");
            e_2.AoDE("level", "{\"x\":2}");
            e_2.AoDE("", "{\"x\":2}");
            e_2.AoDAHE("ad_show", "");
            e_2.AoDUPr("{\"u\":3}");
            idle(2);
            delayedSdkInit();
            // Uploads run on another thread, so this polls up to 100 times 50 ms for the three
            // requests.
            for (int i = 0; i < 100 && received.size() < 3; i++) {
                Thread.sleep(50);
            }
            assertEquals(3, received.size());
            JSONObject level = record(received, "/mj-kds-1-gzip", "track");
            assertEquals("level", level.getString("event"));
            assertEquals(1, level.getJSONObject("properties").getInt("c"));
            assertEquals(2, level.getJSONObject("properties").getInt("x"));
            // The event from AoDAHE goes to the ads path rather than the main one.
            assertEquals("ad_show", record(received, "/mj-kds-ads-gzip", "track").getString("event"));
            assertEquals(3, record(received, "/mj-kds-1-gzip", "user_set").getJSONObject("properties").getInt("u"));
        } finally {
            System.clearProperty("mj.kds.url");
            server.stop(0);
        }
    }

    /**
     * Splits each record at its first space, matches both the path and the JSON "type", and fails
     * with the full received list if no record matches.
     */
    private static JSONObject record(List<String> received, String path, String type) throws Exception {
        for (String r : received) {
            JSONObject json = new JSONObject(r.substring(r.indexOf(' ') + 1));
            if (r.startsWith(path + " ") && type.equals(json.getString("type"))) {
                return json;
            }
        }
        throw new AssertionError(path + " " + type + " not in " + received);
    }

    @Test
    public void storedAggregatesAreSummedFlushedAndReplayedByDay() throws Exception {
        // 1.5 plus 2 is summed to 3.5 and stored as a Float; the malformed entry is ignored.
        e_2.aTaRP("agg", "{\"gold\":1.5}");
        e_2.aTaRP("agg", "{\"gold\":2}");
        e_2.aTaRP("agg", "not json");
        idle(1);
        assertEquals(3.5f, (Float) LocalStore.getInstance().getAll("agg").get("gold"), 0.001f);
        // Flushing sets gold 3.5 as a user property on alt and empties the stored group.
        e_2.sdATaRp("agg");
        idle(1);
        assertEquals(3.5, tg("alt").userProperties.getDouble("gold"), 0.001);
        assertTrue(LocalStore.getInstance().getAll("agg").isEmpty());

        // Given the later key, sRBEs replays only the earlier day as one event on alt and removes
        // it, leaving only the passed key in the store.
        LocalStore.getInstance().putString("days", "2024-01-02", "{\"a\":{\"k\":1}}");
        LocalStore.getInstance().putString("days", "2024-01-03", "{\"b\":{\"k\":2}}");
        e_2.sRBEs("days", "ad_day", "2024-01-03");
        idle(2);
        assertEquals(1, tg("alt").events.size());
        JSONObject replayed = tg("alt").events.get(0);
        assertEquals(1, replayed.getJSONObject("properties").getInt("k"));
        // clear() zeroes every field, so the expected time is local midnight of the replayed day.
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(2024, Calendar.JANUARY, 2);
        assertEquals(day.getTimeInMillis(), replayed.getLong("time"));
        assertEquals(Collections.singleton("2024-01-03"), LocalStore.getInstance().getAll("days").keySet());
    }

    /**
     * A first start sends TG events at once; the delayed init keeps the config in the store, and
     * the next start samples on it: sampled out, only the listed event goes.
     */
    @Test
    public void nextStartSamplesOnTheStoredConfig() throws Exception {
        File cloud = tmp.newFolder("cloud");
        // Tells the app to read its cloud config from this folder; the file sets the sample rate
        // to "0" and lists "keep" as an event that is never filtered.
        System.setProperty("firebase.local.dir", cloud.getPath());
        File cfg = new File(cloud, "firestore/config/cfg_android.json");
        cfg.getParentFile().mkdirs();
        Files.write(cfg.toPath(), "{\"tga_sample_rate\":\"0\",\"tga_nofilter_events\":\"keep\"}".getBytes(StandardCharsets.UTF_8));
        try {
            // On a first start no config is stored yet, so the event is sent at once.
            e_2.TGEwNN("gga_first_login", "");
            idle(1);
            assertEquals("gga_first_login", tg("main").events.get(0).getString("event"));
            assertFalse(tg("main").events.get(0).getJSONObject("properties").getBoolean("tga_if_frtrack"));

            delayedSdkInit();
            // Polls until the delayed init has written the config into the firebase_config
            // preferences.
            for (int i = 0; i < 100 && stored("tga_nofilter_events").isEmpty(); i++) {
                Thread.sleep(20);
                idle(1);
            }
            assertEquals("0", stored("tga_sample_rate"));

            // A second launch in the same test acts as the next start and samples on the stored
            // config.
            launch();
            // At a rate of "0", "dropped" and the user property are held back, so only the listed
            // "keep" event is sent.
            e_2.TGEwNN("dropped", "{}");
            e_2.TGEwNN("keep", "{}");
            e_2.setTGUP("{\"lv\":1}");
            idle(1);
            assertEquals(1, tg("main").events.size());
            assertEquals("keep", tg("main").events.get(0).getString("event"));
            assertFalse(tg("main").userProperties.has("lv"));
        } finally {
            System.clearProperty("firebase.local.dir");
        }
    }

    /**
     * Returns "" for an absent key; that is the value the wait loop above checks for.
     */
    private String stored(String key) {
        return activity.getSharedPreferences("firebase_config", 0).getString(key, "");
    }
}
