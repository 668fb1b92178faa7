package app.sync;

import android.net.Uri;

import util.LocalStore;

import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.track.f_2;
import com.facebook.analytics.track.h_2;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameFileUploader extends Thread {
    public final f_2 manager;
    public final String metadataJson;
    public final String localPath;
    public final String remoteBase;
    /**
     * Chooses whether the next version counts from the larger of storedVersion and cloudVersion or
     * from storedVersion alone.
     */
    public final boolean useMaxVersion;
    public final long storedVersion;
    public final long cloudVersion;

    public GameFileUploader(f_2 manager, String metadataJson, String localPath, String remoteBase, boolean useMaxVersion, long storedVersion, long cloudVersion) {
        super();
        this.manager = manager;
        this.metadataJson = metadataJson;
        this.localPath = localPath;
        this.remoteBase = remoteBase;
        this.useMaxVersion = useMaxVersion;
        this.storedVersion = storedVersion;
        this.cloudVersion = cloudVersion;
    }

    @Override
    public final void run() {
        super.run();
        setName("MJFbUF");

        StorageReference storage = FirebaseStorage.getInstance().getReference();
        JSONObject mds = null;
        try {
            // Bad JSON only prints the stack trace; mds stays null and no extra metadata is added.
            mds = new JSONObject(metadataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            File fl = new File(localPath);
            // createNewFile is called only when this copy does not yet exist.
            File flNew = new File(localPath + ".FirebaseTmp");
            if (!fl.exists()) {
                // Returns before the copy is created, so there is nothing to delete.
                LogUtil.logError("uploadGameFile failed, file not exist");
                return;
            }
            if (!flNew.exists()) {
                flNew.createNewFile();
            }

            Uri file = Uri.fromFile(fl);
            Uri fileNew = Uri.fromFile(flNew);
            // Stops without logging if cpFUFC reports failure. The copy is deleted when nothing is
            // uploaded, and once the upload ends.
            if (!h_2.getInstance().cpFUFC(fl, flNew)) {
                flNew.delete();
                return;
            }

            // An empty userId would leave an empty path segment, so nothing is uploaded.
            if (f_2.userId(manager).isEmpty()) {
                flNew.delete();
                return;
            }

            // The remote name comes from the original file, not the copy. For example,
            // /data/save.bin goes to <remoteBase>/files/<userId>/save.bin.
            StorageReference riversRef = storage.child(remoteBase + "/files/" + f_2.userId(manager) + "/" + file.getLastPathSegment());
            StorageMetadata.Builder builder = new StorageMetadata.Builder();

            // One past the larger value, e.g. 4 and 7 give 8; otherwise storedVersion plus one.
            if (useMaxVersion) {
                builder.setCustomMetadata("version", String.valueOf(Math.max(storedVersion, cloudVersion) + 1));
            } else {
                builder.setCustomMetadata("version", String.valueOf(storedVersion + 1));
            }
            // These keys are set after "version", so a "version" key in metadataJson replaces the
            // computed one.
            if (!metadataJson.isEmpty() && mds != null) {
                Iterator<String> iterator = mds.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    builder.setCustomMetadata(key, mds.optString(key));
                }
            }
            UploadTask uploadTask = riversRef.putFile(fileNew, builder.build());

            uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public final void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    LogUtil.logDebug("uploadGameFile success");

                    // Uses the same formula as the metadata, so the stored value matches the
                    // upload. A failed upload leaves the stored version unchanged.
                    if (useMaxVersion) {
                        LocalStore.getInstance().putLong("firebase_storage", manager.versionKeyPrefix() + "version", Math.max(storedVersion, cloudVersion) + 1);
                    } else {
                        LocalStore.getInstance().putLong("firebase_storage", manager.versionKeyPrefix() + "version", storedVersion + 1);
                    }
                }
            });
            uploadTask.addOnFailureListener(new UploadFailureListener());
            // Runs on success and on failure alike.
            uploadTask.addOnCompleteListener(task -> flNew.delete());
        } catch (Exception e) {
            // Any I/O or storage error is printed and the thread ends.
            e.printStackTrace();
        }
    }
}
