// Stand-in for Couchbase Lite 1.4.1 com.couchbase.lite.Query: view or all-documents query with keys, endKey and descending.
package com.couchbase.lite;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each run builds its result from a fresh copy of all documents and calls the view's map function
 * on every document again, whereas Couchbase Lite keeps a view index that it updates
 * incrementally.
 */
public class Query {
    final Database database;
    final View view;
    private volatile AllDocsMode allDocsMode = AllDocsMode.ALL_DOCS;
    private volatile List<Object> keys;
    private volatile Object endKey;
    private volatile boolean descending;

    Query(Database database, View view) {
        this.database = database;
        this.view = view;
    }

    public enum AllDocsMode { ALL_DOCS }

    public AllDocsMode getAllDocsMode() {
        return allDocsMode;
    }

    public void setAllDocsMode(AllDocsMode allDocsMode) {
        this.allDocsMode = allDocsMode;
    }

    public void setKeys(List<Object> keys) {
        this.keys = keys == null ? null : new ArrayList<>(keys);
    }

    public void setEndKey(Object endKey) {
        this.endKey = endKey;
    }

    public void setDescending(boolean descending) {
        this.descending = descending;
    }

    public QueryEnumerator run() throws CouchbaseLiteException {
        return new QueryEnumerator(rows());
    }

    public LiveQuery toLiveQuery() {
        LiveQuery liveQuery = new LiveQuery(database, view);
        Query copy = liveQuery;
        copy.allDocsMode = allDocsMode;
        copy.keys = keys;
        copy.endKey = endKey;
        copy.descending = descending;
        return liveQuery;
    }

    List<QueryRow> rows() {
        final List<QueryRow> rows = new ArrayList<>();
        for (final Map<String, Object> document : database.snapshot()) {
            final String documentId = (String) document.get("_id");
            if (view == null) {
                Map<String, Object> value = new LinkedHashMap<>();
                value.put("rev", document.get("_rev"));
                rows.add(new QueryRow(database, documentId, documentId, value));
            } else {
                Mapper mapper = view.getMapper();
                if (mapper == null) {
                    continue;
                }
                try {
                    mapper.map(document, new Emitter() {
                        @Override
                        public void emit(Object key, Object value) {
                            rows.add(new QueryRow(database, documentId, key, value));
                        }
                    });
                } catch (RuntimeException e) {
                    Log.w("CBLite", "Map function failed on " + documentId, e);
                }
            }
        }
        Collections.sort(rows, new Comparator<QueryRow>() {
            @Override
            public int compare(QueryRow a, QueryRow b) {
                int order = collate(a.key, b.key);
                return order != 0 ? order : collate(a.getDocumentId(), b.getDocumentId());
            }
        });
        List<Object> wanted = keys;
        if (wanted != null) {
            List<QueryRow> selected = new ArrayList<>();
            for (Object key : wanted) {
                for (QueryRow row : rows) {
                    if (collate(row.key, key) == 0) {
                        selected.add(row);
                    }
                }
            }
            if (descending) {
                Collections.reverse(selected);
            }
            return selected;
        }
        if (descending) {
            Collections.reverse(rows);
        }
        Object last = endKey;
        if (last != null) {
            List<QueryRow> selected = new ArrayList<>();
            for (QueryRow row : rows) {
                int order = collate(row.key, last);
                if (descending ? order >= 0 : order <= 0) {
                    selected.add(row);
                }
            }
            return selected;
        }
        return rows;
    }

    /** CouchDB collation: null < false < true < numbers < strings < arrays < objects. */
    @SuppressWarnings("unchecked")
    static int collate(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        switch (rankA) {
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3: {
                String x = a.toString();
                String y = b.toString();
                int order = x.compareToIgnoreCase(y);
                return order != 0 ? order : -x.compareTo(y);
            }
            case 4: {
                List<Object> x = (List<Object>) a;
                List<Object> y = (List<Object>) b;
                for (int i = 0; i < Math.min(x.size(), y.size()); i++) {
                    int order = collate(x.get(i), y.get(i));
                    if (order != 0) {
                        return order;
                    }
                }
                return Integer.compare(x.size(), y.size());
            }
            case 5:
                // Objects are compared by the text of their entry lists, not key by key and then
                // value by value as in CouchDB collation.
                return collate(new ArrayList<>(((Map<String, Object>) a).entrySet()).toString(),
                        new ArrayList<>(((Map<String, Object>) b).entrySet()).toString());
            default:
                return 0;
        }
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof CharSequence) return 3;
        if (value instanceof List) return 4;
        if (value instanceof Object[]) return 4;
        if (value instanceof Map) return 5;
        return 3;
    }
}
