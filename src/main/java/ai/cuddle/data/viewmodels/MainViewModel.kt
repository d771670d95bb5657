/*
 * Holds the home screen's state. It mirrors Couchbase Lite live queries for the user config, user
 * projects and tracked insights into LiveData, joins tracked-insight metadata onto the config's
 * trackboard insights, and drives answer downloads and the refresh status text. initApp must run
 * first: it points the repository at the sync gateway, initializes and starts sync, waits 2.5
 * seconds, then starts the three live queries, whose change listeners parse rows on viewModelScope
 * and post the results. refreshTheHomeScreen, scheduleAutoRefreshIfDataIsNotRefreshedInLastHour
 * and showTheHomeScreenRefreshStatus share the refreshInProgress flag and the stored refresh times
 * to decide which status to post. initializeDataFromServer separately pulls server settings,
 * guides, theme and banners into preferences, application state and LiveData.
 */
package ai.cuddle.data.viewmodels

import ai.cuddle.AskApplication
import ai.cuddle.adapters.CallbackDispatcher
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.data.Result
import ai.cuddle.data.WebSocketResult
import ai.cuddle.data.entities.DownloadedAnswersData
import ai.cuddle.event.wrapper.DataDiscoveryAllTransactionsEvent
import ai.cuddle.models.datadiscovery.Transaction
import ai.cuddle.models.EventCouchbaseDoc
import ai.cuddle.models.autosuggest.Search
import ai.cuddle.models.banner.Banner
import ai.cuddle.models.config.Configuration
import ai.cuddle.models.datadiscovery.DataOnCuddleSearchItem
import ai.cuddle.models.follow.MaxNumberOfFollowAllowedRequest
import ai.cuddle.models.onboarding.SetOnboardingRequest
import ai.cuddle.models.tracks.TrackedInsightMetadata
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.models.user.info.Insights
import ai.cuddle.models.user.info.RefreshStatusOfUI
import ai.cuddle.models.user.info.UserConfig
import ai.cuddle.models.user.info.UserProjects
import ai.cuddle.salespulse.R
import ai.cuddle.service.IConfigurationSettings
import ai.cuddle.service.ondemand.UpdateGridRefreshTimeService
import ai.cuddle.utils.EnvironmentPropertyUtil
import ai.cuddle.utils.Utility

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.asLiveData
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl

import com.annimon.stream.Stream
import com.couchbase.lite.LiveQuery
import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.callbacks.DispatchingCallback

import org.greenrobot.eventbus.EventBus

import retrofit2.Response

import java.io.IOException
import java.util.Date
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * onCleared stops the live queries and starts a curated-data delete when the owner discards this
 * view model.
 */
class MainViewModel : ViewModel() {

    /**
     * Each live query is owned here: its start function stops and replaces any previous one, and
     * onCleared and deleteCouchbaseDb stop it, so no listener keeps posting afterwards.
     */
    private var userConfigQuery: LiveQuery? = null
    private var trackedInsightsQuery: LiveQuery? = null
    private var userProjectsQuery: LiveQuery? = null

    /**
     * Posted by parseUserConfigDoc and posted again by computeGridDisplayValues after
     * tracked-insight fields are merged into the same object; refresh logic reads its current
     * value synchronously, so it is null until the first config row arrives.
     */
    private val mutableUserConfig = MutableLiveData<UserConfig?>()
    val userConfig: LiveData<UserConfig?>
        get() = mutableUserConfig

    private val mutableUserProjects = MutableLiveData<UserProjects?>()
    val userProjects: LiveData<UserProjects?>
        get() = mutableUserProjects

    /**
     * Replaced as a whole on every change of the tracked-insights query; the set keeps row order.
     */
    private val mutableTrackedInsights = MutableLiveData<Set<TrackedInsightMetadata>?>()
    val trackedInsights: LiveData<Set<TrackedInsightMetadata>?>
        get() = mutableTrackedInsights

    val mutableEventDoc = MutableLiveData<EventCouchbaseDoc?>()
    val eventDoc: LiveData<EventCouchbaseDoc?>
        get() = mutableEventDoc

    /**
     * Most database and network calls here go through this application-wide repository; the
     * configuration request and the WorkManager calls are made directly.
     */
    val repository = AskApplication.cuddleRepository

    val logTag: String = "MainViewModel"

    /** current state of refresh   */
    var refreshInProgress = AtomicBoolean(false)

    init {
        repository.observeDownloadedAnswerCount()
            .asLiveData(Dispatchers.Default + viewModelScope.coroutineContext)
    }

    /**Flag for error and refresh time ui  */
    val mutableRefreshStatus = MutableLiveData<RefreshStatusOfUI?>()
    /**
     * Carries a refreshStatus of IN_PROGRESS, SUCCESS or FAILED plus text, colour and
     * failed-answer details; posted when a refresh starts, by the empty-trackboard shortcut, by
     * showTheHomeScreenRefreshStatus and by updateRefreshTimeStatus.
     */
    val refreshStatus: LiveData<RefreshStatusOfUI?>
        get() = mutableRefreshStatus

    init {
        repository.observeDownloadQueueCount()
            .asLiveData(Dispatchers.Default + viewModelScope.coroutineContext)
    }

