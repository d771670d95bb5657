package ai.cuddle.alertlibrary;

import com.couchbase.lite.Manager;

/**
 * Holds what the alert operations share: the Couchbase manager and the sync gateway URL.
 */
public final class AlertManager {

    private static final AlertManager INSTANCE = new AlertManager();

    public Manager couchbaseManager;
    public String syncGatewayUrl;

    private AlertManager() {
    }

    public static AlertManager getInstance() {
        return INSTANCE;
    }
}
