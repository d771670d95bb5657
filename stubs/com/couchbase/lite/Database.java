// Stand-in for Couchbase Lite 1.4.1 com.couchbase.lite.Database: documents with revision ids, views, live queries, change listeners, pull replication.
package com.couchbase.lite;

import android.util.Log;

import com.couchbase.lite.internal.Body;
import com.couchbase.lite.internal.RevisionInternal;
import com.couchbase.lite.replicator.Replication;
import com.couchbase.lite.support.PersistentCookieJar;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Writes the whole document map back to its JSON file after every change, where Couchbase Lite
 * keeps an SQLite store; a failed write is only logged, and the change stays in memory.
 */
public final class Database {
    static final ObjectMapper MAPPER = new ObjectMapper();
    private static final TypeReference<LinkedHashMap<String, Object>> MAP_TYPE = new TypeReference<LinkedHashMap<String, Object>>() {};
    private static final TypeReference<TreeMap<String, LinkedHashMap<String, Object>>> FILE_TYPE =
            new TypeReference<TreeMap<String, LinkedHashMap<String, Object>>>() {};

    private final Manager manager;
    private final String name;
    private final File file;
    private TreeMap<String, LinkedHashMap<String, Object>> documents = new TreeMap<>();
    private final Map<String, View> views = new HashMap<>();
    private final List<ChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    private final List<LiveQuery> liveQueries = new CopyOnWriteArrayList<>();
    private final PersistentCookieJar cookieStore = new PersistentCookieJar();

    Database(Manager manager, String name, File file) throws CouchbaseLiteException {
        this.manager = manager;
        this.name = name;
        this.file = file;
        if (file.isFile()) {
            try {
                documents = MAPPER.readValue(file, FILE_TYPE);
            } catch (IOException e) {
                throw new CouchbaseLiteException("Cannot read database " + name, e);
            }
        }
    }

    String getName() {
        return name;
    }

    Manager getManager() {
        return manager;
    }

    public synchronized View getExistingView(String viewName) {
        return views.get(viewName);
    }

    public synchronized View getView(String viewName) {
        View view = views.get(viewName);
        if (view == null) {
            view = new View(this, viewName);
            views.put(viewName, view);
        }
        return view;
    }

    public Document getExistingDocument(String documentId) {
        return getStored(documentId) == null ? null : new Document(this, documentId);
    }

    public Query createAllDocumentsQuery() {
        return new Query(this, null);
    }

    public Replication createPullReplication(URL remote) {
        return new Replication(remote, manager.getHttpClientFactory(), this::putPulled);
    }

    public void delete() throws CouchbaseLiteException {
        synchronized (this) {
            documents = new TreeMap<>();
            views.clear();
            if (file.exists() && !file.delete()) {
                throw new CouchbaseLiteException("Cannot delete database " + name);
            }
        }
        for (LiveQuery liveQuery : liveQueries) {
            liveQuery.stop();
        }
        changeListeners.clear();
        manager.forget(this);
    }

    public PersistentCookieJar getPersistentCookieStore() {
        return cookieStore;
    }

    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    public interface ChangeListener {
        void changed(ChangeEvent event);
    }

    public static final class ChangeEvent {
        private final List<DocumentChange> changes;

        ChangeEvent(List<DocumentChange> changes) {
            this.changes = changes;
        }

        public List<DocumentChange> getChanges() {
            return changes;
        }
    }

    // ---- storage used by the other stand-in classes ----

    synchronized Map<String, Object> getStored(String documentId) {
        LinkedHashMap<String, Object> stored = documentId == null ? null : documents.get(documentId);
        return stored == null ? null : Collections.unmodifiableMap(stored);
    }

    synchronized List<Map<String, Object>> snapshot() {
        List<Map<String, Object>> list = new ArrayList<>(documents.size());
        for (LinkedHashMap<String, Object> stored : documents.values()) {
            list.add(copy(stored));
        }
        return list;
    }

