/*
 * Base for view models that describe a server request (path, params, ids, operation) and pass
 * results to their callbacks. Subclasses supply the request arguments and the path name. The
 * notify methods forward to the callbacks, and each does nothing when no callbacks are set.
 */
package ai.cuddle.viewmodel;

import ai.cuddle.common.couchbase.model.RequestPath;
import ai.cuddle.common.couchbase.model.RequestPathArgs;
import ai.cuddle.common.utils.Constants;
import ai.cuddle.models.vo.BaseModel;
import ai.cuddle.models.vo.ErrorModel;

/**
 * Base of the view models that load a {@link BaseModel} through a request path and hand it to their
 * {@link IViewModelCallbacks}.
 */
public abstract class AbstractViewModel<T> {

    public interface ErrorCallback {
        void onErrorCallback(ErrorModel errorModel, AbstractViewModel viewModel);
    }

    /**
     * The tag comes from the runtime subclass's simple name.
     */
    public String tag = getClass().getSimpleName();
    public IViewModelCallbacks callbacks;
    public ErrorCallback errorCallback;
    public String cacheKey;
    /**
     * This initialiser runs during the base constructor, before any subclass fields are set. An
     * override of getPathName must therefore not depend on subclass state.
     */
    public Constants.PATH_NAME pathName = getPathName();
    public String params;
    public String ids;
    public Constants.BASE_OPERATION operation;
    public String selectFields;
    public RequestPath requestPath;
    public T domainObject;

    public abstract RequestPathArgs createRequestArgs();

    public abstract Constants.PATH_NAME getPathName();

    /**
     * This passes the model to onNext, and notifyComplete and notifyError do the same for their
     * callbacks. All three are skipped silently while callbacks is null.
     */
    public void notifyUpdate(BaseModel model, AbstractViewModel viewModel) {
        if (callbacks != null) callbacks.onNext(model, viewModel);
    }

    public void notifyComplete(BaseModel model, AbstractViewModel viewModel) {
        if (callbacks != null) callbacks.onComplete(model, viewModel);
    }

    public void notifyError(BaseModel model, AbstractViewModel viewModel) {
        if (callbacks != null) callbacks.onError(model, viewModel);
    }
}
