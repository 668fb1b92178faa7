// Stand-in for Cloud Firestore's query snapshot: f() lists the documents.
package com.google.firebase.firestore;

import java.util.List;

public class d0_2 {
    private final List<DocumentSnapshot> documents;

    d0_2(List<DocumentSnapshot> documents) {
        this.documents = documents;
    }

    public List<DocumentSnapshot> f() {
        return documents;
    }
}
