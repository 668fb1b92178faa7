// Stand-in for Firebase Storage's reference: reads and writes one object file and its custom metadata under the local folder.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /** The child reference at a relative path. */
    public StorageReference child(String child) {
        String c = child.replaceAll("^/+|/+$", "");
        return new StorageReference(path.isEmpty() ? c : path + "/" + c);
    }

    public String getPath() {
        return "/" + path;
    }

    /** Uploads a local file. */
    public UploadTask putFile(Uri file) {
        return putFile(file, null);
    }

    /** Uploads a local file with custom metadata. */
    public UploadTask putFile(Uri file, StorageMetadata metadata) {
        UploadTask task = new UploadTask();
        try {
            File dest = object();
            dest.getParentFile().mkdirs();
            // The copy happens at once on the calling thread, whereas Firebase uploads in the
            // background.
            Files.copy(new File(file.getPath()).toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            JSONObject meta = new JSONObject(metadata == null ? new java.util.HashMap<String, String>() : metadata.custom);
            Files.write(metaFile().toPath(), meta.toString().getBytes(StandardCharsets.UTF_8));
            task.finish(new UploadTask.TaskSnapshot(), null);
        } catch (Exception e) {
            task.finish(null, e);
        }
        return task;
    }

    /** The object's custom metadata; fails when there is no object. */
    public Task<StorageMetadata> getMetadata() {
        Task<StorageMetadata> task = new Task<>();
        try {
            if (!object().isFile()) {
                // Firebase fails with a StorageException (object not found) instead of this
                // FileNotFoundException.
                throw new FileNotFoundException("Object does not exist at location " + getPath());
            }
            // Only custom metadata is read back; size, content type and other fields Firebase
            // reports are absent.
            StorageMetadata metadata = new StorageMetadata();
            if (metaFile().isFile()) {
                JSONObject meta = new JSONObject(new String(Files.readAllBytes(metaFile().toPath()), StandardCharsets.UTF_8));
                for (Iterator<String> keys = meta.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    metadata.custom.put(key, meta.getString(key));
                }
            }
            task.finish(metadata, null);
        } catch (Exception e) {
            task.finish(null, e);
        }
        return task;
    }

    /** Downloads the object into a local file. */
    public FileDownloadTask getFile(File destination) {
        FileDownloadTask task = new FileDownloadTask();
        try {
            if (!object().isFile()) {
                throw new FileNotFoundException("Object does not exist at location " + getPath());
            }
            Files.copy(object().toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            task.finish(new FileDownloadTask.TaskSnapshot(), null);
        } catch (Exception e) {
            task.finish(null, e);
        }
        return task;
    }

    private File object() {
        return new File(FirebaseStorage.root(), path);
    }

    private File metaFile() {
        return new File(FirebaseStorage.root(), path + ".metadata.json");
    }
}
