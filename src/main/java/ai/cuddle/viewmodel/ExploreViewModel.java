/*
 * Fetches the answer for each pill of an explore model in sequence, off the main thread. Each
 * result is written into its pill and the whole model is pushed to the callbacks on the main
 * thread. A listen key is created per run, and startListening reports completion only for the
 * matching key. clear() disposes the running subscription.
 */
package ai.cuddle.viewmodel;

import ai.cuddle.common.couchbase.model.RequestPathArgs;
import ai.cuddle.common.utils.Constants;
import ai.cuddle.dialog.DialogActionDispatcher;
import ai.cuddle.models.AnswerRequest;
import ai.cuddle.models.PillsDomain;
import ai.cuddle.models.vo.ErrorModel;
import ai.cuddle.models.vo.ExploreModel;
import ai.cuddle.service.IAskService;
import ai.cuddle.utils.Utility;

import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the answers of the pills of an {@link ExploreModel} and hands them to its {@link IViewModelCallbacks}.
 */
public class ExploreViewModel extends AbstractViewModel<ExploreModel> {
    public final Constants.REQUEST_TYPE requestType;
    public final ExploreModel exploreModel;
    public String listenKey;
    public Disposable disposable;

    public ExploreViewModel(ExploreModel exploreModel, IViewModelCallbacks iViewModelCallbacks, Constants.REQUEST_TYPE request_type) {
        // The model is also stored as the base class's domainObject.
        this.exploreModel = this.domainObject = exploreModel;
        this.callbacks = iViewModelCallbacks;
        this.requestType = request_type;
    }

    @Override
    public RequestPathArgs createRequestArgs() {
        RequestPathArgs.RequestPathArgsBuilder builder = new RequestPathArgs.RequestPathArgsBuilder(requestType,
                pathName);
        // The path is left null, while params, ids and cacheKey come from the base fields.
        // userFacing is always true.
        builder.path = null;
        builder.params = params;
        builder.ids = ids;
        builder.alertCacheKey = cacheKey;
        builder.userFacing = true;
        return builder.build();
    }

    @Override
    public Constants.PATH_NAME getPathName() {
        return Constants.PATH_NAME.ANSWER;
    }

    /** Requests the answer of every pill, one after the other; each answer updates the view. */
    public void pinExploreObject() {
        // With no pill list, nothing is requested and the previous listenKey and disposable stay
        // as they are.
        if (exploreModel.getPillDomainList() == null) return;
        // Each run gets a fresh key, so startListening ignores keys from earlier runs.
        listenKey = UUID.randomUUID().toString();
        IAskService service = Utility.createRetrofit().create(IAskService.class);
        // concatMap waits for each pill's request to finish before starting the next, so updates
        // arrive in list order.
        disposable = Observable.fromIterable(exploreModel.getPillDomainList())
                .concatMap(domain -> service.getAnswer(new AnswerRequest(domain.getQuery(), domain.getPillsMeta()), true, false)
                        .map(answer -> {
                            // A reply with an error or no answer marks the pill 500 and keeps the
                            // reply's error.
                            if (answer.getError() != null || answer.getAnswer() == null) {
                                domain.resultCode = 500;
                                domain.error = answer.getError();
                            } else {
                                // On success the pill takes the answer's own code, and its query
                                // is replaced only when the reply carries one.
                                domain.setResponse(answer.getAnswer());
                                domain.resultCode = answer.getAnswer().getCode();
                                if (answer.getQuery() != null) domain.setQuery(answer.getQuery());
                            }
                            return domain;
                        })
                        .onErrorReturn(throwable -> {
                            domain.resultCode = 500;
                            return domain;
                        }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domain -> notifyUpdate(exploreModel, this), throwable -> {
                    ErrorModel errorModel = new ErrorModel();
                    errorModel.setMessage(throwable.getLocalizedMessage());
                    notifyError(errorModel, this);
                }, new DialogActionDispatcher(this));
    }

    /** All the answers are in: tell the view. */
    public void startListening(String key, ExploreViewModel viewModel) {
        // Completion is reported only when the key matches this run's listenKey. A null key is
        // ignored.
        if (key != null && key.equals(listenKey)) {
            notifyComplete(exploreModel, viewModel);
        }
    }

    /**
     * The field is set to null even after disposal, so calling this again does nothing.
     */
    public void clear() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }
}
