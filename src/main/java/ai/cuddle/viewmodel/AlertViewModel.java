/*
 * Loads, updates and deletes nudges (alerts) for one request. The constructor fixes a cache key
 * and request type. fetch resolves a request path from this view model through
 * RequestPathConfigurerManager, and that path's request type and base operation choose between a
 * local Couchbase read and a Retrofit REST call. fetch returns nothing: each stream is subscribed
 * with consumers built from this view model and a mode number, and those consumers push models
 * back through the view model's notify methods. minifiedAlerts and disposable are public state
 * shared with those consumers and callers.
 */
package ai.cuddle.viewmodel;

import ai.cuddle.AskApplication;
import ai.cuddle.alertlibrary.AlertManager;
import ai.cuddle.common.couchbase.model.RequestPathArgs;
import ai.cuddle.common.observable.AbstractObserable;
import ai.cuddle.common.utils.Constants;
import ai.cuddle.framework.OperationFactory;
import ai.cuddle.framework.util.RequestPathConfigurerManager;
import ai.cuddle.models.alert.AlertMinifiedResponse;
import ai.cuddle.models.vo.AlertModel;
import ai.cuddle.presenter.InactiveNudgeAction;
import ai.cuddle.service.INudgeServices;
import ai.cuddle.utils.ErrorLogConsumer;
import ai.cuddle.utils.Utility;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AlertViewModel extends AbstractViewModel<AlertModel> {

    /**
     * Passed to the request-path builder in createRequestArgs, which is where fetch gets the CB or
     * REST choice it tests.
     */
    public final Constants.REQUEST_TYPE requestType;
    public Disposable disposable;
    /**
     * Cleared and refilled by AlertViewModelConsumer in mode 0. It is final, so every fetch reuses
     * the same list instance.
     */
    public final List<AlertMinifiedResponse> minifiedAlerts = new ArrayList<>();
    /**
     * When non-null, fetch skips the REST load-more read.
     */
    public final AlertMinifiedResponse alertMinified;
    public AbstractObserable observable;


    public AlertViewModel(String cacheKey, IViewModelCallbacks callbacks, Constants.REQUEST_TYPE requestType, AlertMinifiedResponse alertMinifiedResponse) {
        // Key is the given key, then the stored PROJECT_NAME preference (empty if unset), then
        // "active". For example, "nudges" with project "Sales" gives "nudgesSalesactive", so each
        // project gets a separate key.
        this.cacheKey = new StringBuilder().append(cacheKey).append(Utility.getStringPreference(AskApplication.appContext, "PROJECT_NAME", "")).append("active").toString();
        this.requestType = requestType;
        this.callbacks = callbacks;
        this.alertMinified = alertMinifiedResponse;
    }

    @Override
    public RequestPathArgs createRequestArgs() {
        RequestPathArgs.RequestPathArgsBuilder builder = new RequestPathArgs.RequestPathArgsBuilder(requestType,
                pathName);
        builder.path = null;
        builder.params = params; // all the params for path segments
        builder.ids = ids; // all doc ids in single string
        builder.alertCacheKey = cacheKey; // Pass Exact cache key here
        return builder.build();
    }

    @Override
    public Constants.PATH_NAME getPathName() {
        return Constants.PATH_NAME.NOTIFICATION;
    }


    public void fetch() {
        // The alert library's Couchbase manager is pointed at the application's manager before the
        // request path is resolved and any read starts.
        AlertManager.getInstance().couchbaseManager = AskApplication.couchbaseManager;
        // getRequestPath receives this view model, and the args of the returned path carry the
        // request type and base operation tested below.
        requestPath = RequestPathConfigurerManager.getRequestPath(this);
        if (requestPath.requestPathArgs.requestType == Constants.REQUEST_TYPE.CB) {

            if (requestPath.requestPathArgs.baseOperation == Constants.BASE_OPERATION.READ) {
                observable = OperationFactory.INSTANCE.createObservable(requestPath);
                if (observable != null) {
                    // Mode 0 handles each emitted Response on an io thread. The following three
                    // arguments fill RxJava's error, completion and subscription slots, in that
                    // order.
                    new ObservableCreate<>(observable)
                            .observeOn(Schedulers.io())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new AlertViewModelConsumer(this, 0), ErrorLogConsumer.ALERT_ERROR, InactiveNudgeAction.ACTION_17, Functions.emptyConsumer());
                }
            } else {

                if (requestPath.requestPathArgs.baseOperation == Constants.BASE_OPERATION.UPDATE) {

                }
            }
        } else if (requestPath.requestPathArgs.requestType == Constants.REQUEST_TYPE.REST) {
            if (requestPath.requestPathArgs.baseOperation == Constants.BASE_OPERATION.DELETE) {
                ArrayList<String> idList = new ArrayList<>();
                // ids holds either one id or a comma-separated list. For example, "a1, b2" becomes
                // [a1, b2] after trimming, and " a1" becomes [a1].
                if(ids.contains(",")) {
                    String[] items = ids.split(",");
                    for (String item : items) {
                        idList.add(item.trim());
                    }
                } else {
                    idList.add(ids.trim());
                }
                Utility.createRetrofit().create(INudgeServices.class)
                        .deleteNudges(Utility.getUserId(AskApplication.appContext), idList)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new NudgeDeleteConsumer(this, idList, 0),
                                new NudgeDeleteConsumer(this, idList, 1),  new AlertErrorConsumer(this, 1), Functions.emptyConsumer());
            }
            // This test is separate from the DELETE test. After a delete, control therefore
            // reaches the else branch, where the READ test fails and nothing more is sent.
            if (requestPath.requestPathArgs.baseOperation == Constants.BASE_OPERATION.UPDATE) {
                Utility.createRetrofit().create(INudgeServices.class)
                        .updateNudges(ids)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new AlertViewModelConsumer(this, 2),
                                new AlertViewModelConsumer(this, 3), new AlertErrorConsumer(this, 2), Functions.emptyConsumer());
            } else {
                // The load-more read runs only when no single minified alert was passed in. Its
                // page goes to mode 4, which is the consumer's default branch, and its errors go
                // to mode 1. The returned Disposable is kept in the public disposable field.
                if (requestPath.requestPathArgs.baseOperation == Constants.BASE_OPERATION.READ && alertMinified == null) {
                    disposable = Utility.createRetrofit().create(INudgeServices.class)
                            .loadMoreNudges(Utility.getUserId(AskApplication.appContext), ids, requestPath.requestPathArgs.alertCacheKey)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new AlertViewModelConsumer(this, 4),
                                    new AlertViewModelConsumer(this, 1), new AlertErrorConsumer(this, 0), Functions.emptyConsumer());
                }
            }
        }
    }
}
