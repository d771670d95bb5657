package ai.cuddle.alertlibrary.db;

import com.couchbase.lite.replicator.Replication;

/**
 * The alerts database's pull replication; its channels are matched against the user's channel names.
 */
public final class AlertDatabase {

    public Replication alert;
}
