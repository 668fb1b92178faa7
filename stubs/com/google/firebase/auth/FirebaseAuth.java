// Stand-in for Firebase Authentication: anonymous sign-in whose user id is kept in {firebase.local.dir}/auth/uid.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile String uid;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user's id, or null. */
    public String getUid() {
        return uid;
    }

    /** Signs in anonymously: the id kept in the local folder, or a new one written there. */
    public Task<Object> signInAnonymously() {
        Task<Object> task = new Task<>();
        try {
            File file = new File(System.getProperty("firebase.local.dir",
                    new File(System.getProperty("java.io.tmpdir"), "firebase-local").getPath()), "auth/uid");
            if (!file.isFile()) {
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), UUID.randomUUID().toString().replace("-", "").getBytes(StandardCharsets.UTF_8));
            }
            uid = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
            task.finish(uid, null);
        } catch (Exception e) {
            task.finish(null, e);
        }
        return task;
    }
}
