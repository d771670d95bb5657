/*
 * Requests an answer for the pill query held in the PillsDomain given at construction.
 * submitAnswer resolves the request path for this view model and sends a request only when its
 * type is REST; other types send nothing here. Items and errors go to PillsResponseConsumer with
 * modes 0 and 1, and completion goes to DialogActionDispatcher. The subscription is kept so that
 * disposeRequest can cancel it.
 */
package ai.cuddle.viewmodel;

import ai.cuddle.AskApplication;
import ai.cuddle.common.couchbase.model.CouchbaseRequestContent;
import ai.cuddle.common.couchbase.model.RequestPathArgs;
import ai.cuddle.common.utils.Constants;
import ai.cuddle.dialog.DialogActionDispatcher;
import ai.cuddle.framework.util.RequestPathConfigurerManager;
import ai.cuddle.models.AnswerRequest;
import ai.cuddle.models.PillsDomain;
import ai.cuddle.models.vo.PillsModel;
import ai.cuddle.service.IAskService;
import ai.cuddle.utils.Utility;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

public class PillsViewModel extends AbstractViewModel<PillsDomain> {
    public final Constants.REQUEST_TYPE requestType;
    public final PillsDomain domain;
    /**
     * A new empty model, unrelated to the constructor parameter that shares the name pillsModel,
     * which is a PillsDomain.
     */
    public final PillsModel pillsModel = new PillsModel();
    /**
     * Null before the first REST submit and after a successful disposeRequest.
     */
    public Disposable disposable;
    // Couchbase request of the pill question (REST requests do not read them)
    public String questionId;
    public String documentId;
    public String title;
    public CouchbaseRequestContent requestContent;

    public PillsViewModel(PillsDomain pillsModel, IViewModelCallbacks iViewModelCallbacks, Constants.REQUEST_TYPE request_type) {
        // The domain field and the inherited domainObject refer to the same instance.
        this.domain = this.domainObject = pillsModel;
        this.callbacks = iViewModelCallbacks;
        this.requestType = request_type;
    }

    @Override
    public RequestPathArgs createRequestArgs() {
        RequestPathArgs.RequestPathArgsBuilder builder = new RequestPathArgs.RequestPathArgsBuilder(requestType,
                pathName);
        builder.path = null;
        builder.params = params; // all the params for path segments
        builder.ids = ids; // all doc ids in single string
        builder.alertCacheKey = cacheKey; // Pass Exact cache key here
        // Both flags are set for every answer request built by this view model.
        builder.userFacing = true;
        builder.alertType = true;
        return builder.build();
    }

    @Override
    public Constants.PATH_NAME getPathName() {
        return Constants.PATH_NAME.ANSWER;
    }

    public void submitAnswer() {
        requestPath = RequestPathConfigurerManager.getRequestPath(this);
        if (requestPath.requestPathArgs.requestType == Constants.REQUEST_TYPE.REST) {
            // The user ID is filled in only when a query exists; the AnswerRequest is built either
            // way, possibly with a null query.
            if (domain.getPillsQuery() != null)
                domain.getPillsQuery().setUserID(Utility.getUserId(AskApplication.appContext));
            AnswerRequest con = new AnswerRequest(domain.getPillsQuery(), domain.getPillsMeta());
            // A second call replaces the stored handle, so disposeRequest cancels only the latest
            // request.
            disposable = Utility.createRetrofit().create(IAskService.class)
                    .getAnswer(con, true, Boolean.parseBoolean(requestPath.requestPathArgs.returnQueryId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PillsResponseConsumer(this, 0), new PillsResponseConsumer(this, 1),
                            new DialogActionDispatcher(this), Functions.emptyConsumer());
        }
    }

    public void disposeRequest() {
        // Repeated calls do nothing once the field is null; a handle that was already disposed is
        // left in the field.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }
}
