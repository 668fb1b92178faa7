// Stand-in for Firebase Storage (the entry point): objects are files under the folder the system property firebase.local.dir names.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    /** The storage instance. */
    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** The root reference. */
    public StorageReference getReference() {
        return new StorageReference("");
    }

    /** The local folder that holds the objects: {firebase.local.dir}/storage. */
    static File root() {
        String dir = System.getProperty("firebase.local.dir",
                new File(System.getProperty("java.io.tmpdir"), "firebase-local").getPath());
        return new File(dir, "storage");
    }
}
