// Stand-in for Couchbase Lite 1.4.1 com.couchbase.lite.Manager: databases kept in memory and saved as one JSON file each under files/cblite.
package com.couchbase.lite;

import com.couchbase.lite.android.AndroidContext;
import com.couchbase.lite.support.CouchbaseLiteHttpClientFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Ignores its options and accepts any database name, where Couchbase Lite applies the options and
 * rejects invalid names.
 */
public final class Manager {
    public static final ManagerOptions DEFAULT_OPTIONS = new ManagerOptions();

    private final File directory;
    private final Map<String, Database> databases = new HashMap<>();
    private volatile CouchbaseLiteHttpClientFactory httpClientFactory;

    public Manager(AndroidContext context, ManagerOptions options) throws IOException {
        directory = new File(context.getFilesDir(), "cblite");
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
    }

    public synchronized Database getDatabase(String name) throws CouchbaseLiteException {
        Database database = databases.get(name);
        if (database == null) {
            database = new Database(this, name, new File(directory, name + ".json"));
            databases.put(name, database);
        }
        return database;
    }

    public void setDefaultHttpClientFactory(CouchbaseLiteHttpClientFactory factory) {
        httpClientFactory = factory;
    }

    CouchbaseLiteHttpClientFactory getHttpClientFactory() {
        return httpClientFactory;
    }

    synchronized void forget(Database database) {
        if (databases.get(database.getName()) == database) {
            databases.remove(database.getName());
        }
    }
}
