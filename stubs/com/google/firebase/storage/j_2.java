// Stand-in for Firebase Storage's object metadata (custom key/value pairs only).
package com.google.firebase.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class j_2 {
    final Map<String, String> custom = new LinkedHashMap<>();

    public String getCustomMetadata(String key) {
        return custom.get(key);
    }

    public Set<String> getCustomMetadataKeys() {
        return custom.keySet();
    }

    /** The metadata builder. */
    public static class b_2 {
        private final j_2 metadata = new j_2();

        /** Sets one custom value. */
        public b_2 i(String key, String value) {
            metadata.custom.put(key, value);
            return this;
        }

        /** Builds the metadata. */
        public j_2 a() {
            return metadata;
        }
    }
}
