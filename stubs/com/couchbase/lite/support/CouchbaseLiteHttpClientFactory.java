// Stand-in for Couchbase Lite 1.4.1 com.couchbase.lite.support.CouchbaseLiteHttpClientFactory (builds an OkHttp client).
package com.couchbase.lite.support;

import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public final class CouchbaseLiteHttpClientFactory {
    private final PersistentCookieJar cookieStore;
    private volatile SSLSocketFactory sslSocketFactory;

    public CouchbaseLiteHttpClientFactory(PersistentCookieJar cookieStore) {
        this.cookieStore = cookieStore;
    }

    public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    /** The client a replication uses; the socket factory, when set, checks servers with the JVM's default trust managers. */
    public static OkHttpClient client(CouchbaseLiteHttpClientFactory factory) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS);
        if (factory != null) {
            builder.cookieJar(factory.cookieStore);
            if (factory.sslSocketFactory != null) {
                builder.sslSocketFactory(factory.sslSocketFactory, defaultTrustManager());
            }
        }
        return builder.build();
    }

    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
            throw new IllegalStateException("No X509TrustManager");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
