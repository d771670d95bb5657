// Stand-in for Couchbase Lite 1.4.1 com.couchbase.lite.QueryRow.
package com.couchbase.lite;

import java.util.Objects;

public final class QueryRow {
    private final Database database;
    private final String documentId;
    /**
     * Read only inside the package, while the library's QueryRow exposes the key through getKey(),
     * which this stub lacks.
     */
    final Object key;
    private final Object value;

    QueryRow(Database database, String documentId, Object key, Object value) {
        this.database = database;
        this.documentId = documentId;
        this.key = key;
        this.value = value;
    }

    public String getDocumentId() {
        return documentId;
    }

    public Document getDocument() {
        return documentId == null ? null : database.getExistingDocument(documentId);
    }

    public Object getValue() {
        return value;
    }

    boolean sameAs(QueryRow other) {
        return Objects.equals(documentId, other.documentId) && Objects.equals(key, other.key)
                && Objects.equals(value, other.value);
    }
}
