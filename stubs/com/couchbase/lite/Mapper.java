// Stand-in for Couchbase Lite 1.4.1 com.couchbase.lite.Mapper.
package com.couchbase.lite;

import java.util.Map;

public interface Mapper {
    void map(Map<String, Object> document, Emitter emitter);
}
