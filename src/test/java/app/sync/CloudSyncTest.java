/*
 * Starts UnityPlayerActivity with a temporary folder given as firebase.local.dir, which holds the
 * auth, firestore and storage files the tests write. The tests then check save-file upload and
 * download, config and user documents, infobox news, crash-log upload, the aaa.dat and eee.dat
 * downloads, and network time. The SDK works on background threads, so the tests poll with waitFor
 * or wait a fixed time with settle, draining the main looper between sleeps so posted callbacks
 * reach UnityPlayer.messages. Callback keys 55 to 64 map to methods cb55 to cb64, so
 * received("cbN") lists what callback N sent.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.base.UnityCallbackMethodInfo;
import com.facebook.analytics.track.a_2;
import com.facebook.analytics.track.c_2;
import com.facebook.analytics.track.f_2;
import com.facebook.analytics.track.h_2;
import com.solbevio.puzzlegame.dnmbubble.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import util.LocalStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Cloud sync from the app's start: save files, Firestore documents, crash upload, net time. */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File cloud;
    private String app;

    @Before
    public void launch() throws Exception {
        // Each test gets its own cloud folder, set before the activity starts.
        cloud = tmp.newFolder("cloud");
        System.setProperty("firebase.local.dir", cloud.getPath());
        UnityPlayer.messages.clear();
        MJSDK.mapCallbackUnity.clear();
        f_2.sFisLUD("");
        for (int key = 55; key <= 64; key++) {
            MJSDK.mapCallbackUnity.put(key, new UnityCallbackMethodInfo("Game", "cb" + key));
        }
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // The package name with dots turned into underscores, the form the storage paths below
        // use; a.b becomes a_b.
        app = c_2.gPN().replace('.', '_');
    }

    @After
    public void clearSettings() {
        // Cleared so a folder or time-server setting does not carry into later tests in the same
        // JVM.
        System.clearProperty("firebase.local.dir");
        System.clearProperty("mj.nettime.urls");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds. On timeout it returns quietly and the
        // test's own assertion fails instead.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A fixed wait of about 200 ms, for checks where the expected outcome is that nothing changes.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String md5(String text) throws Exception {
        // BigInteger with sign 1 reads the digest as positive, and %032x pads leading zeros, so
        // the result is always 32 hex digits.
        return String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    private static List<String> received(String method) {
        List<String> out = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                if (m[1].equals(method)) out.add(m[2]);
            }
        }
        return out;
    }

    private static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void saveFileUploadsWithVersionAndDownloadsBack() throws Exception {
        // The uid written here becomes the user folder in the storage paths, as files/u1 shows.
        write(new File(cloud, "auth/uid"), "u1");
        f_2 m = f_2.getInstance();
        m.iFi();
        waitFor(() -> f_2.isSignedIn(m));
        File save = new File(tmp.getRoot(), "save.dat");
        write(save, "level 7");
        File remote = new File(cloud, "storage/" + app + "/files/u1/save.dat");

        m.uploadGameFile(save.getPath(), "{\"level\":\"7\"}");
        // The stored u1_version turning non-zero marks the end of the upload. The first upload is
        // version 1, written both to the metadata file and to the preference.
        waitFor(() -> c_2.getSPL("firebase_storage", "u1_version") != 0);
        assertEquals("level 7", read(remote));
        JSONObject meta = new JSONObject(read(new File(remote.getPath() + ".metadata.json")));
        assertEquals("1", meta.getString("version"));
        assertEquals("7", meta.getString("level"));
        assertEquals(1L, c_2.getSPL("firebase_storage", "u1_version"));

        // another device uploaded version 5: the game is told a download is needed, then gets it
        write(new File(remote.getPath() + ".metadata.json"), "{\"version\":\"5\"}");
        write(remote, "level 9");
        m.fiStINDF(save.getPath());
        waitFor(() -> !received("cb61").isEmpty());
        // cb61 gets 1 here, since the cloud version 5 is above the stored 1.
        assertEquals("1", received("cb61").get(0));
        m.downloadGameFile(save.getPath());
        waitFor(() -> !received("cb57").isEmpty());
        assertEquals("level 9", read(save));
        // The download adopts the cloud version as the local one, so a later check compares
        // against 5.
        assertEquals(5L, c_2.getSPL("firebase_storage", "u1_version"));

        // no cloud copy of this file: the game hears the failure
        m.downloadGameFile(new File(tmp.getRoot(), "other.dat").getPath());
        waitFor(() -> !received("cb58").isEmpty());
        assertEquals("0", received("cb58").get(0));
        // a missing local file uploads nothing
        m.uploadGameFile(new File(tmp.getRoot(), "missing.dat").getPath(), "");
        // A missing local file produces nothing to wait for, so a fixed 200 ms passes before
        // checking that no object was written.
        Thread.sleep(200);
        assertFalse(new File(cloud, "storage/" + app + "/files/u1/missing.dat").exists());
    }

    @Test
    public void firestoreDocumentsAreApplied() throws Exception {
        write(new File(cloud, "auth/uid"), "u2");
        // Config documents under firestore/config and the user document under
        // firestore/users/<uid> are read after sign-in.
        write(new File(cloud, "firestore/config/cfg_android.json"), "{\"kds_open_android\":\"ALL\"}");
        write(new File(cloud, "firestore/config/bundle_android.json"), "{\"v\":2}");
        write(new File(cloud, "firestore/users/u2.json"), "{\"coins\":30}");
        f_2.getInstance().iFi();
        waitFor(() -> !received("cb59").isEmpty());
        // Settling after the first cb59 gives any second delivery time to appear, which the size
        // check would then catch.
        settle();
        assertEquals("ALL", f_2.getFiCS("kds_open_android"));
        assertEquals(1, received("cb59").size());
        assertEquals(30, new JSONObject(received("cb59").get(0)).getInt("coins"));
    }

    @Test
    public void newerInfoboxReachesTheGame() throws Exception {
        write(new File(cloud, "auth/uid"), "u4");
        write(new File(cloud, "firestore/infobox/news.json"), "{\"ver\":3,\"text\":\"hi\"}");
        // The game asks with version 2 while the stored document is version 3, so cb62 gets 1 and
        // cb63 gets the document.
        f_2.getInstance().fisGtIb("news", "2");
        waitFor(() -> !received("cb63").isEmpty());
        assertEquals(List.of("1"), received("cb62"));
        assertEquals("hi", new JSONObject(received("cb63").get(0)).getString("text"));
    }

    @Test
    public void aMissingUserDocumentSendsNoGameData() throws Exception {
        write(new File(cloud, "auth/uid"), "u3");
        f_2.getInstance().iFi();
        waitFor(() -> f_2.isSignedIn(f_2.getInstance()));
        // A missing user document leaves nothing to wait for, so the test sleeps briefly and
        // drains once before checking that cb59 stayed empty.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(received("cb59").isEmpty());
    }

    @Test
    public void crashFileIsUploadedUnderTheNetDate() throws Exception {
        File crash = new File(tmp.getRoot(), "crash1.log");
        write(crash, "boom");
        // netTime is set by hand so the year, month and day folders of the upload path are known
        // in advance, without zero padding.
        h_2.getInstance().netTime = 1709640000L; // 2024-03-05 12:00 UTC
        f_2.ulFiEF(crash.getPath());
        File dir = new File(cloud, "storage/" + app + "/exception/android");
        // The upload thread makes the folders before it writes the file: wait for the whole file.
        waitFor(() -> dir.isDirectory() && dir.list().length > 0 && new File(dir, dir.list()[0] + "/2024/3/5/crash1.log").length() == 4);
        // The folder under exception/android is named by a version the test does not set, so the
        // test reads the first entry.
        String version = dir.list()[0];
        assertEquals("boom", read(new File(dir, version + "/2024/3/5/crash1.log")));

        f_2.ulFiEF(new File(tmp.getRoot(), "none.log").getPath());
        Thread.sleep(200);
        assertFalse(new File(dir, version + "/2024/3/5/none.log").exists());
    }

    /** A local server on 127.0.0.1 that answers every request with the given Date header. */
    static ServerSocket dateServer(String date) throws Exception {
        // Port 0 picks a free port, and binding to the loopback interface keeps the server local.
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            // Each connection is read once, answered with 204 and the Date header, then closed.
            // Closing the server makes accept throw, which ends the loop.
            while (!server.isClosed()) {
                try (Socket s = server.accept()) {
                    s.getInputStream().read(new byte[4096]);
                    s.getOutputStream().write(("HTTP/1.1 204 No Content\r\nDate: " + date + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                } catch (Exception e) {
                    // closed
                }
            }
        });
        t.setDaemon(true);
        t.start();
        return server;
    }

    /**
     * Writes an object and its .metadata.json sidecar, the pair the download code reads for ver
     * and md5.
     */
    private void storageObject(String path, String content, String metaJson) throws Exception {
        File f = new File(cloud, "storage/" + path);
        write(f, content);
        write(new File(f.getPath() + ".metadata.json"), metaJson);
    }

    @Test
    public void newerAaaDatIsDownloadedMovedAndReloaded() throws Exception {
        String path = "aaa/" + app + "__android/aaa.dat";
        // The metadata carries ver and the md5 of the content; as the v4 case shows, a newer file
        // whose hash does not match is not kept.
        storageObject(path, "config v3", "{\"ver\":\"3\",\"md5\":\"" + md5("config v3") + "\"}");
        f_2.getInstance().iFi();
        File local = new File(f_2.fiStDdRtDy() + "aaa.dat");
        waitFor(() -> "config v3".equals(a_2.aaaData));
        assertEquals("config v3", read(local));
        // No aaa.dat.tmp remains once the downloaded file is in place.
        assertFalse(new File(local.getPath() + ".tmp").exists());
        assertEquals(3, LocalStore.settings().getInt("firebase_storage", "aaa_ver", 0));

        // the same version again downloads nothing; a newer one whose md5 does not match is dropped
        storageObject(path, "config v3 changed", "{\"ver\":\"3\"}");
        // A ver of 3 is not above the stored 3, so nothing downloads even though the content
        // changed.
        ConfigSyncManager.INSTANCE.scheduleConfigDownload();
        storageObject(path, "config v4", "{\"ver\":\"4\",\"md5\":\"0123\"}");
        ConfigSyncManager.INSTANCE.scheduleConfigDownload();
        settle();
        assertEquals("config v3", read(local));
        assertEquals(3, LocalStore.settings().getInt("firebase_storage", "aaa_ver", 0));

        // a version that is not a number downloads nothing, and a later check still runs
        storageObject(path, "config x", "{\"ver\":\"x\"}");
        // A non-numeric ver is rejected; the v5 check that follows shows the failure does not
        // block later checks.
        ConfigSyncManager.INSTANCE.scheduleConfigDownload();
        settle();
        assertEquals("config v3", read(local));
        storageObject(path, "config v5", "{\"ver\":\"5\",\"md5\":\"" + md5("config v5") + "\"}");
        ConfigSyncManager.INSTANCE.scheduleConfigDownload();
        waitFor(() -> "config v5".equals(a_2.aaaData));
        assertEquals(5, LocalStore.settings().getInt("firebase_storage", "aaa_ver", 0));
    }

    @Test
    public void eeeDatIsDownloadedForTheNetworkCountryThenRestoredFromItsCache() throws Exception {
        // The network country is set in lower case: the remote folder uses us, while local file
        // names and keys use US.
        shadowOf((TelephonyManager) MJSDK.currentActivity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("us");
        storageObject("eee/" + app + "__android/us/eee.dat", "eee us", "{\"ver\":\"2\"}");
        f_2.getInstance().iFi();
        waitFor(() -> "eee us".equals(a_2.eeeData));
        String dir = f_2.fiStDdRtDy();
        // Each download is also cached per country as eee_<CODE>.dat, with its version stored
        // under eee_ct_v_<CODE>.
        assertEquals("eee us", read(new File(dir + "eee_US.dat")));
        assertEquals(2, LocalStore.getInstance().getInt("firebase_storage", "eee_ct_v_US", 0));

        // eee.dat came from another country: the cached copy is put back without a download
        write(new File(dir + "eee.dat"), "eee fr");
        // eee_dat_ct records which country the current eee.dat came from. FR does not match US, so
        // the cached US copy is put back.
        LocalStore.getInstance().putString("firebase_storage", "eee_dat_ct", "FR");
        FileSyncManager.INSTANCE.downloadForPlatform("US");
        settle();
        assertEquals("eee us", read(new File(dir + "eee.dat")));
        assertEquals("US", LocalStore.getInstance().getString("firebase_storage", "eee_dat_ct", ""));

        // no file for this country, or one whose version is not a number: the failure is reported to the hub
        assertTrue(eeeUpdateReports("DE", "read meta data failed"));
        // A ver of x cannot be parsed, so this case reports bad ver rather than the
        // missing-metadata failure.
        storageObject("eee/" + app + "__android/de/eee.dat", "eee de", "{\"ver\":\"x\"}");
        assertTrue(eeeUpdateReports("DE", "bad ver"));
    }

    private static boolean eeeUpdateReports(String platform, String failure) throws InterruptedException {
        // The log is cleared first so only this call's messages are searched.
        ShadowLog.clear();
        FileSyncManager.INSTANCE.downloadForPlatform(platform);
        settle();
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            reported |= item.msg.contains("eee.dat update failed:" + failure);
        }
        return reported;
    }

    @Test
    public void netTimeComesFromTheDateHeaderAndKeepsRunning() throws Exception {
        try (ServerSocket server = dateServer("Tue, 05 Mar 2024 12:00:00 GMT")) {
            System.setProperty("mj.nettime.urls", "http://127.0.0.1:" + server.getLocalPort() + "/");
            h_2 h = h_2.getInstance();
            // Resets the shared h_2 instance so values left by another test cannot satisfy the
            // waits below.
            h.stopped = false;
            h.runningNetTime = 0;
            h.netTime = 0;
            Robolectric.buildActivity(UnityPlayerActivity.class).setup();
            new PeriodicTask(h).run(); // what SdkWatchdogThread posts once its delay is over
            // The time from the Date header is reported by both getFTS and getNtUTS.
            waitFor(() -> c_2.getFTS() != 0);
            assertEquals(1709640000L, c_2.getFTS());
            waitFor(() -> h_2.getNtUTS() != 0);
            assertEquals(1709640000L, h_2.getNtUTS());
            // After 1.5 s the running time must be past the header time by less than ten seconds,
            // which shows it advances from the header value instead of staying fixed.
            Thread.sleep(1500);
            assertTrue(h_2.getRNtUTS() > 1709640000L && h_2.getRNtUTS() < 1709640010L);
            // Set back to stopped before the try block closes the server.
            h.stopped = true;
        }
    }
}
