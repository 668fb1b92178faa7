// Stand-in for Cloud Firestore's document snapshot: f() is the id, d() the fields (null when the document does not exist).
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String f() {
        return id;
    }

    public Map<String, Object> d() {
        return data;
    }
}
