// Stand-in for Couchbase Lite 1.4.1 com.couchbase.lite.internal.Body.
package com.couchbase.lite.internal;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

public final class Body {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private final Map<String, Object> properties;

    public Body(Map<String, Object> properties) {
        this.properties = properties;
    }

    public String getJsonString() {
        try {
            return MAPPER.writeValueAsString(properties);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }
}
