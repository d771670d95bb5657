// Stand-in for Couchbase Lite 1.4.1 com.couchbase.lite.UnsavedRevision.
package com.couchbase.lite;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UnsavedRevision {
    private Map<String, Object> properties;

    UnsavedRevision(Map<String, Object> properties) {
        this.properties = properties;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, Object> properties) {
        this.properties = new LinkedHashMap<>(properties);
    }

    /** Replaces every property except those whose key starts with "_". */
    public void setUserProperties(Map<String, Object> userProperties) {
        Map<String, Object> merged = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            if (entry.getKey() != null && entry.getKey().startsWith("_")) {
                merged.put(entry.getKey(), entry.getValue());
            }
        }
        for (Map.Entry<String, Object> entry : userProperties.entrySet()) {
            if (entry.getKey() != null && !entry.getKey().startsWith("_")) {
                merged.put(entry.getKey(), entry.getValue());
            }
        }
        properties = merged;
    }
}
