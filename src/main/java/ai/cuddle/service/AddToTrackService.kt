package ai.cuddle.service

import ai.cuddle.AskApplication
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.common.couchbase.model.CouchbaseRequestContent
import ai.cuddle.common.utils.Constants
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.data.Result
import ai.cuddle.data.entities.DownloadedAnswersData
import ai.cuddle.event.wrapper.TrackEvent
import ai.cuddle.fragments.FragmentFunctions
import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.answer.Answer
import ai.cuddle.models.tracks.BulkAddToTrackRequest
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.models.tracks.command.Command
import ai.cuddle.models.tracks.command.Data
import ai.cuddle.models.tracks.command.UserPreferences
import ai.cuddle.models.vo.BaseModel
import ai.cuddle.models.vo.CommandModel
import ai.cuddle.models.vo.TracksModel
import ai.cuddle.utils.Utility
import ai.cuddle.viewmodel.AbstractViewModel
import ai.cuddle.viewmodel.CommandViewModel
import ai.cuddle.viewmodel.IViewModelCallbacks
import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fasterxml.jackson.core.JsonProcessingException
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A started (not bound) service that receives TrackEvent objects through EventBus once
 * onStartCommand registers it. It then either sends one answer as a "track" command or bulk-adds a
 * set of insights to a trackboard, and stops itself when work ends or fails.
 */
class AddToTrackService : Service(), IViewModelCallbacks {

    val logTag = AddToTrackService::class.java.simpleName

    /**
     * Built by the single-answer path in addAnswerOnTrack and read later by storeAnswerInLocalDb;
     * it stays null until an event with an answerDomain arrives.
     */
    private var tracks: Tracks? = null
    var tracksModel: TracksModel? = null
    /**
     * Set true on start and on the single-answer path; onError tears down only while it is true
     * and then clears it, so further errors after the first do nothing.
     */
    var isPending: Boolean = false
    var source: String? = null
    var trackboardName: String? = null
    var trackboardId: String? = null
    /**
     * Read from the "IS_NEW" start extra and used only to label the bulk analytics event as "New"
     * or "Existing".
     */
    var isNew = false

    /**
     * Created fresh for each bulk request with its own Job, so onDestroy can cancel that request's
     * child coroutines.
     */
    private var coroutineScope: CoroutineScope? = null

    var disposable: Disposable? = null

