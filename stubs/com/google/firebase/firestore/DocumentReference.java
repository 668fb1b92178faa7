// Stand-in for Cloud Firestore's document: one JSON file read and written whole or merged.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DocumentReference {
    private final File file;
    private final String id;

    DocumentReference(File folder, String id) {
        this.file = new File(folder, id + ".json");
        this.id = id;
    }

    public Task<DocumentSnapshot> get() {
        Task<DocumentSnapshot> task = new Task<>();
        try {
            task.finish(read(), null);
        } catch (Exception e) {
            task.finish(null, e);
        }
        return task;
    }

    /** Writes the fields, replacing the document. */
    public Task<Object> set(Map<String, Object> data) {
        return set(data, null);
    }

    /** Writes the fields; with merge() into the document's other fields. */
    public synchronized Task<Object> set(Map<String, Object> data, SetOptions options) {
        Task<Object> task = new Task<>();
        try {
            Map<String, Object> all = new LinkedHashMap<>();
            Map<String, Object> old = read().getData();
            if (options != null && options.merge && old != null) {
                all.putAll(old);
            }
            // Merging is shallow: a nested map replaces the stored one whole, whereas Firestore
            // merges nested maps field by field.
            all.putAll(data);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new JSONObject(all).toString().getBytes(StandardCharsets.UTF_8));
            task.finish(null, null);
        } catch (Exception e) {
            task.finish(null, e);
        }
        return task;
    }

    DocumentSnapshot read() throws Exception {
        if (!file.isFile()) {
            return new DocumentSnapshot(id, null);
        }
        return new DocumentSnapshot(id, toMap(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))));
    }

    private static Map<String, Object> toMap(JSONObject o) throws Exception {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, plain(o.get(key)));
        }
        return map;
    }

    private static Object plain(Object v) throws Exception {
        if (v instanceof JSONObject) {
            return toMap((JSONObject) v);
        }
        if (v instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) v).length(); i++) {
                list.add(plain(((JSONArray) v).get(i)));
            }
            return list;
        }
        return v == JSONObject.NULL ? null : v;
    }
}
