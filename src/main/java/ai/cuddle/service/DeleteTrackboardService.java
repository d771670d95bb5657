/*
 * Background service that deletes a trackboard. onStartCommand registers with EventBus, marks the
 * service started and subscribes to AskApplication.userConfigSubject with a
 * DeleteTrackboardCallback. A sticky DeleteTrackboardEvent is then consumed and turned into a
 * deleteTrackboard command sent on a new thread. Only onError tears the service down: it
 * unregisters, stops the service, clears the started flag and disposes the subscription, while
 * onComplete does nothing.
 */
package ai.cuddle.service;

import ai.cuddle.AskApplication;
import ai.cuddle.common.couchbase.model.CouchbaseRequestContent;
import ai.cuddle.common.utils.Constants;
import ai.cuddle.common.utils.LoggerUtility;
import ai.cuddle.event.wrapper.DeleteTrackboardEvent;
import ai.cuddle.event.wrapper.UntrackEvent;
import ai.cuddle.fragments.FragmentFunctions;
import ai.cuddle.models.tracks.command.Command;
import ai.cuddle.models.tracks.command.Data;
import ai.cuddle.models.vo.BaseModel;
import ai.cuddle.models.vo.CommandModel;
import ai.cuddle.utils.Utility;
import ai.cuddle.viewmodel.AbstractViewModel;
import ai.cuddle.viewmodel.CommandViewModel;
import ai.cuddle.viewmodel.IViewModelCallbacks;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeleteTrackboardService extends Service implements IViewModelCallbacks {

    public static final int $stable = 0;

    /**
     * Gate for onError; reset to false on teardown, so a second error is ignored.
     */
    public boolean started = false;
    /**
     * Copied from the event, and only when the event carries a name.
     */
    public String trackboardName;
    /**
     * Subscription to the user config subject, disposed in onError.
     */
    public Disposable requestDisposable;

    public final String TAG = this.getClass().getSimpleName();

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void deleteTrackboard(@NonNull DeleteTrackboardEvent event) {

        // Removing the sticky copy means a later registration does not receive the same deletion
        // again.
        DeleteTrackboardEvent stickyEvent = EventBus.getDefault().getStickyEvent(DeleteTrackboardEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }

        Command command = new Command();
        command.setCommand("deleteTrackboard");
        command.setUserID(Utility.getUserId(this));

        Data data = new Data();
        // Without a name the command is still sent, with empty data.
        if (event.getTrackboardName() != null) {
            data.setTrackboard(event.getTrackboardName());
            trackboardName = event.getTrackboardName();
        }
        command.setData(data);

        CommandModel commandModel = new CommandModel();
        commandModel.setCommand(command.getCommand());
        commandModel.setCommandObj(command);

        CommandViewModel commandViewModel = new CommandViewModel(command.getUserID(), commandModel, this, Constants.REQUEST_TYPE.REST);
        commandViewModel.operation = Constants.BASE_OPERATION.CREATE;

        try {
            // Jackson serialises the command, and Gson parses the JSON into a generic map that
            // forms the request content.
            String json = Utility.createObjectMapper().writeValueAsString(command);
            Gson gson = new Gson();
            LoggerUtility.logDebug("COMMAND", "Delete Trackboard " + "COMMAND json " + json);
            Type mapType = new TypeToken<HashMap<String, Object>>() {
            }.getType();

            HashMap<String, Object> requestMap = gson.fromJson(json, mapType);

            CouchbaseRequestContent couchbaseRequestContent = new CouchbaseRequestContent();
            couchbaseRequestContent.requestMap = requestMap;
            commandViewModel.requestContent = couchbaseRequestContent;
            // The request runs on its own thread, leaving the EventBus background thread free.
            Thread thread = new Thread(new CommandRequestRunnable(commandViewModel, 2));
            thread.start();
        } catch (JsonProcessingException e) {
            // A serialisation failure prints the trace and sends nothing.
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; binding returns no interface.
        return null;
    }

    @Override
    public void onNext(BaseModel response, AbstractViewModel viewModel) {
    }

    /**
     * On success call back
     *
     * @param response  Object
     * @param viewModel ViewModel
     */
    @Override
    public void onComplete(BaseModel response, AbstractViewModel viewModel) {
    }

    /**
     * On failure callback
     *
     * @param response  Object
     * @param viewModel ViewModel
     */
    @Override
    public void onError(BaseModel response, AbstractViewModel viewModel) {

        // Errors that arrive before start, or after an earlier teardown, are ignored.
        if (!started) {
            return;
        }

        // Teardown order: leave EventBus, stop the service, clear the flag, then dispose the
        // subscription.
        EventBus.getDefault().unregister(this);
        stopSelf();
        started = false;

        if (requestDisposable != null) {
            requestDisposable.dispose();
        }

        LoggerUtility.logDebug(TAG, "COMMAND ->  Delete trackboard failed");
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if (intent != null) {
            intent.getStringExtra("SOURCE");
        }

        LoggerUtility.logDebug(TAG, "DeleteTrackboard Service started");

        // Registering delivers any pending sticky DeleteTrackboardEvent to deleteTrackboard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        started = true;

        // Subscribes on the io scheduler and observes on the main thread. Values go to
        // DeleteTrackboardCallback and errors to the DELETE_TRACKBOARD_ERROR consumer, while the
        // completion and subscribe hooks are empty.
        requestDisposable = AskApplication.userConfigSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DeleteTrackboardCallback(this, 0), FragmentFunctions.Companion.getDELETE_TRACKBOARD_ERROR(), Functions.EMPTY_ACTION,
                        Functions.emptyConsumer());


        return super.onStartCommand(intent, flags, startId);
    }
}