    /**
     * Returning null means the service can only be started, never bound.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Sticky delivery hands over a TrackEvent posted before onStartCommand registered this
     * service; BACKGROUND mode runs the handler off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    fun addAnswerOnTrack(trackEvent: TrackEvent) {
        LoggerUtility.logDebug(logTag, "Inside add answer on track method of AddToTrackservice")
        // A present answerDomain selects the single-answer REST command; otherwise the event's
        // insightSet drives a bulk add.
        if (trackEvent.answerDomain != null) {
            isPending = true
            // The sticky copy is removed so a later registration does not receive the same event
            // again.
            val stickyEvent = EventBus.getDefault().getStickyEvent(TrackEvent::class.java)
            if (stickyEvent != null)
                EventBus.getDefault().removeStickyEvent(stickyEvent)

            val answerDomain: AnswerDomain = trackEvent.answerDomain ?: run {
                LoggerUtility.logDebug(logTag, "AnswerDomain is null so not able to track")
                return
            }
            val command = Command()
            command.command = "track"
            command.userID = Utility.getUserId(this)
            // This holds response, query and latestAnswer so storeAnswerInLocalDb can later write
            // them locally.
            tracks = Tracks()

            if (answerDomain.response != null) {
                tracks?.answer = answerDomain.response
            }
            if (answerDomain.query != null) {
                tracks?.query = answerDomain.query
            }
            if (answerDomain.latestAnswer != null) {
                tracks?.latestAnswer = answerDomain.latestAnswer
            }
            val data = Data()
            val answer = Answer()
            answer.answer = answerDomain.response
            answer.question_id = answerDomain.questionId
            answer.query = answerDomain.query
            data.answer = answer

            if (answerDomain.latestAnswer != null) {
                data.latestAnswer = answerDomain.latestAnswer
            }
            if (answerDomain.selectedVisualization != null) {
                val userPreferences = UserPreferences(answerDomain.selectedVisualization)
                data.userPreferences = userPreferences
            }
            // trackboardId is kept only on the field, not in the command data;
            // storeAnswerInLocalDb does nothing while it is null.
            if (trackEvent.trackboardId != null) {
                trackboardId = trackEvent.trackboardId
            }
            if (trackEvent.trackboardName != null) {
                trackboardName = trackEvent.trackboardName
                data.trackboard = trackEvent.trackboardName
            }
            // insightID comes from the response when there is one, and it also becomes
            // tracksModel's id, which stays null otherwise.
            if (answerDomain.response != null && answerDomain.response?.insightID != null) {
                data.insightID = answerDomain.response?.insightID
            }
            if (answerDomain.visualizationStateData != null) {
                data.vizState = answerDomain.visualizationStateData
            }

            command.data = data
            tracksModel = TracksModel()
            tracksModel?.id = data.insightID

            val commandModel = CommandModel()
            commandModel.command = command.command
            commandModel.commandObj = command

            // Passing this as the callbacks routes the command's results to onNext, onComplete and
            // onError below.
            val commandViewModel = CommandViewModel(
                command.userID, commandModel, this,
                Constants.REQUEST_TYPE.REST
            )
            commandViewModel.operation = Constants.BASE_OPERATION.CREATE
            try {
                // The command is serialized with Jackson and parsed back with Gson into a generic
                // map because the request content takes a map; Gson reads JSON numbers in such a
                // map as Double.
                val userCommand = Utility.createObjectMapper().writeValueAsString(command)
                val gson = Gson()
                LoggerUtility.logDebug("COMMAND", "Track COMMAND json $userCommand")
                val rootMap = gson.fromJson<Map<String, Any>>(
                    userCommand,
                    object : TypeToken<HashMap<String, Any>>() {}.type
                )
                val requestData = CouchbaseRequestContent()
                requestData.requestMap = rootMap
                commandViewModel.requestContent = requestData
                // The request runs on a new plain thread, so this handler returns without waiting
                // for it.
                val runnable = CommandRequestRunnable(commandViewModel, 0)
                val thread = Thread(runnable)
                thread.start()
            } catch (e: JsonProcessingException) {
                e.printStackTrace()
            }
        } else {
            val insightList = trackEvent.insightSet
            // An empty set sends nothing, and the service keeps running.
            if (insightList.isNotEmpty()) {
                // The Main dispatcher keeps the broadcast and analytics on the main thread while
                // the repository's suspend call does the request.
                coroutineScope = CoroutineScope(Dispatchers.Main + Job())
                coroutineScope?.launch {
                    when (
                        val addToTrack = AskApplication.cuddleRepository.bulkAddToTrack(
                            BulkAddToTrackRequest(Utility.getUserId(AskApplication.getAppContext()), trackEvent.trackboardName, insightList.toList()),
                            trackEvent.trackboardId
                        )
                    ) {
                        is Result.Success -> {
                            // On success the trackboard response is broadcast locally under
                            // "BULK_ADD_TRACKBOARD", along with the SOURCE extra captured in
                            // onStartCommand.
                            val trackboardResponse = addToTrack.data
                            val intent = Intent("ADD_TO_TRACK_BROADCAST")
                            val bundle = Bundle()
                            bundle.putSerializable("BULK_ADD_TRACKBOARD", trackboardResponse)
                            intent.putExtras(bundle)
                            intent.putExtra("SOURCE", source)
                            LocalBroadcastManager.getInstance(this@AddToTrackService).sendBroadcast(intent)
                            val type = if (isNew) "New" else "Existing"
                            AnalyticsHelper.trackEvent("Added To Board", AnalyticsHelper.pairsToJson(Pair("From", "Explore"), Pair("Type", type)))
                        }
                        else -> {
                        }
                    }

                    // Reached after both success and any other result, so the service stops
                    // whichever way the bulk call ends.
                    stopSelf()
                }
            }
        }
    }

    /**
     * Saves the tracked answer and its download record in the local database.
     */
    suspend fun storeAnswerInLocalDb() {
        // Requires tracks and trackboardId from the single-answer path; if either is null nothing
        // is written. The !! reads throw NullPointerException, which the JsonProcessingException
        // catches do not handle.
        tracks?.let {
            trackboardId?.let { trackboardId ->
                try {
                    val insightId = it.query!!.insightID!!
                    // Uses latestAnswer's answer when present, else the original answer; e.g. with
                    // latestAnswer set, its createdAt becomes the record's response date.
                    val responseDate =
                        (if (it.latestAnswer != null) it.latestAnswer!!.answer else it.answer)!!.createdAt
                    val trackResponse =
                        Utility.createObjectMapper()
                            .writeValueAsString(tracks)
                    val gson = Gson()
                    val trackMap = gson.fromJson<Map<String, Any>>(trackResponse, object : TypeToken<HashMap<String, Any>>() {}.type)
                    // insightID and isLoadingDoc go in first and the tracks map is added after, so
                    // same-named keys from the tracks JSON replace them.
                    val map = HashMap<String, Any>()
                    map["insightID"] = insightId
                    map["isLoadingDoc"] = false
                    map.putAll(trackMap)
                    AskApplication.cuddleRepository.insertTrackDocument(map)

                    try {
                        // Records the download as "SUCCESS" for this insight and trackboard,
                        // stamped with the current time.
                        AskApplication.cuddleRepository.updateOrInsertDownloadedAnswer(
                            DownloadedAnswersData(
                                0,
                                insightId,
                                trackboardId,
                                responseDate,
                                System.currentTimeMillis(),
                                false,
                                "SUCCESS"
                            )
                        )
                    } catch (e: JsonProcessingException) {
                        e.printStackTrace()
                    }
                } catch (e: JsonProcessingException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Each start overwrites source and isNew, so a later start changes values used by a bulk
     * request that is still running.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        source = intent?.getStringExtra("SOURCE")
        isNew = intent?.getBooleanExtra("IS_NEW", false) ?: false

        LoggerUtility.logDebug(logTag, "AddToTrackService started")
        // The guard matters because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        isPending = true
        // Each start subscribes AddToTrackCallback to userConfigSubject, delivering on the main
        // thread, and keeps the handle so onDestroy or onError can dispose it.
        disposable = AskApplication.userConfigSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(AddToTrackCallback(this, 0), FragmentFunctions.ADD_TO_TRACK_ERROR)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Cleanup mirrors onStartCommand and the bulk path: unregister from EventBus, dispose the
     * config subscription, then cancel coroutines started in coroutineScope.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        disposable?.dispose()
        if (coroutineScope != null && coroutineScope?.coroutineContext?.get(Job) != null)
            coroutineScope?.coroutineContext?.get(Job)?.children?.forEach {
                it.cancel()
            }
    }

    /**
     * CommandViewModel progress and completion callbacks are ignored; only onError acts.
     */
    override fun onNext(baseModel: BaseModel?, viewModel: AbstractViewModel<*>?) {

    }

    override fun onComplete(baseModel: BaseModel?, viewModel: AbstractViewModel<*>?) {

    }

    /**
     * A failed track command unregisters, stops the service and drops tracksModel, but only while
     * a request is pending.
     */
    override fun onError(baseModel: BaseModel?, viewModel: AbstractViewModel<*>?) {
        if (isPending) {
            EventBus.getDefault().unregister(this)
            stopSelf()
            tracksModel = null
            isPending = false
            disposable?.dispose()
            LoggerUtility.logDebug(logTag, "COMMAND -> Add to trackboard failed")
        }
    }
}
