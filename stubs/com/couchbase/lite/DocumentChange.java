// Stand-in for Couchbase Lite 1.4.1 com.couchbase.lite.DocumentChange.
package com.couchbase.lite;

import com.couchbase.lite.internal.RevisionInternal;

public final class DocumentChange {
    private final RevisionInternal addedRevision;

    DocumentChange(RevisionInternal addedRevision) {
        this.addedRevision = addedRevision;
    }

    public RevisionInternal getAddedRevision() {
        return addedRevision;
    }
}
