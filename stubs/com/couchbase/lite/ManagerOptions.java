// Stand-in for Couchbase Lite 1.4.1 com.couchbase.lite.ManagerOptions (the real library needs Android-only native SQLite).
package com.couchbase.lite;

public final class ManagerOptions {
}
