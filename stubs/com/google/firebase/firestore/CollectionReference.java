// Stand-in for Cloud Firestore's collection: a folder of JSON documents.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectionReference {
    private final File folder;

    CollectionReference(File folder) {
        this.folder = folder;
    }

    public DocumentReference document(String id) {
        return new DocumentReference(folder, id);
    }

    /** All documents of the collection, by id. */
    public Task<QuerySnapshot> get() {
        Task<QuerySnapshot> task = new Task<>();
        try {
            // The folder is read at once on the calling thread, whereas Firestore completes get()
            // later.
            List<DocumentSnapshot> docs = new ArrayList<>();
            String[] names = folder.list();
            if (names != null) {
                Arrays.sort(names);
                for (String name : names) {
                    if (name.endsWith(".json")) {
                        docs.add(document(name.substring(0, name.length() - 5)).read());
                    }
                }
            }
            task.finish(new QuerySnapshot(docs), null);
        } catch (Exception e) {
            task.finish(null, e);
        }
        return task;
    }
}
