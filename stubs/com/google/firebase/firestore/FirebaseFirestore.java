// Stand-in for Cloud Firestore: documents are JSON files {firebase.local.dir}/firestore/<collection>/<id>.json.
package com.google.firebase.firestore;

import java.io.File;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /**
     * Paths go unchecked; Firestore rejects collection paths with even segment counts.
     */
    public CollectionReference collection(String path) {
        return new CollectionReference(new File(root(), path));
    }

    static File root() {
        String dir = System.getProperty("firebase.local.dir",
                new File(System.getProperty("java.io.tmpdir"), "firebase-local").getPath());
        return new File(dir, "firestore");
    }
}
