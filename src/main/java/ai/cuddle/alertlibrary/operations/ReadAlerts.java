package ai.cuddle.alertlibrary.operations;

import ai.cuddle.common.couchbase.model.RequestPath;
import ai.cuddle.common.couchbase.model.Response;

import io.reactivex.ObservableEmitter;

/**
 * A read of the alerts live query: each change is emitted under {@link #key}.
 */
public final class ReadAlerts {

    public final String tag = "ReadAlerts";
    public ObservableEmitter<Response> emitter;
    public String key;
    public RequestPath requestPath;
}
