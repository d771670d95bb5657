// Stand-in for Couchbase Lite 1.4.1 com.couchbase.lite.Emitter.
package com.couchbase.lite;

public interface Emitter {
    void emit(Object key, Object value);
}
