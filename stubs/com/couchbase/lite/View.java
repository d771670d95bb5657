// Stand-in for Couchbase Lite 1.4.1 com.couchbase.lite.View: the map function runs over the documents at query time.
package com.couchbase.lite;

public final class View {
    private final Database database;
    private final String name;
    private volatile Mapper mapper;
    private volatile String version;

    View(Database database, String name) {
        this.database = database;
        this.name = name;
    }

    public boolean setMap(Mapper mapper, String version) {
        boolean changed = this.mapper == null || version == null || !version.equals(this.version);
        this.mapper = mapper;
        this.version = version;
        database.viewChanged();
        return changed;
    }

    public Query createQuery() {
        return new Query(database, this);
    }

    Mapper getMapper() {
        return mapper;
    }
}
