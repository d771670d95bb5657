/*
 * Runs the untrack request that removes one insight from a trackboard and waits for the change to
 * show up in the user config. onStartCommand registers with EventBus and subscribes a
 * RemoveFromTrackCallback to AskApplication.userConfigSubject. The sticky UntrackEvent then
 * reaches removeAnswerFromTrack, which records the insight and board, builds an untrack Command
 * and hands it to a CommandRequestRunnable on a new thread. Success is not reported through the
 * view model callbacks but inferred by the callback from later configs, while onError tears the
 * service down. The public fields are the state shared with RemoveFromTrackCallback.
 */
package ai.cuddle.service;

import ai.cuddle.AskApplication;
import ai.cuddle.common.couchbase.model.CouchbaseRequestContent;
import ai.cuddle.common.utils.Constants;
import ai.cuddle.common.utils.LoggerUtility;
import ai.cuddle.event.wrapper.UntrackEvent;
import ai.cuddle.fragments.FragmentFunctions;
import ai.cuddle.models.tracks.command.Command;
import ai.cuddle.models.tracks.command.Data;
import ai.cuddle.models.vo.BaseModel;
import ai.cuddle.models.vo.CommandModel;
import ai.cuddle.models.vo.TracksModel;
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

public class RemoveFromTrackService extends Service implements IViewModelCallbacks {

    public static final int DEFAULT_ID = 0;
    public final String logTag = this.getClass().getSimpleName();

    /**
     * Config subscription, disposed on success by the callback or in onError.
     */
    public Disposable disposable;
    /**
     * Set only when the event carries an insight id; while null the callback ignores every config.
     */
    @Nullable
    public TracksModel tracksModel;
    public String trackboardName;
    public String source;
    public UntrackEvent untrackEvent;
    /**
     * Defaults to true when the intent is null or lacks the extra.
     */
    public boolean isShowRemoveBroadcast;
    /**
     * Lets onError skip teardown once the service has already finished.
     */
    public boolean isRunning = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {

        source = intent != null ? intent.getStringExtra("SOURCE") : null;
        isShowRemoveBroadcast = intent == null || intent.getBooleanExtra("IS_SHOW_REMOVE_FROM_TRACKBOARD_BROADCAST", true);
        LoggerUtility.log(logTag, "RemoveFromTrack started");

        // EventBus throws if an object with subscriber methods is registered twice, and
        // onStartCommand can run again for a started service.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        isRunning = true;
        // Work is subscribed on the io scheduler but observed on the main thread, so the
        // callback's accept runs there.
        disposable = AskApplication
                .userConfigSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new RemoveFromTrackCallback(this, 0), FragmentFunctions.Companion.getREMOVE_FROM_TRACK_ERROR(), Functions.EMPTY_ACTION, Functions.emptyConsumer());
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Being sticky, an UntrackEvent posted before registration is delivered as soon as register
     * runs, on a background thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void removeAnswerFromTrack(@NonNull UntrackEvent untrackEvent) {

        this.untrackEvent = untrackEvent;
        final UntrackEvent removeEvent = EventBus.getDefault().getStickyEvent(UntrackEvent.class);
        if (removeEvent != null) {
            // Removing the sticky copy stops a later registration from replaying the same untrack.
            EventBus.getDefault().removeStickyEvent(removeEvent);
        }
        LoggerUtility.log(logTag, "Inside remove answer on track method of RemoveToTrackservice");
        //Creating command object for request to ASK server for performing the remove operation.
        final Command command = new Command();
        command.setCommand("untrack");
        command.setUserID(Utility.getUserId(this));
        Data data = new Data();

        //Setting insight id if it is present in the received event
        if (untrackEvent.getInsightId() != null) {
            data.setInsightID(untrackEvent.getInsightId());
            tracksModel = new TracksModel();
            tracksModel.setId(data.getInsightID());
        }

        //Setting the trackboard if it is present in the received event
        if (untrackEvent.getTrackboardName() != null) {
            trackboardName = untrackEvent.getTrackboardName();
            data.setTrackboard(untrackEvent.getTrackboardName());
        }

        command.setData(data);

        CommandModel commandModel = new CommandModel();
        commandModel.setCommand(command.getCommand());
        commandModel.setCommandObj(command);
        // Passing this routes request failures to onError below.
        CommandViewModel commandViewModel = new CommandViewModel(command.getUserID(), commandModel, this, Constants.REQUEST_TYPE.REST);
        commandViewModel.operation = Constants.BASE_OPERATION.CREATE;
        try {
            //Sending request to ASK server as REST call
            String commandString = Utility.createObjectMapper().writeValueAsString(command);
            Gson gson = new Gson();
            LoggerUtility.log("COMMAND", "Untrack COMMAND json " + commandString);
            // The Jackson JSON is re-read with Gson into a plain map, which becomes the map the
            // request content carries.
            Map<String, Object> map = gson.fromJson(commandString, new TypeToken<HashMap<String, Object>>() {
            }.getType());
            CouchbaseRequestContent requestContent = new CouchbaseRequestContent();
            requestContent.requestMap = map;
            commandViewModel.requestContent = requestContent;
            Thread thread = new Thread(new CommandRequestRunnable(commandViewModel, 3));
            thread.start();
        } catch (JsonProcessingException e) {
            // On failure no request is sent and the service keeps waiting on configs.
            e.printStackTrace();
        }
    }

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
        // Same teardown as the success path, plus clearing untrackEvent; nulling tracksModel makes
        // further callback runs no-ops.
        EventBus.getDefault().unregister(this);
        stopSelf();
        tracksModel = null;
        untrackEvent = null;
        isRunning = false;
        if (disposable != null) {
            disposable.dispose();
        }
        LoggerUtility.log(logTag, "COMMAND ->  Remove from trackboard failed");
    }
}
