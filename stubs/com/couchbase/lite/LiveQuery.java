// Stand-in for Couchbase Lite 1.4.1 com.couchbase.lite.LiveQuery: re-runs on a background thread after each change and notifies when the rows differ.
package com.couchbase.lite;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LiveQuery extends Query {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "CBLite LiveQuery");
        thread.setDaemon(true);
        return thread;
    });

    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final AtomicBoolean pending = new AtomicBoolean();
    private volatile boolean running;
    private List<QueryRow> lastRows;

    LiveQuery(Database database, View view) {
        super(database, view);
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        database.register(this);
        databaseChanged();
    }

    public void stop() {
        running = false;
        database.unregister(this);
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    void databaseChanged() {
        if (running && pending.compareAndSet(false, true)) {
            EXECUTOR.execute(this::update);
        }
    }

    private void update() {
        pending.set(false);
        if (!running) {
            return;
        }
        List<QueryRow> rows = rows();
        if (lastRows != null && same(lastRows, rows)) {
            return;
        }
        lastRows = rows;
        for (ChangeListener listener : listeners) {
            try {
                listener.changed(new ChangeEvent(new QueryEnumerator(rows)));
            } catch (RuntimeException e) {
                Log.w("CBLite", "LiveQuery listener failed", e);
            }
        }
    }

    private static boolean same(List<QueryRow> a, List<QueryRow> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (!a.get(i).sameAs(b.get(i))) {
                return false;
            }
        }
        return true;
    }

    public interface ChangeListener {
        void changed(ChangeEvent event);
    }

    /**
     * Carries only the rows, while the library's ChangeEvent also gives the source query and any
     * error, which this stub lacks.
     */
    public static final class ChangeEvent {
        private final QueryEnumerator rows;

        ChangeEvent(QueryEnumerator rows) {
            this.rows = rows;
        }

        public QueryEnumerator getRows() {
            return rows;
        }
    }
}
