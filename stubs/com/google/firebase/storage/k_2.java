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

public class k_2 {
    private final String path;

    k_2(String path) {
        this.path = path;
    }

    /** The child reference at a relative path. */
    public k_2 a(String child) {
        String c = child.replaceAll("^/+|/+$", "");
        return new k_2(path.isEmpty() ? c : path + "/" + c);
    }

    public String getPath() {
        return "/" + path;
    }

    /** Uploads a local file. */
    public z_2 s(Uri file) {
        return t(file, null);
    }

    /** Uploads a local file with custom metadata. */
    public z_2 t(Uri file, j_2 metadata) {
        z_2 task = new z_2();
        try {
            File dest = object();
            dest.getParentFile().mkdirs();
            Files.copy(new File(file.getPath()).toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            JSONObject meta = new JSONObject(metadata == null ? new java.util.HashMap<String, String>() : metadata.custom);
            Files.write(metaFile().toPath(), meta.toString().getBytes(StandardCharsets.UTF_8));
            task.finish(new g0_2.b_2(), null);
        } catch (Exception e) {
            task.finish(null, e);
        }
        return task;
    }

    /** The object's custom metadata; fails when there is no object. */
    public Task<j_2> getMetadata() {
        Task<j_2> task = new Task<>();
        try {
            if (!object().isFile()) {
                throw new FileNotFoundException("Object does not exist at location " + getPath());
            }
            j_2 metadata = new j_2();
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
    public d_2 getFile(File destination) {
        d_2 task = new d_2();
        try {
            if (!object().isFile()) {
                throw new FileNotFoundException("Object does not exist at location " + getPath());
            }
            Files.copy(object().toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            task.finish(new d_2.a_2(), null);
        } catch (Exception e) {
            task.finish(null, e);
        }
        return task;
    }

    private File object() {
        return new File(e_2.root(), path);
    }

    private File metaFile() {
        return new File(e_2.root(), path + ".metadata.json");
    }
}
