package com.facebook.analytics.track;

import android.content.Context;

import com.calratec.sdk.base.CallBackInterfaceForUnity;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import org.json.JSONObject;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.sync.BundleConfigListener;
import app.sync.CheckedSaveTaskListener;
import app.sync.ConfigSyncManager;
import app.sync.CrashUploadThread;
import app.sync.DownloadFailureListener;
import app.sync.DownloadSuccessListener;
import app.sync.FileSyncManager;
import app.sync.GameFileUploader;
import app.sync.ManagerCompleteListener;
import app.sync.ManagerCompleteNestedListener;
import app.sync.ManagerRetryCompleteListener;
import app.sync.NoOpFailureListener;
import app.sync.RetryTaskListener;
import app.sync.SnapshotSuccessListener;
import app.sync.StoreCheckCompleteListener;
import app.sync.StoreLoadCompleteListener;
import app.sync.StoreRetryCompleteListener;
import app.sync.SyncTaskListener;
import app.sync.TaskResultListener;
import callback.ConfigListener;
import callback.DownloadListener;
import json.AdRequestParams;
import util.LocalStore;
import util.StringUtil;

/** The cloud-sync manager: Firebase state, remote config and the local download folder. */
public class f_2 {
    private static final f_2 sInstance = new f_2();

    /** The local store's file of the remote config: the fields the last config load received. */
    private static final String CONFIG_FILE = "firebase_config";
    public boolean firebaseInitialized;

    public static f_2 getInstance() {
        return sInstance;
    }

    /** The local download folder, ending with a separator. */
    public static String fiStDdRtDy() {
        Context ctx = MJSDK.currentActivity;
        File dir = ctx == null ? new File(System.getProperty("java.io.tmpdir")) : ctx.getFilesDir();
        return dir.getAbsolutePath() + File.separator;
    }

    /** A remote config value; empty when none was received. */
    public static String getFiCS(String key) {
        return LocalStore.getInstance().getString(CONFIG_FILE, key, "");
    }

    public boolean getFiIS() {
        return firebaseInitialized;
    }

    // ---- Cloud sync: sign-in, Storage files, Firestore documents (results go to the game) ----

    private final FirebaseAuth auth = FirebaseAuth.getInstance();
    /** The cloud save's version, as read from its metadata. */
    public long cloudSaveVersion;
    private static String fisBundle = "";
    private static String fisUserData = "";

    /** Initialises Firebase: signs in, loads the user and config documents, checks aaa.dat and eee.dat. */
    public void iFi() {
        firebaseInitialized = true;
        auth.signInAnonymously().addOnCompleteListener(new StoreLoadCompleteListener(this, "users"))
                .addOnCompleteListener(new TaskResultListener(this, "config", 1));
        ConfigSyncManager.INSTANCE.scheduleConfigDownload();
        FileSyncManager.INSTANCE.scheduleCheck();
    }

    /** Signed in. */
    public static boolean isSignedIn(f_2 m) {
        return m.auth.getUid() != null;
    }

    /** The sign-in, whose signInAnonymously() signs in again. */
    public static FirebaseAuth getAuth(f_2 m) {
        return m.auth;
    }

    /** The signed-in user's id; empty before sign-in. */
    public static String userId(f_2 m) {
        String uid = m.auth.getUid();
        return uid == null ? "" : uid;
    }

    /** Key prefix of the stored save version. */
    public String versionKeyPrefix() {
        return userId(this) + "_";
    }

    /** Remote folder of this app's files: the package name with underscores. */
    private static String gameDir() {
        return c_2.gPN().replace('.', '_');
    }

    /** A save file in Storage, where GameFileUploader puts it. */
    private static StorageReference saveFile(f_2 m, String name) {
        return FirebaseStorage.getInstance().getReference().child(gameDir() + "/files/" + userId(m) + "/" + name);
    }

    private static CallBackInterfaceForUnity game() {
        return MJSDK.callbackUnity;
    }

    /** Reads a Storage file's custom metadata. */
    public void fiStRSMd(String path, ConfigListener listener) {
        FirebaseStorage.getInstance().getReference().child(path).getMetadata().addOnSuccessListener(md -> {
            AdRequestParams params = new AdRequestParams();
            for (String key : md.getCustomMetadataKeys()) {
                params.put(md.getCustomMetadata(key), key);
            }
            listener.onConfigReceived(true, params);
        }).addOnFailureListener(e -> listener.onConfigReceived(false, null));
    }

    /** Downloads a Storage file to a local path; a given md5 must match the downloaded bytes. */
    public void fiStDdFe(String path, String localPath, String md5, DownloadListener listener) {
        FirebaseStorage.getInstance().getReference().child(path).getFile(new File(localPath))
                .addOnSuccessListener(s -> listener.onDownloadFinished(localPath, StringUtil.isEmpty(md5) || md5.equalsIgnoreCase(md5Of(localPath))))
                .addOnFailureListener(e -> listener.onDownloadFinished(localPath, false));
    }