    /**
     * Set to true once scheduleAutoRefreshIfDataIsNotRefreshedInLastHour has made its decision,
     * whether or not it refreshed; nothing in this class resets it.
     */
    var autoRefreshDone = AtomicBoolean(false)

    /** minimum required minutes after last refresh to initiate the auto refresh    */
    private val autoRefreshMinutes: Int = 60

    /**
     * Posted by searchForDataOnCuddle only on a successful result, so a failed search leaves the
     * previous map in place.
     */
    val mutableSearchResults = MutableLiveData<Map<String, DataOnCuddleSearchItem?>?>()
    val searchResults: LiveData<Map<String, DataOnCuddleSearchItem?>?>
        get() = mutableSearchResults

    val mutableSearchTerm = MutableLiveData<String>()
    /**
     * switchMap swaps to the LiveData that CallbackDispatcher returns for each new term, so
     * observers only see results for the latest term; the cast requires the dispatcher to return
     * that LiveData type.
     */
    val searchResult: LiveData<WebSocketResult<Search>?> =
            mutableSearchTerm.switchMap { CallbackDispatcher(this).apply(it) as LiveData<WebSocketResult<Search>?> }

    val mutableLoading = MutableLiveData<Boolean?>()
    val loading: LiveData<Boolean?>
        get() = mutableLoading

    /**
     * Filled by fetchInAppCommunicationBannerData from the server, or from the database copy when
     * the server has none, and cleared to null when the Couchbase database is deleted.
     */
    private val mutableBanners = MutableLiveData<List<Banner>?>()
    val banners: LiveData<List<Banner>?>
        get() = mutableBanners


    /**
     * Set to false by deleteCouchbaseDb; any other writes come through the public mutable field.
     */
    val mutableLoadingFlag = MutableLiveData<Boolean?>()
    val loadingFlag: LiveData<Boolean?>
        get() = mutableLoadingFlag

    /** This is the insightList*/
    val insightList: MutableList<Insights> = ArrayList<Insights>()

