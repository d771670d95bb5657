// Stand-in for Couchbase Lite 1.4.1 com.couchbase.lite.auth.Authenticator.
package com.couchbase.lite.auth;

public interface Authenticator {
    /** The Authorization header value sent with each replication request. */
    String authorizationHeader();
}
