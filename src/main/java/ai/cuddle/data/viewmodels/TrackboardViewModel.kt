/*
 * Keeps a trackboard's tracks and refresh-status banner in LiveData for the UI. A refresh first
 * queues download items for the board's insights, then schedules one
 * UpdateTrackboardRefreshTimeService job per board, tagged with the trackboard id.
 * updateTheTrackStatusOnUI later turns the stored refresh time and any failed-insight list into
 * banner text, a colour and an analytics event. The refreshing flag and refreshStartTime link
 * these steps: the first is checked before any refresh starts, and the second times a refresh
 * until the next status update reads it and resets it.
 */
package ai.cuddle.data.viewmodels

import ai.cuddle.AskApplication
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.data.entities.DownloadQueueItem
import ai.cuddle.data.source.CuddleRepository
import ai.cuddle.fragments.Status
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.models.user.info.Insights
import ai.cuddle.models.user.info.RefreshStatusOfUI
import ai.cuddle.salespulse.R
import ai.cuddle.service.ondemand.UpdateTrackboardRefreshTimeService
import ai.cuddle.utils.Utility

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.annimon.stream.Stream
import com.couchbase.lite.LiveQuery
import com.google.gson.Gson

import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class TrackboardViewModel : ViewModel() {

    val repository: CuddleRepository = AskApplication.cuddleRepository
    /**
     * Written from background threads with postValue, while observers read the read-only tracks
     * view below.
     */
    val tracksLiveData = MutableLiveData<List<Tracks>>()
    val tracks: LiveData<List<Tracks>> = tracksLiveData

    /**
     * Holds the board's current query so that getLiveQueryInsight can stop it before starting a
     * new one.
     */
    var liveQuery: LiveQuery? = null
    /**
     * Set when a refresh starts and cleared to 0 by the first updateTheTrackStatusOnUI call that
     * reads it, so each refresh duration is reported at most once.
     */
    private var refreshStartTime: Long = 0
    private val TAG = TrackboardViewModel::class.java.simpleName


    /**
     * Once set, it blocks later initiateRefresh calls and stops
     * showLastStatusOfTheTrackboardRefresh from replacing the in-progress banner.
     */
    val refreshing = AtomicBoolean(false)
    val refreshStatusLiveData = MutableLiveData<RefreshStatusOfUI>()
    val refreshStatus: LiveData<RefreshStatusOfUI> = refreshStatusLiveData
    val onRefreshStatus = MutableLiveData<Status?>()


    /**
     * Runs on the IO dispatcher when called through refreshInsights, because the repository and
     * WorkManager calls below block.
     */
    suspend fun initiateRefresh(insightsList: List<Insights>, trackboardId: String?,
                                forceRefresh: Boolean, autoRefresh: Boolean = true){

        //If refresh already in progress, do not process
        if (refreshing.get()) return

        refreshStartTime = System.currentTimeMillis()

        if(autoRefresh) {
            AnalyticsHelper.trackEvent(
                "Board refreshed", AnalyticsHelper.pairsToJson("Action" to "Auto-refresh", "On" to "Detailed view"))
        }

        // The flag is set only after the timestamp and the analytics call, so the check above and
        // this set are two separate steps.
        refreshing.set(true)

        // Posts IN_PROGRESS before any queue work so the UI can show progress at once.
        val refreshStatus = RefreshStatusOfUI()
        refreshStatus.refreshStatus = "IN_PROGRESS"
        refreshStatusLiveData.postValue(refreshStatus)

        val downloadTaskIdsList = ArrayList<String>()


        // Queues only insights that are not already queued for this board, so refreshing twice
        // does not add duplicate DownloadQueueItems.
        for (insight in insightsList) {
            val count = repository.checkIfInsightIsInDownloadQueued(
                insight.insightID,
                trackboardId
            )

            if (count == 0) {
                downloadTaskIdsList.add(insight.insightID + trackboardId)
                // The forceRefresh flag travels with each queued item, so a forced refresh and a
                // normal one are told apart per insight.
                val downloadTaskItem = DownloadQueueItem(0, insight.insightID, trackboardId, 0, forceRefresh)
                AskApplication.cuddleRepository.insertAll(
                    downloadTaskItem
                )

            }

        }


        val runtime = Utility.runtime


        val workManager = WorkManager.getInstance(AskApplication.appContext)
        var workInfos: List<WorkInfo>? = null
        try {
            // WorkInfos are looked up by the trackboard id tag, the same tag given to the request
            // below, so one pending or running job per board is enough to skip scheduling.
            workInfos = workManager.getWorkInfosByTag(
                trackboardId.orEmpty()
            ).get()
            val list = Stream.of(workInfos)
                .filter { wi -> wi.state == WorkInfo.State.RUNNING || wi.state == WorkInfo.State.ENQUEUED }
                .count()
            if (list > 0) {
                LoggerUtility.log(
                    " Utility",
                    "${trackboardId} update timestamp Service is already scheduled"
                )
                return
            }
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        // The worker reads the board id from the TRACKBOARD_ID input key.
        val data = Data.Builder().putString("TRACKBOARD_ID", trackboardId).build()
        val request: OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(UpdateTrackboardRefreshTimeService::class.java)
                .addTag(trackboardId.orEmpty())
                .setInputData(data)
                .build()
        workManager
            .enqueue(request)

    }


    // For triggering the refresh
    fun refreshInsights(trackboardId: String?, insightsList: List<Insights>,
                        forceRefresh: Boolean, autoRefresh:Boolean, updateUI:Boolean) {

        // Each call starts its own IO scope, and the work is not tied to the ViewModel lifecycle.
        // updateUI selects the full refresh with status and worker, or just fills in missing
        // downloads.
        CoroutineScope(Dispatchers.IO).launch {
            if (updateUI) {
                initiateRefresh(insightsList, trackboardId, forceRefresh, autoRefresh)
            } else {
                downloadInsightsIfNotExistInDB(insightsList, trackboardId, forceRefresh)
            }
        }
    }

    /**
     * Shows the last known status without starting a refresh. It does nothing while a refresh is
     * in progress.
     */
    fun showLastStatusOfTheTrackboardRefresh(trackboardId:String, insightsCount:Int, templateId:Int, trackboardName:String?){
        if(!refreshing.get()){
            CoroutineScope(Dispatchers.IO).launch {

                val startTime: Long? = repository.getLastRefreshTime(
                    trackboardId
                )

                // A board with no stored refresh time gets no banner update. showError is false
                // here, so no snackbar error is requested.
                if (startTime != null) {

                    updateTheTrackStatusOnUI(
                        startTime,
                        trackboardId,
                        insightsCount,
                        false,
                        templateId,
                        trackboardName
                    )
                }

            }
        }

    }


    /**
     * Builds one RefreshStatusOfUI from the stored start time and the board's failed insights,
     * reports analytics, and posts the result.
     */
    suspend fun updateTheTrackStatusOnUI(
        startTime: Long,
        trackboardId: String,
        insightCount:Int,
        showError: Boolean,
        templateID:Int,
        trackboardName:String?
    ) {

        var startTimeTemp = startTime
        val refreshStatusOfUI = RefreshStatusOfUI()

        // A start time of 0 is treated as now, so the elapsed label shows no delay.
        if (startTimeTemp == 0L) {
            startTimeTemp = System.currentTimeMillis()
        }
        val stopTime = System.currentTimeMillis()


        // Integer division truncates. For example, refreshStartTime 10,000 and stopTime 14,500
        // give 4 seconds. A value of 0 means there is no timed refresh, and in that case the
        // analytics events below are skipped.
        val timeInSecondsForRefresh  =if(refreshStartTime!= 0L)((stopTime - refreshStartTime) / 1000).toLong() else 0L // Returns mS, convert to seconds

        refreshStartTime =0

        // Analytics label: user boards are keyed by name and board id, while boards with a
        // templateID other than -1 are keyed by name and template id and marked as created by
        // Admin.
        var trackId = trackboardName + "_uniqueID:" + trackboardId
        var isTemplate = false
        if(templateID!= -1){
            trackId = trackboardName + "_templateID:" + templateID
            isTemplate = true
        }

        // Elapsed time since the stored start. It picks the highlight colour below, and
        // getElapsedTimeLabel makes the text from the same start time.
        val calculatedTime = System.currentTimeMillis() - startTimeTemp
        val lastRefreshTimeOfRefreshedTrackInMinutes =
            Utility.getElapsedTimeLabel(startTimeTemp)

        //Check if the query is not getting succeeded for some insights
        val failedAnswers = AskApplication.cuddleRepository?.trackboardFailedInsightList(
            trackboardId
        )
        // Any failed insight makes the status FAILED, whether all insights failed or only some of
        // them.
        if (!failedAnswers.isNullOrEmpty()) {
            refreshStatusOfUI.textColor =
                AskApplication.appContext.resources!!.getColor(R.color.text_03)

            //Check whether all the tracks have failed
            if (failedAnswers.size == insightCount) {

                // The Fail event is sent only when every insight failed, meaning the failed count
                // equals insightCount.
                timeInSecondsForRefresh?.let {
                    if(it != 0L)
                    AnalyticsHelper.trackEvent(
                            "Board refresh status",
                            AnalyticsHelper.pairsToJson("Status" to "Fail", "On" to "Detailed view", "Refresh time" to timeInSecondsForRefresh.toString(),
                                "Insights refreshed" to insightCount.toString(),"Trackboard ID" to trackId,"Created by" to if(isTemplate) "Admin" else "User")
                        )
                }
            } else {
                timeInSecondsForRefresh?.let {
                    if(it != 0L)
                        AnalyticsHelper.trackEvent(
                            "Board refresh status",
                            AnalyticsHelper.pairsToJson("Status" to "Partial success", "On" to "Detailed view", "Refresh time" to timeInSecondsForRefresh.toString(),
                                "Insights refreshed" to insightCount.toString(),"Trackboard ID" to trackId,"Created by" to if(isTemplate) "Admin" else "User")
                        )
                }
            }
            // The success count is insightCount minus failures. For example, 5 insights with 2
            // failed show 3 of 5.
            refreshStatusOfUI.refreshText = AskApplication.appContext!!.getString(
                R.string.PARTIAL_REFRESHED_X_MIN_AGO, (insightCount - failedAnswers!!.size).toString(),
                insightCount.toString(), lastRefreshTimeOfRefreshedTrackInMinutes
            )
            refreshStatusOfUI.refreshStatus = "FAILED"
            refreshStatusOfUI.failedAnswerList = failedAnswers

            // showError is passed through so the caller decides whether the partial-failure
            // snackbar text is shown.
            refreshStatusOfUI.isShowError = showError
            refreshStatusOfUI.snackbarErrorText = AskApplication.appContext!!.getString(
                R.string.BOARD_REFRESHED_PARTIAL_FAILED, (insightCount - failedAnswers!!.size).toString(),
                insightCount.toString()
            )

        } else {


            // Under one full minute, for example 59,999 ms, toMinutes gives 0 and the highlight
            // colour is used. From 60,000 ms on, the normal text colour is used.
            if (TimeUnit.MILLISECONDS.toMinutes(calculatedTime)
                == 0L
            ) {

                refreshStatusOfUI.textColor = AskApplication.appContext!!.resources.getColor(R.color.refreshed_zero_min_ago_color)

            } else {

                refreshStatusOfUI.textColor =
                    AskApplication.appContext!!.resources!!.getColor(R.color.text_03)

            }
            refreshStatusOfUI.refreshText = AskApplication.appContext!!.getString(
                R.string.REFRESHED_X_MIN_AGO, lastRefreshTimeOfRefreshedTrackInMinutes
            )

            refreshStatusOfUI.refreshStatus = "SUCCESS"

            timeInSecondsForRefresh?.let {
                if(it != 0L)
                    AnalyticsHelper.trackEvent(
                        "Board refresh status",
                        AnalyticsHelper.pairsToJson("Status" to "Success", "On" to "Detailed view", "Refresh time" to timeInSecondsForRefresh.toString(),
                            "Insights refreshed" to insightCount.toString(),"Trackboard ID" to trackId,"Created by" to if(isTemplate) "Admin" else "User")
                    )
            }


        }
        // postValue is used because this runs off the main thread, so observers receive the status
        // later on the main thread.
        refreshStatusLiveData.postValue(refreshStatusOfUI)
    }


    // Follows the board's documents; each change is parsed into the tracks list
    fun getLiveQueryInsight(insights: List<Insights>) {
        // Stopping the old query first keeps the old listener from posting stale track lists after
        // the insight set changes.
        liveQuery?.stop()
        liveQuery = repository.getTrackedInsightsQuery(insights)
        liveQuery?.addChangeListener { event ->
            runBlocking { parseTrackInsightDocument(event, insights) } // in turn: a later change posts last
        }
        liveQuery?.start()
    }

    /**
     * Turns one query change into a full tracks list, in row order, and posts it.
     */
    suspend fun parseTrackInsightDocument(
        liveQueryResults: LiveQuery.ChangeEvent,
        trackboardInsights: List<Insights>
    )
    {


        // If a change has no rows, nothing is posted. Rows with no documents still lead to a post,
        // which may be an empty list.
        liveQueryResults.rows?.let {
            val tracks:MutableList<Tracks> = ArrayList<Tracks>()


            while (it.hasNext()){
                val result = it.next()
                val document = result?.document
                // Rows whose id matches no insight in the given list are dropped, so they do not
                // appear among the tracks.
                if (document == null || document.properties == null) {
                    // Document not available yet: build a placeholder track from the insight
                    val insight = trackboardInsights.firstOrNull { it.insightID.equals(result?.documentId) }
                    insight?.let {
                        val loadingTrack = Tracks(insight.insightID, isLoadingDoc = true)
                        loadingTrack.customTitle = insight.title
                        loadingTrack.hideTitle = insight.hideTitle
                        // An insight whose authorized value is missing is treated as authorized.
                        loadingTrack.isAuthorized = insight.authorized ?: true

                        loadingTrack.footnote=insight.footnote
                        insight.userPreferredViz?.let {value ->
                            loadingTrack.userPreferredViz = value
                        }

                        // vizState is stored on the track as a JSON string, not as an object.
                        insight.vizState?.let { value ->
                            loadingTrack.vizState =
                                Utility.createObjectMapper().writeValueAsString(value)
                        }

                        tracks.add(loadingTrack)
                    }
                } else {
                    val gson = Gson()


                    // The document properties are first serialised to JSON with Gson and then read
                    // back with the shared object mapper, so the map's keys must match the Tracks
                    // field names.
                    val json = withContext(Dispatchers.IO){
                        gson.toJson(document.properties)
                    }

                    json?.let { json ->
                        val track = Utility.createObjectMapper()
                            .readValue(json, Tracks::class.java)
                        LoggerUtility.log(
                            TAG,
                            " doc id  " +document.id
                        )

                        // Fills the parsed track with the document's details and with its matching
                        // board insight.
                        track.convertDocToTrack(document, trackboardInsights)
                        LoggerUtility.log("Tracks_detail_map", "Tracklist size: " +tracks.size)
                        tracks.add(track)
                    }
                }
            }
            // Replaces the whole list on each change instead of merging it into the previous one.
            tracksLiveData.postValue(tracks)
        }
    }

    /**
     * A quieter path than initiateRefresh: it posts no status, leaves the refreshing flag
     * untouched and schedules no worker.
     */
    suspend fun downloadInsightsIfNotExistInDB(insights: List<Insights>, trackboardId:String?, forceRefresh: Boolean) {

        for (insight in insights) {
            // An insight counts as present if at least one downloaded answer exists for it on this
            // board.
            val hasCouchbaseDoc = (repository.checkIfInsightExistsInDownloadedAnswer(
                insight.insightID, trackboardId
            ) != 0)

            // Queues only insights that have neither a downloaded answer nor a pending queue
            // entry, so insights already stored are not fetched again.
            if(!hasCouchbaseDoc) {
                if(repository.checkIfInsightIsInDownloadQueued(insight.insightID, trackboardId) == 0) {
                    val taskModel = DownloadQueueItem(0, insight.insightID, trackboardId, 0, forceRefresh)
                    AskApplication.cuddleRepository.insertAll(
                        taskModel
                    )
                }
            }

        }

    }
}
