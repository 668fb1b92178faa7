// Stand-in for Firebase Storage (the entry point): objects are files under the folder the system property firebase.local.dir names.
package com.google.firebase.storage;

import java.io.File;

public class e_2 {
    private static final e_2 INSTANCE = new e_2();

    /** The storage instance. */
    public static e_2 f() {
        return INSTANCE;
    }

    /** The root reference. */
    public k_2 l() {
        return new k_2("");
    }

    /** The local folder that holds the objects: {firebase.local.dir}/storage. */
    static File root() {
        String dir = System.getProperty("firebase.local.dir",
                new File(System.getProperty("java.io.tmpdir"), "firebase-local").getPath());
        return new File(dir, "storage");
    }
}
