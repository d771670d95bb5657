/*
 * Background service that records feedback on an answer. onStartCommand stores the SOURCE extra,
 * registers with EventBus and marks the service started. A sticky AnswerFeedbackEvent then arrives
 * on a background thread, is removed from the sticky store and becomes a command sent on a new
 * thread. When the view model reports completion, the service broadcasts the insight id, source
 * and operation within the app, unregisters and stops itself.
 */
package ai.cuddle.service;

import ai.cuddle.common.couchbase.model.CouchbaseRequestContent;
import ai.cuddle.common.utils.Constants;
import ai.cuddle.common.utils.LoggerUtility;
import ai.cuddle.event.wrapper.AnswerFeedbackEvent;
import ai.cuddle.models.tracks.command.AnswerFeedback;
import ai.cuddle.models.tracks.command.Command;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnswerFeedbackService extends Service implements IViewModelCallbacks {

    /**
     * Set in onStartCommand; onComplete does nothing until it is true.
     */
    public boolean started = false;
    /**
     * SOURCE extra of the start intent, echoed in the broadcast; null when the service starts with
     * a null intent.
     */
    public String source;
    /**
     * Sticky event fetched on delivery; onComplete reads its insight id and operation.
     */
    public AnswerFeedbackEvent stickyEvent;
    public final String TAG = this.getClass().getSimpleName();

    /**
     * Because the subscription is sticky, an event posted before onStartCommand registers is still
     * delivered on registration. BACKGROUND mode keeps the work off the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void addFeedbackOnAnswer(@NonNull AnswerFeedbackEvent event) {
        // remove the sticky feedback event
        stickyEvent = EventBus.getDefault().getStickyEvent(AnswerFeedbackEvent.class);

        // Removing the sticky copy stops it from being delivered again on a later registration.
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
            LoggerUtility.logDebug("", "Removed addFeedback sticky event");
        }

        Command paramCommand = new Command();

        // build the command and hand it to the view model
        paramCommand.setCommand(event.getOperation());
        paramCommand.setUserID(Utility.getUserId(this));

        // The feedback data carries the query together with its insight id.
        AnswerFeedback answerFeedback = new AnswerFeedback(event.getQuery(), event.getQuery().getInsightID());
        paramCommand.setData(answerFeedback);

        CommandModel commandModel = new CommandModel();
        commandModel.setCommand(paramCommand.getCommand());
        commandModel.setCommandObj(paramCommand);
        // The service is the callback target, so results come back to onNext, onComplete and
        // onError.
        CommandViewModel viewModel = new CommandViewModel(paramCommand.getUserID(), commandModel, this, Constants.REQUEST_TYPE.REST);

        viewModel.operation = Constants.BASE_OPERATION.CREATE;

        try {
            // The command is serialised with Jackson, and Gson reads the JSON back into a generic
            // map that becomes the request content.
            String json = Utility.createObjectMapper().writeValueAsString(paramCommand);
            Gson gson = new Gson();
            LoggerUtility.logDebug("COMMAND", "COMMAND json " + "Answer feedback " + json);

            // The anonymous TypeToken subclass keeps the generic HashMap<String, Object> type for
            // Gson.
            Type mapType = new TypeToken<HashMap<String, Object>>() {
            }.getType();

            HashMap<String, Object> requestMap = gson.fromJson(json, mapType);

            CouchbaseRequestContent couchbaseRequestContent = new CouchbaseRequestContent();
            couchbaseRequestContent.requestMap = requestMap;
            viewModel.requestContent = couchbaseRequestContent;
            // The request runs on its own new thread rather than on the EventBus delivery thread.
            Thread thread = new Thread(new CommandRequestRunnable(viewModel, 1));
            thread.start();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Started callback function
     *
     * @param response  Object
     * @param viewModel ViewModel
     */
    @Override
    public void onNext(BaseModel response, AbstractViewModel viewModel) {
    }

    /**
     * Success callback function
     *
     * @param response  Object
     * @param viewModel ViewModel
     */
    @Override
    public void onComplete(BaseModel response, AbstractViewModel viewModel) {
        // Ignores completions that arrive before onStartCommand has set started.
        if (!started) {
            return;
        }

        // The broadcast stays inside the app through LocalBroadcastManager; receivers read
        // INSIGHT_ID, SOURCE and FEEDBACK_RECORDED.
        Intent intent = new Intent("FEEDBACK_BROADCAST_ACTION");
        intent.putExtra("INSIGHT_ID", stickyEvent.getQuery().getInsightID());
        intent.putExtra("SOURCE", source);
        intent.putExtra("FEEDBACK_RECORDED", stickyEvent.getOperation());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // The service unregisters before stopping, so no further events reach a stopped service.
        EventBus.getDefault().unregister(this);
        stopSelf();
    }

    /**
     * Failure callback function
     *
     * @param response  Object
     * @param viewModel ViewModel
     */
    @Override
    public void onError(BaseModel response, AbstractViewModel viewModel) {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; binding returns no interface.
        return null;
    }

    /**
     * Start Service
     *
     * @param intent  Intent
     * @param flags   int
     * @param startId int
     * @return the result of the base implementation
     */
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {

        source = intent != null ? intent.getStringExtra("SOURCE") : null;
        LoggerUtility.logDebug(TAG, "AnswerFeedbackService started");

        // The guard avoids registering twice when the service is started again, which EventBus
        // would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        started = true;

        return super.onStartCommand(intent, flags, startId);
    }
}
