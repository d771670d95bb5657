/*
 * Submits the command taken from a CommandModel and picks the transport from the request path
 * resolved for this view model. createRequestArgs and getPathName supply the path settings used
 * when the path is resolved. For the CB request type, an OperationFactory observable runs on the
 * io scheduler and reports on the main thread. Any other type sends the command through the
 * Retrofit IAskService. Both routes report to CommandResponseConsumer and CommandErrorConsumer
 * instances, each tagged with a mode number.
 */
package ai.cuddle.viewmodel;

import ai.cuddle.common.couchbase.model.CouchbaseRequestContent;
import ai.cuddle.common.couchbase.model.RequestPathArgs;
import ai.cuddle.common.observable.AbstractObserable;
import ai.cuddle.common.utils.Constants;
import ai.cuddle.framework.OperationFactory;
import ai.cuddle.framework.util.RequestPathConfigurerManager;
import ai.cuddle.models.tracks.command.Command;
import ai.cuddle.models.vo.CommandModel;
import ai.cuddle.service.IAskService;
import ai.cuddle.utils.ErrorLogConsumer;
import ai.cuddle.utils.Utility;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;

/**
 * The CommandViewModel submits the {@link Command} of a {@link CommandModel} through
 * {@link IAskService}, or through the local Couchbase operation when the request type is CB.
 */
public class CommandViewModel extends AbstractViewModel<CommandModel> {

    public final Constants.REQUEST_TYPE requestType;
    public final CommandModel commandModel;
    public final Command command;
    public CouchbaseRequestContent requestContent;

    /**
     * Creates the view model; the command is taken from the given {@link CommandModel}.
     */
    public CommandViewModel(String cacheKey, CommandModel commandModel,  IViewModelCallbacks iViewModelCallbacks, Constants.REQUEST_TYPE request_type) {
        this.cacheKey = cacheKey;
        this.callbacks = iViewModelCallbacks;
        this.commandModel = commandModel;
        this.requestType = request_type;
        // The command is captured once here; submitCommand sends this reference, not a fresh read
        // from commandModel.
        this.command = commandModel.getCommandObj();
    }

    @Override
    public RequestPathArgs createRequestArgs() {
        RequestPathArgs.RequestPathArgsBuilder builder = new RequestPathArgs.RequestPathArgsBuilder(requestType,
                pathName);
        builder.path = null;
        builder.params = params; // all the params for path segments
        builder.ids = ids; // all doc ids in single string
        // The cache key is passed exactly as given to the constructor.
        builder.alertCacheKey = cacheKey; // Pass Exact cache key here
        return builder.build();
    }

    @Override
    public Constants.PATH_NAME getPathName() {
        return Constants.PATH_NAME.COMMAND;
    }



    public void submitCommand() {
        // The transport is decided by the requestType of the resolved path, not by the requestType
        // field directly.
        requestPath = RequestPathConfigurerManager.getRequestPath(this);
        if (requestPath.requestPathArgs.requestType == Constants.REQUEST_TYPE.CB) {

            AbstractObserable observale = OperationFactory.INSTANCE.createObservable(requestPath);
            // When the factory returns null, nothing is sent and no consumer or callback is
            // invoked.
            if(observale != null) {
                // In RxJava's four-argument subscribe the handlers are, in order, the item, the
                // error, completion and subscription; completion goes to CommandErrorConsumer with
                // mode 0.
                new ObservableCreate<>(observale)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new CommandResponseConsumer(this, 0), ErrorLogConsumer.COMMAND_ERROR, new CommandErrorConsumer(this, 0), Functions.emptyConsumer());
            }
        } else {

            // A new Retrofit service is created on each call; items go to mode 1, errors to mode 2
            // and completion to CommandErrorConsumer with mode 1.
            Utility.createRetrofit().create(IAskService.class)
                    .submitCommand(command)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommandResponseConsumer(this, 1), new CommandResponseConsumer(this, 2),
                            new CommandErrorConsumer(this, 1), Functions.emptyConsumer());
        }
    }
}