    /**
     * Starts a refresh unless one is already running. It posts IN_PROGRESS, marks each insight
     * that will be downloaded as in progress, queues the downloads, and enqueues one
     * UpdateGridRefreshTimeService work request unless one with the same tag is already enqueued
     * or running. With refreshWholehomeScreen true only grid trackboards are refreshed; with false
     * every trackboard is.
     */
    fun refreshTheHomeScreen(
            refreshWholehomeScreen: Boolean) {

        if (refreshInProgress.get()) {
            return
        }

        refreshInProgress.set(true)

        val refreshStatusOfUI = RefreshStatusOfUI()
        refreshStatusOfUI.refreshStatus = "IN_PROGRESS"
        mutableRefreshStatus.postValue(refreshStatusOfUI)

        // These are trackboard ids. A whole-screen refresh takes only grid trackboards and
        // otherwise every trackboard is taken; a null id becomes an empty string, and the list is
        // null when the config or its trackboards are null. Example: two grid boards and one list
        // board give two ids when refreshWholehomeScreen is true and three when it is false.
        val allInsightIds: List<String>?
        if (refreshWholehomeScreen && userConfig.value?.trackboards != null) allInsightIds =
            userConfig.value?.trackboards?.asSequence()?.filter { it.isGridTrackboard }
                ?.map { it.id ?: "" }?.toList()
        else allInsightIds =
            userConfig.value?.trackboards?.asSequence()?.map { it.id ?: "" }?.toList()


        // Only an empty list takes this shortcut, which clears refreshInProgress and posts SUCCESS
        // with empty text and the just-refreshed colour. A null list (no config yet) falls
        // through: the loops below do nothing and the work request gets null ids.
        if (allInsightIds?.isEmpty() == true) {
            // if there are no track in the trackboard, revert to idle (success) state
            refreshInProgress.set(false)
            refreshStatusOfUI.refreshText = ""
            refreshStatusOfUI.textColor =
                AskApplication.getAppContext().resources
                    .getColor(R.color.refreshed_zero_min_ago_color)
            refreshStatusOfUI.refreshStatus = "SUCCESS"
            mutableRefreshStatus.postValue(refreshStatusOfUI)
            return
        }

        // The steps run in order inside one coroutine, so every mark call returns before the first
        // download is launched.
        viewModelScope.launch {
            // Mark every answer that is going to be downloaded as in progress
            userConfig.value?.trackboards?.let { listOfTraclboards ->
                val sortedTrackboards = listOfTraclboards.sortedBy { it.isGridTrackboard }
                for (trackboard in sortedTrackboards) {
                    // A trackboard without insights is skipped; any trackboard with insights must
                    // have a non-null id, since the id is unwrapped with !!.
                    val insights = trackboard.insights ?: continue
                    if (trackboard.isGridTrackboard) {
                        for (insight in insights) {
                            // The Boolean argument matches whether the trackboard is a grid: true
                            // here and false in the list-board branch below.
                            repository.markInsightAsInProgress(
                                DownloadedAnswersData(0, insight.insightID, trackboard.id!!,
                                    null, null, true, "IN_PROGRESS"))
                        }
                    } else if (!refreshWholehomeScreen) {
                        for (insight in insights) {
                            repository.markInsightAsInProgress(
                                DownloadedAnswersData(0, insight.insightID, trackboard.id!!,
                                    null, null, false, "IN_PROGRESS"))
                        }
                    }
                }
            }

            // This second pass mirrors the first: grid insights are always downloaded and list
            // insights only when refreshWholehomeScreen is false. Each download call launches its
            // own coroutine, so the refresh-time work below is scheduled without waiting for any
            // download to finish.
            userConfig.value?.trackboards?.let { listOfTraclboards ->
                val sortedTrackboards = listOfTraclboards.sortedBy { it.isGridTrackboard }
                for (trackboard in sortedTrackboards) {
                    if (trackboard.isGridTrackboard) {
                        trackboard.insights?.let {
                            for (insight in it)
                                downloadGridAnswerIfNotQueued(insight, trackboard.id!!)
                        }
                    } else {
                        if (!refreshWholehomeScreen) {
                            trackboard.insights?.let {
                                for (insight in it)
                                    downloadAnswerIfNotQueued(insight, trackboard.id!!)
                            }
                        }
                    }
                }
            }
            // Counts grid trackboards, not insights; it is 0 when the config or its trackboards
            // are null.
            var gridCount =
                userConfig.value?.trackboards?.filter { it.isGridTrackboard }?.size ?: 0

            // Schedule a work to update the refresh timestamp
            var gridInsightCount = 0

            // reduce throws on an empty sequence, and gridCount > 0 ensures at least one grid
            // trackboard here. Example: grid boards holding 3 and 4 insights give gridInsightCount
            // 7, and a grid board with null insights adds 0.
            if (gridCount > 0) {
                gridInsightCount = userConfig.value?.trackboards?.asSequence()
                    ?.filter { it.isGridTrackboard }
                    ?.map { it.insights?.size ?: 0 }
                    ?.reduce { total, count -> total + count } ?: 0
            }

            // WorkManager Data accepts arrays but not lists, so the ids are copied into an array.
            val refreshIds = allInsightIds?.toTypedArray()

            // Existing work is looked up by the same tag the request below is given, so a second
            // request is not enqueued while one is still waiting or running.
            val workInfosFuture = WorkManagerImpl.getInstance(AskApplication.getAppContext()).getWorkInfosByTag(
                "SHARED_PREF_GRID_REFRESH_TIME")

            try {
                val workInfoList = workInfosFuture.get()
                // If any tagged work is ENQUEUED or RUNNING, the coroutine returns without
                // scheduling; work in any other state, such as SUCCEEDED, FAILED or CANCELLED,
                // does not count.
                if (Stream.of(workInfoList)
                        .filter { workInfo: WorkInfo ->
                            workInfo.state == WorkInfo.State.ENQUEUED || workInfo.state == WorkInfo.State.RUNNING
                        }
                        .count() > 0L) {
                    LoggerUtility.logDebug(" Utility", "Update Grid timestamp Service is already scheduled")
                    return@launch
                }
            } catch (e: ExecutionException) {
                // A failed or interrupted lookup is only printed, and execution continues to
                // enqueue a new request.
                e.printStackTrace()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }


            // Input for UpdateGridRefreshTimeService: the trackboard ids, the number of grid
            // trackboards and the total number of grid insights computed above. The keys must
            // match the ones the worker reads.
            val inputData = Data.Builder()
                    .put("TRACKBOARD_IDS", refreshIds)
                    .putInt("GRID", gridCount)
                    .putInt("INSIGHTS", gridInsightCount)
                    .build()

            val updateGridRefreshTimeRequest =
                OneTimeWorkRequest.Builder(UpdateGridRefreshTimeService::class.java).addTag(
                    "SHARED_PREF_GRID_REFRESH_TIME").setInputData(inputData).build()

            WorkManagerImpl.getInstance(AskApplication.getAppContext()).enqueue(updateGridRefreshTimeRequest)
        }
    }



    /**
     * Download only if Answer is not already downloaded and downloading is not in queue
     */
    private fun downloadGridAnswerIfNotQueued(insight: Insights, trackboardId: String) {
        // Launches the repository call on viewModelScope and returns at once, so the refresh loop
        // does not wait, and the download is cancelled if the view model is cleared.
        viewModelScope.launch { repository.downloadGridAnswerIfNotQueued(insight, trackboardId) }
    }

    /**
     * Download only if Answer is not already downloaded and downloading is not in queue
     */
    private fun downloadAnswerIfNotQueued(insight: Insights, trackboardId: String) {
        // Same fire-and-forget pattern as the grid variant, for list-trackboard answers.
        viewModelScope.launch { repository.downloadAnswerIfNotQueued(insight, trackboardId) }
    }

