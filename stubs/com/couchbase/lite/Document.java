// Stand-in for Couchbase Lite 1.4.1 com.couchbase.lite.Document.
package com.couchbase.lite;

import java.util.Map;

public class Document {
    private final Database database;
    private final String documentId;

    public Document(Database database, String documentId) {
        this.database = database;
        this.documentId = documentId;
    }

    public String getId() {
        return documentId;
    }

    public String getCurrentRevisionId() {
        Map<String, Object> stored = database.getStored(documentId);
        return stored == null ? null : (String) stored.get("_rev");
    }

    public Map<String, Object> getProperties() {
        return database.getStored(documentId);
    }

    public Object getProperty(String key) {
        Map<String, Object> stored = database.getStored(documentId);
        return stored == null ? null : stored.get(key);
    }

    /** Like the real one: a new document, or the next revision when properties carry the current "_rev". */
    public void putProperties(Map<String, Object> properties) throws CouchbaseLiteException {
        Object rev = properties.get("_rev");
        database.save(documentId, properties, rev instanceof String ? (String) rev : null);
    }

    public void update(DocumentUpdater updater) throws CouchbaseLiteException {
        while (true) {
            Map<String, Object> stored = database.getStored(documentId);
            String parentRevId = stored == null ? null : (String) stored.get("_rev");
            UnsavedRevision revision = new UnsavedRevision(
                    stored == null ? new java.util.LinkedHashMap<String, Object>() : Database.copy(stored));
            if (!updater.update(revision)) {
                return;
            }
            try {
                database.save(documentId, revision.getProperties(), parentRevId);
                return;
            } catch (CouchbaseLiteException conflict) {
                Map<String, Object> now = database.getStored(documentId);
                String nowRev = now == null ? null : (String) now.get("_rev");
                // This stub retries whenever the stored revision changed, whatever the failure
                // was; Couchbase Lite retries only on a conflict status and rethrows other errors.
                if (nowRev == null ? parentRevId == null : nowRev.equals(parentRevId)) {
                    throw conflict;
                }
            }
        }
    }

    public interface DocumentUpdater {
        boolean update(UnsavedRevision newRevision);
    }
}
