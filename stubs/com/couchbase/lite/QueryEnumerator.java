// Stand-in for Couchbase Lite 1.4.1 com.couchbase.lite.QueryEnumerator.
package com.couchbase.lite;

import java.util.Iterator;
import java.util.List;

public final class QueryEnumerator implements Iterator<QueryRow>, Iterable<QueryRow> {
    private final List<QueryRow> rows;
    private int nextRow;

    QueryEnumerator(List<QueryRow> rows) {
        this.rows = rows;
    }

    public int getCount() {
        return rows.size();
    }

    public QueryRow getRow(int index) {
        return rows.get(index);
    }

    @Override
    public Iterator<QueryRow> iterator() {
        return rows.iterator();
    }

    @Override
    public boolean hasNext() {
        return nextRow < rows.size();
    }

    @Override
    public QueryRow next() {
        if (!hasNext()) {
            throw new java.util.NoSuchElementException();
        }
        return rows.get(nextRow++);
    }
}
