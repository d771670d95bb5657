package ai.cuddle.common.observable;

import ai.cuddle.common.couchbase.model.RequestPath;
import ai.cuddle.common.couchbase.model.Response;

import io.reactivex.ObservableOnSubscribe;

/** A Couchbase operation that emits {@link Response}s for its {@link RequestPath}. */
public abstract class AbstractObserable implements ObservableOnSubscribe<Response> {

    public final RequestPath requestPath;

    protected AbstractObserable(RequestPath requestPath) {
        this.requestPath = requestPath;
    }
}