    /**
     * Schedule the auto refresh if the data is not refresh in last hour
     */
    fun scheduleAutoRefreshIfDataIsNotRefreshedInLastHour(refreshWholeHomeScreen: Boolean) {
        // The stored grid refresh time is compared against Date().time, so it is treated as epoch
        // milliseconds; a missing value counts as never refreshed and triggers a refresh.
        viewModelScope.launch {
            val mLastRefreshedTime = repository.getLastRefreshTime(
                "SHARED_PREF_GRID_REFRESH_TIME")

            //Check if more than 1 hour has elapsed since prev refresh
            var doAutoRefresh = false
            if (mLastRefreshedTime != null) {
                // Both times are truncated to whole minutes before subtracting. Example: a last
                // refresh at minute 600.98 becomes 600, and now at 660.0 becomes 660, so the
                // difference is 60, which meets the 60-minute threshold.
                val mLastGridRefreshedTimeInMin = TimeUnit.MILLISECONDS.toMinutes(mLastRefreshedTime)
                val mCurrentTimeInMin = TimeUnit.MILLISECONDS.toMinutes(Date().time)
                if (mCurrentTimeInMin - mLastGridRefreshedTimeInMin >= autoRefreshMinutes) doAutoRefresh =
                    true
            } else {
                doAutoRefresh = true
            }

            // Refreshing posts IN_PROGRESS through refreshTheHomeScreen and logs an auto-refresh
            // analytics event for the grid view; otherwise only the status for the stored time is
            // shown.
            if (doAutoRefresh) {
                refreshTheHomeScreen(refreshWholeHomeScreen)
                AnalyticsHelper.trackEvent("Board refreshed",
                    AnalyticsHelper.pairsToJson(Pair("Action",
                        "Auto-refresh"),
                        Pair("On", "Grid view")))
            } else {
                showTheHomeScreenRefreshStatus()
            }

            // Set once either branch has started its work, not when the refresh completes, because
            // refreshTheHomeScreen returns as soon as it has launched its coroutine.
            autoRefreshDone.set(true)
        }
    }

    /**
     * Runs in a new IO CoroutineScope instead of viewModelScope, so clearing the view model does
     * not cancel it; on success the !! requires the result data to be non-null.
     */
    fun searchForDataOnCuddle(searchTerm: String) {
        CoroutineScope(Dispatchers.IO).launch {
            val response = repository.searchForDataOnCuddle(searchTerm)
            if (response is Result.Success) {
                mutableSearchResults.postValue(response.data!!)
            }
        }
    }

    /**
     * Also runs outside viewModelScope, and the repository's result is not read.
     */
    fun setOnboardingFlags(setOnboardingRequest: SetOnboardingRequest) {
        CoroutineScope(Dispatchers.IO).launch {
            repository.setOnboardingFlags(setOnboardingRequest)
        }
    }


    /**
     * Does nothing while a refresh is in progress, so the IN_PROGRESS status is not overwritten. A
     * stored grid refresh time takes priority; the flagship time is used only when no grid time
     * exists and the config has at least one grid trackboard. With neither, an empty
     * RefreshStatusOfUI is posted. showSnackbar only matters for a partial failure.
     */
    fun showTheHomeScreenRefreshStatus(showSnackbar: Boolean = false) {
        if (refreshInProgress.get()) {
            return
        }

        viewModelScope.launch {
            val refreshStatusOfUI = RefreshStatusOfUI()
            val mLastGridRefreshedTime: Long?
            val mFlagshipRefreshedTime: Long? =
                repository.getLastRefreshTime("SHARED_PREF_FLAGSHIP_REFRESH_TIME")

            // Counts grid trackboards, not their insights; here only whether it is above zero
            // matters.
            val totalGridCount = userConfig.value?.trackboards?.count { it.isGridTrackboard } ?: 0

            mLastGridRefreshedTime =
                repository.getLastRefreshTime("SHARED_PREF_GRID_REFRESH_TIME")

            if (mLastGridRefreshedTime != null) {
                updateRefreshTimeStatus(mLastGridRefreshedTime, showSnackbar)
                return@launch
            } else if (mFlagshipRefreshedTime != null && totalGridCount > 0) {
                updateRefreshTimeStatus(mFlagshipRefreshedTime, showSnackbar)
                return@launch
            }

            mutableRefreshStatus.postValue(refreshStatusOfUI)

        }
    }

    /**
     * Stops the three live queries so their listeners stop launching into the cancelled
     * viewModelScope, and starts a curated-data delete with synchronous set to false on its own IO
     * scope, which outlives this view model.
     */
    override fun onCleared() {
        userConfigQuery?.stop()
        trackedInsightsQuery?.stop()
        userProjectsQuery?.stop()
        deleteCuratedAnalysisData(false)
        LoggerUtility.logDebug(logTag, "onCleared called")
    }


