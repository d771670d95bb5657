/*
 * Runs the renameTrackboard request for one trackboard. onStartCommand registers with EventBus and
 * subscribes a RenameTrackboardCallback to AskApplication.userConfigSubject. The sticky
 * RenameTrackboardEvent then reaches renameTrackboard, which records old and new names on the
 * service, builds the command and sends it on a new thread through CommandRequestRunnable before
 * unregistering from EventBus. The view model callbacks only act on failure, where onError stops
 * the service and drops the config subscription.
 */
package ai.cuddle.service;

import ai.cuddle.AskApplication;
import ai.cuddle.common.couchbase.model.CouchbaseRequestContent;
import ai.cuddle.common.utils.Constants;
import ai.cuddle.common.utils.LoggerUtility;
import ai.cuddle.event.wrapper.RenameTrackboardEvent;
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

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Service class used to rename a trackboard.
 */

public class RenameTrackboardService extends Service implements IViewModelCallbacks {
    public static final int DEFAULT_ID = 0;
    public final String logTag = this.getClass().getSimpleName();

    public Disposable disposable;
    /**
     * Each keeps its previous value when the event lacks it; they are public so objects given this
     * service can read them.
     */
    public String oldTrackboardName, newTrackboardName;
    public String source;
    /**
     * Set on start and cleared in onError so repeated errors tear down only once.
     */
    public boolean isRunning = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        //Used only in case if services are bound (Bound Services).
        return null;
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // A null intent leaves source null.
        source = intent != null ? intent.getStringExtra("SOURCE") : null;
        LoggerUtility.log(logTag, "RenameTrackboard Service started");
        // Skip registering again, since EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isRunning = true;
        // Subscribed on io and observed on the main thread; the callback gets type 0.
        disposable = AskApplication
                .userConfigSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new RenameTrackboardCallback(this, 0), FragmentFunctions.Companion.getRENAME_TRACKBOARD_ERROR(), Functions.EMPTY_ACTION, Functions.emptyConsumer());
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Sticky delivery means an event posted before onStartCommand still arrives, on a background
     * thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void renameTrackboard(@NonNull RenameTrackboardEvent renameTrackboardEvent) {

        //Removing the sticky event
        final RenameTrackboardEvent untrackEvent = EventBus.getDefault().getStickyEvent(RenameTrackboardEvent.class);
        // Dropping the sticky copy keeps a later registration from renaming again.
        if (untrackEvent != null) {
            EventBus.getDefault().removeStickyEvent(untrackEvent);
        }

        //Creating command object for request to ASK server for performing the rename trackboard operation.
        final Command command = new Command();
        command.setCommand("renameTrackboard");
        command.setUserID(Utility.getUserId(this));
        Data data = new Data();
        if (renameTrackboardEvent.getNewTrackboardName() != null) {
            newTrackboardName = renameTrackboardEvent.getNewTrackboardName();
            data.setNewName(renameTrackboardEvent.getNewTrackboardName());
        }
        if (renameTrackboardEvent.getOldTrackboardName() != null) {
            oldTrackboardName = renameTrackboardEvent.getOldTrackboardName();
            // The old name fills the trackboard field while the new name goes in newName.
            data.setTrackboard(renameTrackboardEvent.getOldTrackboardName());
        }

        command.setData(data);

        CommandModel commandModel = new CommandModel();
        commandModel.setCommand(command.getCommand());
        commandModel.setCommandObj(command);
        // Passing this routes request failures to onError.
        CommandViewModel commandViewModel = new CommandViewModel(command.getUserID(), commandModel, this, Constants.REQUEST_TYPE.REST);
        commandViewModel.operation = Constants.BASE_OPERATION.CREATE;
        try {
            //Sending request to ASK server as REST call
            String commandString = Utility.createObjectMapper().writeValueAsString(command);
            Gson gson = new Gson();
            LoggerUtility.log("COMMAND", "Rename Trackboard COMMAND json " + commandString);
            // The Jackson output is parsed by Gson into the map carried by the request content.
            Map<String, Object> map = gson.fromJson(commandString, new TypeToken<HashMap<String, Object>>() {
            }.getType());
            CouchbaseRequestContent requestContent = new CouchbaseRequestContent();
            requestContent.requestMap = map;
            commandViewModel.requestContent = requestContent;
            Thread thread = new Thread(new CommandRequestRunnable(commandViewModel, 4));
            thread.start();
            // Unregistering right after sending means later rename events reach this instance only
            // after another onStartCommand registers it again.
            EventBus.getDefault().unregister(this);
        } catch (JsonProcessingException e) {
            // Serialization failure sends nothing and leaves the service registered and
            // subscribed.
            e.printStackTrace();
        }
    }

    /**
     * Success has no handler here; only failures are acted on.
     */
    @Override
    public void onNext(BaseModel aaskViewModelId, AbstractViewModel viewModel) {

    }

    @Override
    public void onComplete(BaseModel aaskViewModelId, AbstractViewModel viewModel) {

    }

    @Override
    public void onError(BaseModel aaskViewModelId, AbstractViewModel viewModel) {

        if (!isRunning) {
            return;
        }
        EventBus.getDefault().unregister(this);
        // stopSelf comes before the flag and disposal, and the early return above keeps a second
        // error from repeating them.
        stopSelf();
        isRunning = false;
        if (disposable != null) {
            disposable.dispose();
        }
        LoggerUtility.log(logTag, "Rename trackboard failed");
    }
}
