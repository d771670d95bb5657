// Stand-in for Couchbase Lite 1.4.1 com.couchbase.lite.auth.BasicAuthenticator.
package com.couchbase.lite.auth;

import okhttp3.Credentials;

public final class BasicAuthenticator implements Authenticator {
    private final String username;
    private final String password;

    public BasicAuthenticator(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public String authorizationHeader() {
        return Credentials.basic(username, password);
    }
}