    /** Saves a new revision on top of parentRevId (null for a new document); a stale parent is a conflict. */
    void save(String documentId, Map<String, Object> properties, String parentRevId) throws CouchbaseLiteException {
        LinkedHashMap<String, Object> revision;
        synchronized (this) {
            LinkedHashMap<String, Object> current = documents.get(documentId);
            String currentRev = current == null ? null : (String) current.get("_rev");
            if (currentRev == null ? parentRevId != null : !currentRev.equals(parentRevId)) {
                throw new CouchbaseLiteException("409 conflict: document " + documentId + " is at revision " + currentRev);
            }
            revision = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : properties.entrySet()) {
                // Every key that starts with an underscore is dropped, so _deleted and
                // _attachments have no effect here, whereas Couchbase Lite honours them.
                if (entry.getKey() != null && !entry.getKey().startsWith("_")) {
                    revision.put(entry.getKey(), entry.getValue());
                }
            }
            revision = copy(revision);
            int generation = currentRev == null ? 1 : Integer.parseInt(currentRev.substring(0, currentRev.indexOf('-'))) + 1;
            revision.put("_rev", generation + "-" + digest(revision));
            revision.put("_id", documentId);
            revision = reorder(documentId, revision);
            documents.put(documentId, revision);
            persist();
        }
        notifyChange(documentId, revision);
    }

    /** Writes a revision pulled from the server as it is (the server is the master copy). */
    void putPulled(String documentId, Map<String, Object> properties, boolean deleted) {
        LinkedHashMap<String, Object> revision = null;
        synchronized (this) {
            if (deleted) {
                // A pulled deletion removes the document outright and keeps no tombstone revision,
                // unlike Couchbase Lite.
                if (documents.remove(documentId) == null) {
                    return;
                }
            } else {
                // A pulled revision replaces the local one, and no revision tree or conflicting
                // revision is kept, whereas Couchbase Lite stores conflicting revisions side by
                // side.
                revision = reorder(documentId, copy(properties));
                if (revision.equals(documents.get(documentId))) {
                    return;
                }
                documents.put(documentId, revision);
            }
            persist();
        }
        notifyChange(documentId, revision);
    }

    void register(LiveQuery liveQuery) {
        if (!liveQueries.contains(liveQuery)) {
            liveQueries.add(liveQuery);
        }
    }

    void unregister(LiveQuery liveQuery) {
        liveQueries.remove(liveQuery);
    }

    void viewChanged() {
        for (LiveQuery liveQuery : liveQueries) {
            liveQuery.databaseChanged();
        }
    }

    private void notifyChange(String documentId, Map<String, Object> revision) {
        DocumentChange change = new DocumentChange(
                new RevisionInternal(new Body(revision == null ? Collections.<String, Object>emptyMap() : revision)));
        ChangeEvent event = new ChangeEvent(Collections.singletonList(change));
        for (ChangeListener listener : changeListeners) {
            try {
                listener.changed(event);
            } catch (RuntimeException e) {
                Log.w("CBLite", "Database change listener failed", e);
            }
        }
        for (LiveQuery liveQuery : liveQueries) {
            liveQuery.databaseChanged();
        }
    }

    private void persist() {
        try {
            MAPPER.writeValue(file, documents);
        } catch (IOException e) {
            Log.w("CBLite", "Cannot save database " + name, e);
        }
    }

    private static LinkedHashMap<String, Object> reorder(String documentId, LinkedHashMap<String, Object> properties) {
        LinkedHashMap<String, Object> ordered = new LinkedHashMap<>();
        ordered.put("_id", documentId);
        ordered.put("_rev", properties.get("_rev"));
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            if (!entry.getKey().equals("_id") && !entry.getKey().equals("_rev")) {
                ordered.put(entry.getKey(), entry.getValue());
            }
        }
        return ordered;
    }

    /** A deep copy through JSON, so stored values are what a JSON parser gives (LinkedHashMap, ArrayList, Integer, Double...). */
    static LinkedHashMap<String, Object> copy(Map<String, Object> properties) {
        try {
            return MAPPER.readValue(MAPPER.writeValueAsBytes(properties), MAP_TYPE);
        } catch (IOException e) {
            throw new IllegalArgumentException("Properties are not JSON: " + e.getMessage(), e);
        }
    }

    private static String digest(Map<String, Object> properties) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return String.format("%032x", new BigInteger(1, md5.digest(MAPPER.writeValueAsBytes(properties))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