    /**
     * Joins tracked-insight metadata onto the config's trackboard insights by a case-insensitive
     * match of insightId against trackId. Matching metadata is flagged isIsTracked, and its
     * timestamp and time_range, when present, are copied onto the insight. Both inputs are changed
     * in place, and the same UserConfig is then posted again, even when no join took place. Work
     * grows with trackboards times insights times tracked entries.
     */
    private suspend fun computeGridDisplayValues(
        userConfig: UserConfig,
        trackedInsights: Set<TrackedInsightMetadata>
    ) {
        withContext(Dispatchers.Default) {
            // The join is skipped when there are no trackboards or no tracked insights, but the
            // config is still posted below.
            if ((userConfig.trackboards != null) && (!userConfig.trackboards.isNullOrEmpty()) && (!trackedInsights.isEmpty())) {
                for (trackboard in userConfig.trackboards!!) {
                    if (trackboard?.insights != null) {
                        for (insight in trackboard.insights!!) {
                            var insightId: String?
                            val iterator: Iterator<TrackedInsightMetadata> = trackedInsights.iterator()
                            // The first pass only sets the tracked flag and the second copies the
                            // fields. Example: metadata with insightId "ab1" and timestamp 1000
                            // matches an insight whose trackId is "AB1", so the metadata is
                            // flagged and the insight's insightLastLoadTimestamp becomes 1000.
                            while (iterator.hasNext()) {
                                val trackedInsight = iterator.next()
                                insightId = trackedInsight.insightId
                                if (insightId != null && insight != null && insightId.equals(
                                        insight.trackId,
                                        ignoreCase = true
                                    )
                                ) {
                                    trackedInsight.isIsTracked = true
                                }
                            }
                            for (trackedInsight in trackedInsights) {
                                insightId = trackedInsight.insightId
                                if (insightId != null && insight != null && insightId.equals(
                                        insight.trackId,
                                        ignoreCase = true
                                    )
                                ) {
                                    if (trackedInsight.timestamp != null) {
                                        insight.insightLastLoadTimestamp =
                                            trackedInsight.timestamp
                                    }
                                    // A null timestamp or time_range leaves the insight's existing
                                    // value; if several metadata entries match, the last one in
                                    // set order wins.
                                    if (trackedInsight.time_range != null) {
                                        insight.trackTimeRange = trackedInsight.time_range
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // postValue is used because this runs on the Default dispatcher; it is the same object
            // parseUserConfigDoc already posted.
            mutableUserConfig.postValue(userConfig)
        }
    }

    /**
     * Stops and drops all three live queries and clears the loading flag and banners before the
     * delete starts, so no live-query listener fires against the database being removed. When the
     * delete reports success and clearAll is true, initApp rebuilds the database and restarts the
     * queries; a failure or a false result is only logged.
     */
    fun deleteCouchbaseDb(context: Context, clearAll: Boolean) {
        userProjectsQuery?.stop()
        userProjectsQuery = null
        userConfigQuery?.stop()
        userConfigQuery = null
        trackedInsightsQuery?.stop()
        trackedInsightsQuery = null
        mutableLoadingFlag.postValue(false)
        mutableBanners.postValue(null)
        viewModelScope.launch {
            val response = repository.deleteCouchbaseDb()
            if (response is Result.Success && response.data) {
                LoggerUtility.logDebug(logTag, "Couchbase db deleted successfully")
                if (clearAll)
                    initApp(context)
            } else LoggerUtility.logError(logTag, "Error in deleting couchbase db")
        }
    }

    /**
     * Launches on a fresh IO scope and returns before the delete finishes; the synchronous flag is
     * passed to the repository unchanged.
     */
    fun deleteCuratedAnalysisData(synchronous: Boolean) {
        CoroutineScope(Dispatchers.IO).launch { repository.deleteCuratedAnalysisLocalData(synchronous) }
    }

    /**
     * Launches on viewModelScope and returns at once; unlike the refresh path, trackboardId may be
     * null here.
     */
    fun downloadAnswerIfNotAvailable(insight: Insights, trackboardId: String?) {
        viewModelScope.launch { repository.downloadAnswerIfNotAvailable(insight, trackboardId) }
    }

    /**
     * Grid counterpart of downloadAnswerIfNotAvailable, with the same nullable trackboardId.
     */
    fun downloadGridAnswerIfNotAvailable(insight: Insights, trackboardId: String?) {
        viewModelScope.launch { repository.downloadGridAnswerIfNotAvailable(insight, trackboardId) }
    }

    /**
     * The steps run in order: the sync gateway URL is set before initialize, curated data is
     * cleared and sync is started, and a fixed 2.5-second delay comes before the queries start.
     * The database change listener is attached after the queries, and the tracked-insights query
     * is built from insightList as it stands at that moment. This runs on its own IO scope, so it
     * continues even if the view model is cleared.
     */
    fun initApp(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            repository.setSyncGateway(
                EnvironmentPropertyUtil.getInstance(context).syncGatewayUrl
            )
            repository.initialize()
            repository.deleteCuratedAnalysisLocalData(true)
            repository.startSync()
            delay(2500)
            startUserProjectsQuery()
            startUserConfigQuery()
            observeDatabaseChanges()
            startTrackedInsightsQuery(insightList)
        }
    }

    /**
     * Runs one step after another on IO: timezone, onboarding questions, follow limit,
     * transactions, organization theme and guides, then the configuration settings request, and
     * finally banners. Each fetch checks its own Result, so an unsuccessful one does not stop the
     * ones after it.
     */
    fun initializeDataFromServer() {
        viewModelScope.launch(Dispatchers.IO) {
            val userId = Utility.getUserId(AskApplication.getAppContext())
            fetchTimezoneSettings(userId)
            fetchOnboardingQuestions(userId)
            fetchMaxNumberOfFollowCount(MaxNumberOfFollowAllowedRequest(userId))
            fetchAllTransactionsData(userId)
            fetchOrganizationData()
            fetchGuides()
            // execute() blocks this IO thread until the configuration response arrives.
            val call = Utility.createRetrofit().create(IConfigurationSettings::class.java)
                .getConfigurationSettings()
            val context = AskApplication.getAppContext()
            try {
                val response: Response<Configuration> = call.execute()

                if (response.isSuccessful) {
                    val configuration = response.body()
                    if (configuration != null) {
                        // Both voice preferences are reset to empty strings before the settings
                        // are written, so they stay empty unless the server sends settings with
                        // these names.
                        Utility.putStringPreference(context, "VOICE_SUBSCRIPTION_KEY", "")
                        Utility.putStringPreference(context, "VOICE_URL", "")
                        if (configuration.settings != null && !configuration.settings
                                .isEmpty()
                        ) {
                            // the typed settings (AUTO_ANALYSIS, auto-suggest) go through DispatchingCallback kind 2, on the main thread (it sets LiveData)
                            withContext(Dispatchers.Main) { configuration.settings.forEach { DispatchingCallback(context, this@MainViewModel).accept(it) } }
                            // Every setting is also stored as a string preference under its own
                            // name, with a null value stored as null; this runs after the
                            // main-thread dispatch above has completed.
                            Stream.of(configuration.settings)
                                .forEach { setting ->
                                    Utility.putStringPreference(context, setting.name, setting.value?.toString())
                                }
                        }
                    }
                }
            } catch (e: IOException) {
                // An IOException skips the settings handling but not the banner fetch that follows
                // the catch.
                e.printStackTrace()
                LoggerUtility.logError(
                    "Configuration Settings",
                    "Error in fetching configuration " + e.message
                )
            }
            // This call launches a child coroutine and returns before the banners are fetched.
            fetchInAppCommunicationBannerData()
        }
    }

    /**
     * A null banner is passed to the repository unchanged.
     */
    fun markTempBannerSeen(banner: Banner?) {
        viewModelScope.launch { repository.markBannerSeen(banner) }
    }

    /**
     * The listener receives the time taken here; if the repository has no database yet, no
     * listener is attached.
     */
    private fun observeDatabaseChanges() {
        val startTime = Date().time
        val db = repository.getDatabase()
        db?.addChangeListener(DatabaseChangeListener(this, startTime))
    }

    /**
     * Any previous query is stopped before it is replaced, so only one listener posts user
     * projects; each change is parsed in its own coroutine on viewModelScope, and the listener is
     * attached before start().
     */
    private fun startUserProjectsQuery() {
        userProjectsQuery?.stop()
        userProjectsQuery = null
        userProjectsQuery = repository.getUserProjectsQuery()
        userProjectsQuery?.addChangeListener { event ->
            viewModelScope.launch { parseUserProjectDoc(event) }
        }
        userProjectsQuery?.start()
    }

    /**
     * Public, unlike the other two starters, and built from the given insight list; calling it
     * again replaces the query with one for the new list.
     */
    fun startTrackedInsightsQuery(insightList: List<Insights>) {
        trackedInsightsQuery?.stop()
        trackedInsightsQuery = null
        trackedInsightsQuery = repository.getTrackedInsightsQuery(insightList)
        trackedInsightsQuery?.addChangeListener { event ->
            viewModelScope.launch { parseTrackedInsightDoc(event) }
        }
        trackedInsightsQuery?.start()
    }

    /**
     * Same stop-replace-listen-start pattern; each change re-parses row 0 into a new UserConfig.
     */
    private fun startUserConfigQuery() {
        userConfigQuery?.stop()
        userConfigQuery = null
        userConfigQuery = repository.getUserConfigQuery()
        userConfigQuery?.addChangeListener { event ->
            viewModelScope.launch { parseUserConfigDoc(event) }
        }
        userConfigQuery?.start()
    }

    /**
     * A sticky EventBus event is posted either way, so subscribers that register later still get
     * the outcome: true with the server list on success, false with an empty list otherwise. The
     * cast requires the data to be an ArrayList.
     */
    private suspend fun fetchAllTransactionsData(userId: String) {
        val response = repository.fetchAllTransactions(userId)
        if (response is Result.Success && response.data != null) {
            EventBus.getDefault().postSticky(
                DataDiscoveryAllTransactionsEvent(
                    true,
                    response.data as ArrayList<Transaction>
                )
            )
        } else EventBus.getDefault().postSticky(
            DataDiscoveryAllTransactionsEvent(
                false,
                ArrayList()
            )
        )
    }

    /**
     * Guides are both stored on the application and emitted on guidesSubject; nothing happens on
     * failure or null data.
     */
    private suspend fun fetchGuides() {
        val response = repository.fetchGuides()
        if (response is Result.Success) {
            val guides = response.data
            if (guides != null) {
                AskApplication.setGuides(guides)
                AskApplication.guidesSubject.onNext(guides)
            }
        }
    }

    /**
     * Although marked suspend, it only launches a child coroutine on viewModelScope and returns. A
     * non-empty server list is posted and saved to the database; otherwise the banners stored in
     * the database are posted if there are any, and nothing is posted when both are empty.
     */
    private suspend fun fetchInAppCommunicationBannerData() {
        viewModelScope.launch {
            var bannersFound = false
            val apiResponse =
                repository.fetchInAppCommunicationBanners()

            if (apiResponse is Result.Success) {
                val bannersListResponse = apiResponse.data

                if (bannersListResponse != null && bannersListResponse.banners != null && !bannersListResponse.banners
                        .isNullOrEmpty()
                ) {
                    mutableBanners.postValue(bannersListResponse.banners as MutableList<Banner>)
                    bannersFound = true
                    LoggerUtility.logDebug(
                        logTag,
                        "Banner fetched from server: " + bannersListResponse.banners
                    )
                    repository.saveBanners(
                        bannersListResponse.banners as MutableList<Banner>?
                    )
                }
            }

            if (!bannersFound) {
                val dbBannerList = repository.getBannersFromDb()
                if (!dbBannerList.isNullOrEmpty()) {
                    mutableBanners.postValue(dbBannerList.toMutableList())
                    LoggerUtility.logDebug(logTag, "Banner fetched from db: $dbBannerList")
                }
            }
        }
    }

    /**
     * maxNumberOfFollowsAllowed must be non-null in successful data, since it is unwrapped with
     * !!; on failure or null data the stored MAX_FOLLOW_COUNT stays as it was.
     */
    private suspend fun fetchMaxNumberOfFollowCount(request: MaxNumberOfFollowAllowedRequest) {
        val response = repository.fetchMaxNumberOfFollowCount(request)
        if (response is Result.Success) {
            val data = response.data
            if (data != null) {
                val maxNumberOfFollowsAllowed =
                    data.maxNumberOfFollowsAllowed!!

                Utility.putIntPreference(
                    AskApplication.getAppContext(),
                    "MAX_FOLLOW_COUNT",
                    maxNumberOfFollowsAllowed
                )
            }
        }
    }

    /**
     * Only a successful, non-null result is stored; otherwise the application's onboarding
     * questions are left unchanged.
     */
    private suspend fun fetchOnboardingQuestions(userId: String) {
        val response = repository.fetchOnboardingQuestions(userId)
        if (response is Result.Success) {
            val questions = response.data
            if (questions != null) AskApplication.setOnboardingQuestions(questions)
        }
    }

    /**
     * Any successful response with data sets the theme, to the organization theme or to null, and
     * returns at once. Only a failed result or null data reaches the fallback at the end, which
     * also clears the driver loading messages and sets the loading interval preference to 5.
     */
    private suspend fun fetchOrganizationData() {
        val response = repository.fetchOrganizationData()
        if (response is Result.Success) {
            val organizationApiResponse = response.data
            if (organizationApiResponse != null) {
                if (organizationApiResponse.organization?.theme != null) {
                    val theme = organizationApiResponse.organization!!.theme!!
                    AskApplication.setTheme(theme)
                    return
                } else {
                    AskApplication.setTheme(null)
                    return
                }
            }
        }
        AskApplication.setTheme(null)
        Utility.putStringPreference(AskApplication.getAppContext(), "DRIVER_LOADING_TITLE_MESSAGES", null)
        Utility
            .putStringPreference(AskApplication.getAppContext(), "DRIVER_LOADING_SUBTITLE_MESSAGES", null)
        Utility
            .putIntPreference(AskApplication.getAppContext(), "DRIVER_LOADING_INTERVAL", 5)
    }

    /**
     * Only a successful, non-null result updates the application timezone.
     */
    private suspend fun fetchTimezoneSettings(userId: String) {
        val response = repository.fetchTimezoneSettings(userId)
        if (response is Result.Success) {
            val data = response.data
            if (data != null) AskApplication.setTimezone(data)
        }
    }

    /**
     * Rebuilds the whole tracked-insight set from every row: each row value is serialized to JSON
     * and parsed into TrackedInsightMetadata, and its document, when present, is parsed again into
     * a Tracks object. Rows with a null value are logged and skipped. The set is posted, then
     * joined onto the current config if one with trackboards is loaded; otherwise
     * parseUserConfigDoc does the join when a config arrives.
     */
    private suspend fun parseTrackedInsightDoc(changeEvent: LiveQuery.ChangeEvent) {
        // A null row set returns without posting, so the previous set stays.
        val rows = changeEvent.rows ?: return
        // Keeps row order; duplicates are dropped according to TrackedInsightMetadata's equals.
        val trackedInsightSet: MutableSet<TrackedInsightMetadata> = LinkedHashSet()
        rows.forEach {
            val properties = it.value
            val gson = Gson()
            var json: String? = null

            if (properties != null) {
                json = withContext(Dispatchers.Default) {
                    gson.toJson(properties)
                }
            }

            if (json != null) {
                LoggerUtility.logDebug(logTag, "Track Insight Metadata json $json")

                val trackedInsightMetadata = withContext(Dispatchers.Default) {
                    gson.fromJson(json, TrackedInsightMetadata::class.java)
                }

                // The nested document is parsed a second time into a Tracks object, on the current
                // dispatcher.
                if (trackedInsightMetadata?.document != null) {
                    trackedInsightMetadata.track =
                        gson.fromJson(trackedInsightMetadata.document, Tracks::class.java)
                }

                trackedInsightSet.add(trackedInsightMetadata)
            } else {
                LoggerUtility.logDebug(logTag, "Track Insight Metadata json null")
            }
        }
        mutableTrackedInsights.postValue(trackedInsightSet)
        if (userConfig.value != null && userConfig.value!!.trackboards != null) {
            userConfig.value?.let { computeGridDisplayValues(it, trackedInsightSet) }
        }
    }

    /**
     * Only row 0's document is used, and an empty result returns without posting. Properties go
     * through Gson to JSON and then through an object mapper into UserConfig; each trackboard
     * prepares its insights, the config is posted, and if tracked insights are already loaded they
     * are joined in, which posts the config a second time. A parse IOException is printed and the
     * previous config stays.
     */
    private suspend fun parseUserConfigDoc(changeEvent: LiveQuery.ChangeEvent) {
        val rows = changeEvent.rows
        if (rows.count <= 0) return
        val document = rows.getRow(0).document
        val properties: Map<String, Any> = document.properties
        val gson = Gson()

        val jsonString = withContext(Dispatchers.Default) {
            gson.toJson(properties)
        }

        try {
            val userConfig =
                Utility.createObjectMapper().readValue(jsonString, UserConfig::class.java)
            if (userConfig.trackboards != null && !userConfig.trackboards!!.isEmpty()) Stream.of(
                userConfig.trackboards!!
            ).forEach { trackboard -> trackboard.prepareInsights() }
            mutableUserConfig.postValue(userConfig)
            val trackedInsightSet = trackedInsights.value
            if (trackedInsightSet != null) computeGridDisplayValues(
                userConfig,
                trackedInsightSet
            )
        } catch (e1: IOException) {
            e1.printStackTrace()
        }
    }

    /**
     * Uses the same row-0 conversion as parseUserConfigDoc and posts UserProjects with no further
     * processing; a parse error leaves the previous value.
     */
    private suspend fun parseUserProjectDoc(changeEvent: LiveQuery.ChangeEvent) {
        val rows = changeEvent.rows
        if (rows.count <= 0) return
        val document = rows.getRow(0).document
        val properties: Map<String, Any> = document.properties
        val gson = Gson()

        val jsonString = withContext(Dispatchers.Default) {
            gson.toJson(properties)
        }

        try {
            val userProjects =
                Utility.createObjectMapper().readValue(jsonString, UserProjects::class.java)
            mutableUserProjects.postValue(userProjects)
        } catch (e1: IOException) {
            e1.printStackTrace()
        }
    }

    /**
     * Update the refresh time status
     */
    private suspend fun updateRefreshTimeStatus(
        mLastRefreshedTime: Long,
        showSnackbar: Boolean
    ) {

        val refreshStatusOfUI = RefreshStatusOfUI()
        // Here totalGridCount sums the insights across grid trackboards, unlike the trackboard
        // count of the same name in showTheHomeScreenRefreshStatus. Example: grid boards holding 5
        // and 3 insights with 2 failed answers give 8 in total, 6 refreshed, and FAILED text built
        // from 6, 8 and the elapsed label.
        val totalGridCount =
            userConfig.value?.trackboards?.filter { it.isGridTrackboard }?.map { it.insights?.size ?: 0 }?.sum()
                ?: 0

        val refresh =
            Utility.getElapsedTimeLabel(mLastRefreshedTime)

        val failedAnswerList = repository.getFailedAnswers(true)
        if (failedAnswerList.isEmpty() || totalGridCount == 0) {
            val refreshedColor: Int
            // The highlight colour applies only within the first minute, while the elapsed
            // milliseconds truncate to 0 minutes, for example 59,999 ms; 60,000 ms and later use
            // text_03.
            if (TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - mLastRefreshedTime) == 0L) {
                refreshedColor =
                    AskApplication.getAppContext().resources
                        .getColor(R.color.refreshed_zero_min_ago_color)
            } else refreshedColor =
                AskApplication.getAppContext().resources
                    .getColor(R.color.text_03)

            refreshStatusOfUI.textColor = refreshedColor
            refreshStatusOfUI.refreshText = AskApplication.getAppContext()
                .getString(R.string.REFRESHED_X_MIN_AGO,
                    refresh)

            refreshStatusOfUI.refreshStatus = "SUCCESS"
        } else {
            val refreshedColor =
                AskApplication.getAppContext().resources
                    .getColor(R.color.text_03)

            refreshStatusOfUI.textColor = refreshedColor
            refreshStatusOfUI.failedAnswerList = failedAnswerList

            val successRefreshedCardCount = totalGridCount - failedAnswerList.size
            refreshStatusOfUI.refreshText = AskApplication.getAppContext()
                .getString(R.string.PARTIAL_REFRESHED_X_MIN_AGO,
                    successRefreshedCardCount.toString(),
                    totalGridCount.toString(),
                    refresh)
            refreshStatusOfUI.refreshStatus = "FAILED"
            // The snackbar is shown only when the caller asked for it, and only in this
            // partial-failure branch.
            refreshStatusOfUI.isShowError = showSnackbar
            refreshStatusOfUI.snackbarErrorText = AskApplication.getAppContext()
                .getString(R.string.GRIDTRACK_SCREEN_CARD_PARTIAL_SUCCESS_REFRESHED_SNACK_MESSAGE,
                    successRefreshedCardCount.toString(),
                    totalGridCount.toString())
        }

        // postValue lets this be called from any dispatcher; it replaces any IN_PROGRESS status
        // still showing.
        mutableRefreshStatus.postValue(refreshStatusOfUI)
    }

}
