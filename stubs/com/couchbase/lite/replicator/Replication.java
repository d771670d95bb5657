// Stand-in for Couchbase Lite 1.4.1 com.couchbase.lite.replicator.Replication: pull only, polling the Sync Gateway _changes feed of the given channels.
package com.couchbase.lite.replicator;

import android.util.Log;

import com.couchbase.lite.auth.Authenticator;
import com.couchbase.lite.support.CouchbaseLiteHttpClientFactory;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Polls with feed=normal every POLL_MILLIS, which is the cblite.pollMillis system property or 1000
 * ms, where Couchbase Lite uses a long-poll feed. The last sequence is kept only in memory, with
 * no saved checkpoint, so a new Replication starts again from sequence 0.
 */
public final class Replication {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final long POLL_MILLIS = Long.getLong("cblite.pollMillis", 1000L);

    /** Where pulled revisions are written (the local database). */
    public interface PullTarget {
        void put(String documentId, Map<String, Object> properties, boolean deleted);
    }

    private final URL remote;
    private final CouchbaseLiteHttpClientFactory httpClientFactory;
    private final PullTarget target;
    private volatile boolean continuous;
    private volatile Authenticator authenticator;
    private volatile List<String> channels;
    private volatile Thread worker;
    private String lastSequence = "0";

    public Replication(URL remote, CouchbaseLiteHttpClientFactory httpClientFactory, PullTarget target) {
        this.remote = remote;
        this.httpClientFactory = httpClientFactory;
        this.target = target;
    }

    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }

    public Authenticator getAuthenticator() {
        return authenticator;
    }

    public void setAuthenticator(Authenticator authenticator) {
        this.authenticator = authenticator;
    }

    public List<String> getChannels() {
        return channels;
    }

    public void setChannels(List<String> channels) {
        this.channels = channels == null ? null : new ArrayList<>(channels);
    }

    public synchronized void start() {
        if (worker != null) {
            return;
        }
        Thread thread = new Thread(this::run, "CBLite pull " + remote);
        thread.setDaemon(true);
        worker = thread;
        thread.start();
    }

    public synchronized void stop() {
        Thread thread = worker;
        worker = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void run() {
        OkHttpClient client = CouchbaseLiteHttpClientFactory.client(httpClientFactory);
        while (worker == Thread.currentThread()) {
            try {
                pull(client);
            } catch (Exception e) {
                // A failed pull is only logged, not reported through a status or error that
                // callers can read as in Couchbase Lite.
                Log.w("CBLite", "Pull from " + remote + " failed: " + e);
            }
            if (!continuous) {
                break;
            }
            try {
                Thread.sleep(POLL_MILLIS);
            } catch (InterruptedException e) {
                break;
            }
        }
        synchronized (this) {
            if (worker == Thread.currentThread()) {
                worker = null;
            }
        }
    }

    private void pull(OkHttpClient client) throws Exception {
        String base = remote.toString();
        HttpUrl.Builder url = HttpUrl.get(base.endsWith("/") ? base + "_changes" : base + "/_changes").newBuilder()
                .addQueryParameter("feed", "normal")
                .addQueryParameter("include_docs", "true")
                .addQueryParameter("since", lastSequence);
        List<String> wanted = channels;
        if (wanted != null) {
            url.addQueryParameter("filter", "sync_gateway/bychannel")
                    .addQueryParameter("channels", String.join(",", wanted));
        }
        Request.Builder request = new Request.Builder().url(url.build());
        Authenticator auth = authenticator;
        if (auth != null) {
            request.header("Authorization", auth.authorizationHeader());
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IllegalStateException("HTTP " + response.code() + " from " + url);
            }
            JsonNode feed = MAPPER.readTree(response.body().byteStream());
            for (JsonNode change : feed.path("results")) {
                String id = change.path("id").asText();
                boolean deleted = change.path("deleted").asBoolean(false);
                @SuppressWarnings("unchecked")
                Map<String, Object> doc = change.hasNonNull("doc") ? MAPPER.convertValue(change.get("doc"), Map.class) : null;
                target.put(id, doc, deleted || doc == null);
            }
            if (feed.hasNonNull("last_seq")) {
                lastSequence = feed.get("last_seq").asText();
            }
        }
    }
}
