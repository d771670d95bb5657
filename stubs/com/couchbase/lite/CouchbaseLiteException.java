// Stand-in for Couchbase Lite 1.4.1 com.couchbase.lite.CouchbaseLiteException.
package com.couchbase.lite;

/**
 * Holds only a message and cause, with no Status code like the one Couchbase Lite's exception
 * carries.
 */
public class CouchbaseLiteException extends Exception {
    public CouchbaseLiteException(String message) {
        super(message);
    }

    public CouchbaseLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
