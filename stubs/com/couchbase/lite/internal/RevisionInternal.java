// Stand-in for Couchbase Lite 1.4.1 com.couchbase.lite.internal.RevisionInternal.
package com.couchbase.lite.internal;

public final class RevisionInternal {
    private final Body body;

    public RevisionInternal(Body body) {
        this.body = body;
    }

    public Body getBody() {
        return body;
    }
}
