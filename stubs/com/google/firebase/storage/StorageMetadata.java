// Stand-in for Firebase Storage's object metadata (custom key/value pairs only).
package com.google.firebase.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class StorageMetadata {
    final Map<String, String> custom = new LinkedHashMap<>();

    public String getCustomMetadata(String key) {
        return custom.get(key);
    }

    public Set<String> getCustomMetadataKeys() {
        return custom.keySet();
    }

    /** The metadata builder. */
    public static class Builder {
        private final StorageMetadata metadata = new StorageMetadata();

        /** Sets one custom value. */
        public Builder setCustomMetadata(String key, String value) {
            metadata.custom.put(key, value);
            return this;
        }

        /** Builds the metadata. */
        public StorageMetadata build() {
            return metadata;
        }
    }
}