    private static String md5Of(String path) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(new File(path).toPath()));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    /** Uploads the game's save file with its metadata (JSON); its version is one past the stored and the cloud's. */
    public void uploadGameFile(String path, String metadataJson) {
        long stored = c_2.getSPL("firebase_storage", versionKeyPrefix() + "version");
        new GameFileUploader(this, metadataJson, path, gameDir(), true, stored, cloudSaveVersion).start();
    }

    /** Brings the cloud save back into path; the game hears success (57) or failure (58). */
    public void downloadGameFile(String path) {
        StorageReference ref = saveFile(this, new File(path).getName());
        ref.getMetadata().addOnSuccessListener(md -> ref.getFile(new File(path))
                        .addOnSuccessListener(new DownloadSuccessListener(this, parseLong(md.getCustomMetadata("version"))))
                        .addOnFailureListener(new DownloadFailureListener(this)))
                .addOnFailureListener(new DownloadFailureListener(this));
    }

    /** Whether the cloud save is newer than the stored one: the game hears 1, 0, or 2 on failure (61). */
    public void fiStINDF(String path) {
        String local = String.valueOf(c_2.getSPL("firebase_storage", versionKeyPrefix() + "version"));
        auth.signInAnonymously().addOnCompleteListener(new RetryTaskListener(this, new File(path).getName(), local));
    }

    /** The save was downloaded: its version becomes the stored one, and the game hears it. */
    public static void onSaveDownloaded() {
        c_2.setSPL("firebase_storage", sInstance.versionKeyPrefix() + "version", sInstance.cloudSaveVersion);
        if (game() != null) game().onFirebaseDownloadFileSuccessListener();
    }

    /** The save download failed. */
    public static void onSaveDownloadFailed(int status) {
        if (game() != null) game().onFirebaseDownloadFileFailedListener(status);
    }

    /** Compares the cloud save's version with the local one. */
    public static void compareSaveVersion(f_2 m, String name, String localVersion) {
        saveFile(m, name).getMetadata().addOnSuccessListener(md -> {
            m.cloudSaveVersion = parseLong(md.getCustomMetadata("version"));
            reportNeedDownload(m, m.cloudSaveVersion > parseLong(localVersion) ? 1 : 0);
        }).addOnFailureListener(e -> reportNeedDownload(m, 2));
    }

    public static void reportNeedDownload(f_2 m, int status) {
        if (game() != null) game().onFirebaseIsNeedDownloadFileListener(status);
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Crash file upload under the app's folder. */
    public static void ulFiEF(String path) {
        new CrashUploadThread(path, gameDir()).start();
    }

    /** Reads the user's document of a collection. */
    public static void readUserDocument(f_2 m, String collection) {
        userDoc(m, collection).get()
                .addOnSuccessListener(new SnapshotSuccessListener()).addOnFailureListener(e -> onUserDocumentFailed(m, 0));
    }

    /** The user's document could not be read. */
    public static void onUserDocumentFailed(f_2 m, int status) {
        if (game() != null) game().onFirebaseGetGameDataFailedListener(status);
    }

    /** The bundle_android document. */
    public static void sFisLB(String json) {
        fisBundle = json;
    }

    /** The cfg_android document: its fields are the remote config getFiCS reads. */
    public static void sFisLGC(String json) {
        for (Map.Entry<String, Object> field : fields(json.isEmpty() ? "{}" : json).entrySet()) {
            LocalStore.getInstance().putString(CONFIG_FILE, field.getKey(), String.valueOf(field.getValue()));
        }
    }

    /** The user's document. */
    public static void sFisLUD(String json) {
        fisUserData = json;
    }

    /** The documents were loaded: the user's data goes to the game (59), once per read. */
    public static void fisLUUI() {
        LogUtil.logDebug("firestore loaded, bundle " + fisBundle);
        String data = fisUserData;
        fisUserData = "";
        if (!data.isEmpty() && game() != null) game().onFirebaseGetGameDataSuccessListener(data);
    }

    // Firestore steps run by the sign-in listeners once the user is signed in (isSignedIn(m)).

    /** The Firestore instance the listeners hand back to loadAfterSignIn(mode, ...). */
    public static FirebaseFirestore firestore(f_2 m) {
        return FirebaseFirestore.getInstance();
    }

    /** Reloads after sign-in: mode 1 the config documents of a collection, else the user's document. */
    public static void loadAfterSignIn(int mode, f_2 m, String collection, FirebaseFirestore db) {
        if (mode == 1) {
            db.collection(collection).get().addOnSuccessListener(new BundleConfigListener()).addOnFailureListener(new NoOpFailureListener());
        } else {
            readUserDocument(m, collection);
        }
    }

    private static DocumentReference userDoc(f_2 m, String collection) {
        return FirebaseFirestore.getInstance().collection(collection).document(userId(m));
    }

    private static Map<String, Object> fields(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject o = new JSONObject(json);
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, o.get(key));
            }
        } catch (Exception e) {
            LogUtil.logError("json fields: " + e.getMessage());
        }
        return map;
    }

    /** The game's score on a board; then the game hears the board's best (55), or the score back (56). */
    public void fisUpS(String board, String score) {
        auth.signInAnonymously().addOnCompleteListener(new StoreCheckCompleteListener(this, board, score));
    }

    public static void saveScore(f_2 m, String board, String score) {
        Map<String, Object> row = new HashMap<>();
        row.put("score", parseLong(score));
        row.put("name", userId(m));
        userDoc(m, board).set(row).addOnSuccessListener(r -> readBestScore(m, board)).addOnFailureListener(e -> onScoresFailed(m, score));
    }

    public static void onScoresFailed(f_2 m, String status) {
        if (game() != null) game().onFirebaseGetScoresFailedListener(status);
    }

    /** The board's best score and its player (55); "" on failure (56). */
    public void fisGtS(String board) {
        auth.signInAnonymously().addOnCompleteListener(new SyncTaskListener(this, board));
    }

    public static void readBestScore(f_2 m, String board) {
        FirebaseFirestore.getInstance().collection(board).get().addOnSuccessListener(q -> {
            long best = -1;
            String name = "";
            for (DocumentSnapshot doc : q.getDocuments()) {
                Map<String, Object> d = doc.getData();
                if (d != null && d.get("score") instanceof Number && ((Number) d.get("score")).longValue() > best) {
                    best = ((Number) d.get("score")).longValue();
                    name = String.valueOf(d.get("name"));
                }
            }
            if (best < 0) onScoresFailed(m, "");
            else if (game() != null) game().onFirebaseGetScoresSuccessListener(String.valueOf(best), name);
        }).addOnFailureListener(e -> onScoresFailed(m, ""));
    }

    /** Saves JSON fields into a document, keeping its other fields. */
    public void fisSvD(String doc, String collection, String json) {
        auth.signInAnonymously().addOnCompleteListener(new CheckedSaveTaskListener(this, doc, collection, json));
    }

    public static void saveDocument(f_2 m, String doc, String collection, String json, boolean merge) {
        DocumentReference ref = FirebaseFirestore.getInstance().collection(collection).document(doc);
        (merge ? ref.set(fields(json), SetOptions.merge()) : ref.set(fields(json))).addOnFailureListener(e -> onSaveFailed(m));
    }

    /** A save could not be made (not signed in, or the write failed). */
    public static void onSaveFailed(f_2 m) {
        LogUtil.logError("firestore save failed");
    }

    /** One field of the user's document in a collection. */
    public void fisStF(String field, String value, String collection) {
        auth.signInAnonymously().addOnCompleteListener(new ManagerCompleteListener(this, field, value, collection));
    }

    public static void setUserField(f_2 m, String field, String value, String collection) {
        setUserField(m, field, value, collection, false);
    }

    /** One field of the user's document; merge keeps its other fields. */
    public static void setUserField(f_2 m, String field, String value, String collection, boolean merge) {
        Map<String, Object> row = new HashMap<>();
        row.put(field, value);
        (merge ? userDoc(m, collection).set(row, SetOptions.merge()) : userDoc(m, collection).set(row)).addOnFailureListener(e -> onFieldWriteFailed(m));
    }

    /** A field write could not be made. */
    public static void onFieldWriteFailed(f_2 m) {
        LogUtil.logError("firestore write failed");
    }

    /** One field of the user's "users" document, keeping the others. */
    public void fisStUF(String field, String value) {
        auth.signInAnonymously().addOnCompleteListener(new ManagerRetryCompleteListener(this, field, value));
    }

    public static void mergeUsersField(f_2 m, String field, String value) {
        setUserField(m, field, value, "users", true);
    }

    /** The user's document of a collection, set to JSON. */
    public void fisStD(String collection, String json) {
        auth.signInAnonymously().addOnCompleteListener(new StoreRetryCompleteListener(this, collection, json));
    }

    public static void setUserDocument(f_2 m, String collection, String json) {
        saveDocument(m, userId(m), collection, json, false);
    }

    /** The infobox document: 62 with 1 and its data (63) when its ver is above the game's, else 62 with 0; 64 on failure. */
    public void fisGtIb(String doc, String version) {
        auth.signInAnonymously().addOnCompleteListener(new ManagerCompleteNestedListener(this, doc, version));
    }

    public static void checkInfobox(f_2 m, String doc, String version) {
        FirebaseFirestore.getInstance().collection("infobox").document(doc).get().addOnSuccessListener(s -> {
            Map<String, Object> d = s.getData();
            if (d == null) {
                onInfoboxFailed(m);
                return;
            }
            boolean newer = parseLong(String.valueOf(d.get("ver"))) > parseLong(version);
            if (game() == null) return;
            game().onFirebaseInfoboxIsNeedUpdateListener(newer ? 1 : 0);
            if (newer) game().onFirebaseInfoboxGetUpdateSuccessListener(new JSONObject(d).toString());
        }).addOnFailureListener(e -> onInfoboxFailed(m));
    }

    public static void onInfoboxFailed(f_2 m) {
        if (game() != null) game().onFirebaseInfoboxGetUpdateFailedListener();
    }
}
