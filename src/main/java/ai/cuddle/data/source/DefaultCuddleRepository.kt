/*
 * Acts as the app's single data entry point by passing calls to a local store (queue,
 * downloaded-answer, refresh-time and curated-analysis tables plus live queries), a remote source
 * whose calls return Result, and a websocket source for auto-suggest. Most methods forward
 * unchanged. The logic of its own lies in three areas: merging downloaded-answer rows so stored
 * timestamps survive, the check-downloaded, check-queued, then insert chain for queueing answers,
 * and the open, send and close sequence of the auto-suggest socket. Banners are kept only in this
 * instance's memory. Several methods start work on a new IO coroutine and return before it
 * finishes.
 */
package ai.cuddle.data.source

import ai.cuddle.AskApplication
import ai.cuddle.alertlibrary.AlertManager
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.data.Result
import ai.cuddle.data.WebSocketResult
import ai.cuddle.data.entities.CuratedAnalysisCacheData
import ai.cuddle.data.entities.DownloadQueueItem
import ai.cuddle.data.entities.DownloadedAnswersData
import ai.cuddle.data.entities.RefreshTimeEntity
import ai.cuddle.data.source.remote.CuddleRemoteDataSource
import ai.cuddle.data.source.remote.CuddleWebsocketDataSource
import ai.cuddle.models.TimezoneSettings
import ai.cuddle.models.alert.AlertWraper
import ai.cuddle.models.analysis.Document
import ai.cuddle.models.analysis.analysislist.AnalysisFilters
import ai.cuddle.models.analysis.analysislist.AnalysisItem
import ai.cuddle.models.analysis.analysislist.AnalysisListResponse
import ai.cuddle.models.analysis.status.AutoAnalysisStatus
import ai.cuddle.models.answer.Query
import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.models.autosuggest.AutoSuggestRequest
import ai.cuddle.models.autosuggest.Search
import ai.cuddle.models.banner.Banner
import ai.cuddle.models.banner.BannersListResponse
import ai.cuddle.models.configurations.Guides
import ai.cuddle.models.curatedanalysis.CuratedAnalysis
import ai.cuddle.models.curatedanalysis.CuratedAnalysisSearchRequest
import ai.cuddle.models.datadiscovery.DataOnCuddleSearchItem
import ai.cuddle.models.follow.MaxNumberOfFollowAllowedRequest
import ai.cuddle.models.follow.MaxNumberOfFollowAllowedResponse
import ai.cuddle.models.onboarding.SetOnboardingRequest
import ai.cuddle.models.onboarding.SetOnboardingResponse
import ai.cuddle.models.onboarding.questions.OnboardingQuestions
import ai.cuddle.models.query.ExplorePeriodChangeRequest
import ai.cuddle.models.query.interpretation.elements.BusinessObjectElement
import ai.cuddle.models.tracks.BulkAddToTrackRequest
import ai.cuddle.models.tracks.BulkAddToTrackResponse
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.models.user.info.Insights
import ai.cuddle.models.user.info.UserConfig
import io.reactivex.subjects.BehaviorSubject
import ai.cuddle.models.whitelabelling.OrganizationApiResponse
import ai.cuddle.utils.EnvironmentPropertyUtil
import ai.cuddle.utils.Utility

import androidx.lifecycle.LiveData

import com.couchbase.lite.Database
import com.couchbase.lite.LiveQuery

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import okhttp3.Request

/**
 * The three sources are public constructor properties. The websocket source is read and written
 * here: this class opens the socket, sets its webSocket and correlationId, and reads its client,
 * tag, results and close code.
 */
class DefaultCuddleRepository(
    val localDataSource: CuddleDataSource,
    val remoteDataSource: CuddleRemoteDataSource,
    val websocketDataSource: CuddleWebsocketDataSource
) : CuddleRepository {

    // Banners of the last successful fetch, shown again when a later fetch finds none
    private var banners: MutableList<Banner>? = null

    /**
     * The local store's upsert does the work, so one call covers both a new track document and an
     * existing one.
     */
    override suspend fun insertTrackDocument(document: Map<String, Any?>): Unit =
        localDataSource.upsertTrackDocument(document)

    override suspend fun getGridRefreshingCount(): Int =
        localDataSource.getGridRefreshingCount()

    override suspend fun markAllGridTrackboardAsInProgress(isGrid: Boolean) =
        localDataSource.markAllGridTrackboardAsInProgress(isGrid)

    @Suppress("UNCHECKED_CAST")
    override suspend fun fetchGuides(): Result<List<Guides>> = remoteDataSource.fetchGuides() as Result<List<Guides>>

    override suspend fun countRefreshingTrackboards(trackboardId: String?): Int =
        localDataSource.countRefreshingTrackboards(trackboardId)

    /**
     * Both IDs are force-unwrapped, so a record missing either one throws before any lookup. Any
     * other Result kind leaves storage untouched.
     */
    override suspend fun markInsightAsInProgress(record: DownloadedAnswersData) {
        val result = localDataSource.getDownloadedAnswerData(record.insightId!!, record.trackboardId!!)
        when (result) {
            is Result.Success -> {
                val current = result.data
                // Copying with the stored id makes the update target the existing row instead of
                // adding a second row for the same insight and trackboard pair.
                val tobeUpdated = record.copy(id = current.id)
                tobeUpdated.refreshStatus = "IN_PROGRESS"
                // A stored value wins when present. For example, stored createdTime 1000 with
                // record 2000 keeps 1000, while stored null with record 2000 writes 2000. The same
                // applies to refreshTime on the next line.
                tobeUpdated.createdTime = current.createdTime ?: tobeUpdated.createdTime
                tobeUpdated.refreshTime = current.refreshTime ?: tobeUpdated.refreshTime
                localDataSource.updateDownloadedAnswerStatus(tobeUpdated)
            }

            is Result.Error -> {
                // An Error from the lookup is treated as "no row yet", so the record is inserted
                // as it is.
                localDataSource.insertDownloadedAnswers(record)
            }

            else -> {

            }
        }
    }

    override suspend fun updatesStatusOfTrackboardToInProgress(trackboardId: String) = localDataSource.updatesStatusOfTrackboardToInProgress(trackboardId)

    override suspend fun getNudgeDetailsUsingQuery(query: Query, streaming: Boolean): Result<AlertWraper> {
        return remoteDataSource.getNudgeDetailsUsingQuery(query, streaming)
    }

    override suspend fun clearDownloadedAnswersTable() {
        localDataSource.clearDownloadedAnswersTable()
    }

    override suspend fun getCreatedAtTimeOfAnAnswer(insightId: String?): Long? =
        localDataSource.getCreatedAtTimeOfAnAnswer(insightId)

    override suspend fun getDownloadQueueItems(limit: Int): Result<List<DownloadQueueItem>> {
        return localDataSource.getNotRefreshingFromDownloadQueue(limit)
    }

    /**
     * Merges like markInsightAsInProgress but keeps the incoming refreshStatus. Stored times and
     * the grid flag are carried over only when the incoming status is IN_PROGRESS. A record with
     * any other status therefore overwrites createdTime, refreshTime and isGrid with its own
     * values, even nulls.
     */
    override suspend fun updateOrInsertDownloadedAnswer(record: DownloadedAnswersData) {
        val result = localDataSource.getDownloadedAnswerData(record.insightId!!, record.trackboardId!!)
        when (result) {
            is Result.Success -> {
                val current = result.data
                val tobeUpdated = record.copy(id = current.id)
                if (tobeUpdated.refreshStatus == "IN_PROGRESS") {
                    tobeUpdated.createdTime = current.createdTime ?: tobeUpdated.createdTime
                    tobeUpdated.refreshTime = current.refreshTime ?: tobeUpdated.refreshTime
                    // Keeps the stored grid flag so that re-queuing an answer does not change
                    // whether it belongs to the grid.
                    tobeUpdated.isGrid = current.isGrid
                }
                localDataSource.updateDownloadedAnswerStatus(tobeUpdated)
            }

            is Result.Error -> {
                localDataSource.insertDownloadedAnswers(record)
            }

            else -> {}
        }
    }

    override suspend fun clearDownloadQueue() {
        localDataSource.clearDownloadQueue()
    }

    override suspend fun deleteCouchbaseDb(): Result<Boolean> {
        return localDataSource.deleteCouchbase()
    }

    /**
     * Returns the local source's event bucket. It is null whenever the local source returns none.
     */
    override fun getDatabase(): Database? {
        return localDataSource.getEventBucket()
    }

    override suspend fun fetchMaxNumberOfFollowCount(data: MaxNumberOfFollowAllowedRequest): Result<MaxNumberOfFollowAllowedResponse> =
        remoteDataSource.getMaxNumberOfFollow(data)

    override suspend fun deleteAutoAnalysis(analysisId: String) {
        remoteDataSource.deleteAutoAnalysis(analysisId)
    }

    override suspend fun checkIfInsightExistsInDownloadedAnswer(
        insightId: String?,
        trackboardId: String?
    ): Int {
        return localDataSource.checkIfInsightExistsInDownloadedAnswer(insightId, trackboardId)
    }

    override suspend fun fetchAllTransactions(userId: String): Result<ArrayList<*>> {
        return remoteDataSource.getAllTransactions(userId)
    }

    override suspend fun getLastRefreshTime(trackboardId: String): Long? {
        return localDataSource.getRefreshTime(trackboardId)
    }

    override fun getNudgesLiveQuery(): LiveQuery? = localDataSource.observerActiveAlerts()

    override suspend fun clearRefreshTimeTable() {
        localDataSource.clearRefreshTimeTable()
    }

    override fun observeDownloadedAnswerCount(): Flow<Int> = localDataSource.observeRefreshCount()

    override fun getUserProjectsQuery(): LiveQuery? = localDataSource.observeUserProjects()

    override suspend fun invokeAutoAnalysis(
        document: Document,
        invocationSource: String
    ): Result<AnalysisItem> {
        return remoteDataSource.invokeCuratedAnalysis(document, invocationSource)
    }

    /**
     * Returns true only for a Success whose data is exactly true. An Error, or data that is null
     * or false, yields false, so callers get no error detail.
     */
    override suspend fun deleteNudges(userId: String, ids: List<String>): Boolean {
        val response = remoteDataSource.deleteNudges(userId, ids)
        return when (response) {
            is Result.Success -> response.data == true
            else -> false
        }
    }

    /**
     * Adds the queue item first, then records an IN_PROGRESS downloaded-answer row with null
     * times. Because that status takes the preserving branch of updateOrInsertDownloadedAnswer, an
     * existing row keeps its createdTime, refreshTime and isGrid. Only a brand-new row gets the
     * item's isGrid and null times.
     */
    override suspend fun insertAll(answer: DownloadQueueItem) {
        localDataSource.insertAll(answer)
        val downloadedAnswersData = DownloadedAnswersData(
            id = 0,
            insightId = answer.insightId,
            trackboardId = answer.trackboardId,
            createdTime = null,
            refreshTime = null,
            refreshStatus = "IN_PROGRESS",
            isGrid = answer.isGrid
        )
        updateOrInsertDownloadedAnswer(downloadedAnswersData)
    }

    override suspend fun checkIfInsightIsInDownloadQueued(insightId: String?, trackboardId: String?) =
        localDataSource.checkIfInsightIsInDownloadQueued(insightId, trackboardId)

    override suspend fun checkIfDocumentExistsInTrackDB(insightId: String): Result<Boolean> {
        return localDataSource.checkIfDocumentExistsInTrackDB(insightId)
    }

    /**
     * Returns at once. The four clears run one after another inside a coroutine on a fresh IO
     * scope that nothing here keeps, so callers cannot wait for the clearing or cancel it. Passing
     * true to the curated-analysis delete chooses its project-deletion mode.
     */
    override fun clearDatabaseOnLogout() {
        CoroutineScope(Dispatchers.IO).launch {
            clearDownloadQueue()
            clearDownloadedAnswersTable()
            clearRefreshTimeTable()
            deleteCuratedAnalysisLocalData(true)
        }
    }

    override fun getTrackedInsightsQuery(insightIds: List<Insights>): LiveQuery? =
        localDataSource.observeTrackedAnswerMetadata(insightIds.toMutableList())

    override suspend fun removeFromDownloadQueue(insightId: String?, trackboardId: String?) {
        localDataSource.removeFromDownloadQueue(insightId, trackboardId)
    }

    override suspend fun insertCuratedAnalysisCache(analysis: CuratedAnalysisCacheData) {
        localDataSource.addDocumentToCuratedAnalysisDB(analysis)
    }

    override fun observeDownloadedAnswers(
        filterInsight: String?,
        filterTrackboard: String?
    ): Flow<DownloadedAnswersData> {
        return localDataSource.observeDownloadedAnswers(filterInsight, filterTrackboard)
    }

    override suspend fun searchCuratedAnalysis(searchRequest: CuratedAnalysisSearchRequest): Result<List<CuratedAnalysis>> {
        return remoteDataSource.searchCuratedAnalysis(searchRequest)
    }

    override suspend fun fetchTimezoneSettings(userId: String): Result<TimezoneSettings?> {
        return remoteDataSource.fetchTimezoneSettings(userId)
    }

    /**
     * downloadFlow below is built on this flow and uses each emission only as a signal to count
     * again.
     */
    override fun observeDownloadQueueCount(): Flow<Int> = localDataSource.observeDownloadQueueCount()

    // answers being fetched now, counted again on each change of the download queue
    override fun downloadFlow(): Flow<Int> = observeDownloadQueueCount().map { (getDownloadQueueCount() as? Result.Success)?.data ?: 0 }

    override fun observeTrackedAnswers(insightIds: List<Insights>): LiveQuery? =
        localDataSource.observeTrackedAnswers(insightIds.toMutableList())

    /**
     * Auto-analysis nudges are read from the local store. Every other nudge is fetched remotely,
     * and any non-Success response becomes null.
     */
    override suspend fun getNudgeDetail(docId: String, autoAnalysisNudge: Boolean): AlertWraper? {
        return if (autoAnalysisNudge) {
            localDataSource.getAlertDetails(docId)
        } else {
            val response = remoteDataSource.getAlertDetails(docId)
            when (response) {
                is Result.Success -> response.data
                else -> null
            }
        }
    }

    override suspend fun setOnboardingFlags(data: SetOnboardingRequest): Result<SetOnboardingResponse> {
        return remoteDataSource.setOnboardingFlags(data)
    }

    override suspend fun getAutoAnalysisCounts(): Result<AutoAnalysisStatus> {
        return remoteDataSource.getAutoAnalysisCounts()
    }

    /**
     * The request is serialized to JSON and its correlation ID is stored on the websocket source
     * before sending. If observeAutoSuggestResults has not opened a socket yet, webSocket is null
     * and the safe call sends nothing, yet the request is still logged.
     */
    override fun sendAutoSuggestRequest(request: AutoSuggestRequest) {
        val objectMapper = Utility.createObjectMapper()
        val jsonRequest = objectMapper.writeValueAsString(request)
        websocketDataSource.correlationId = request.correlationID
        websocketDataSource.webSocket?.send(jsonRequest)
        LoggerUtility.log(websocketDataSource.tag, "Request -> $jsonRequest")
    }

    override suspend fun getRefreshTimeOfAnswer(
        insightId: String?,
        trackboardId: String?
    ): Long? {
        return localDataSource.getRefreshTimeOfAnswer(insightId, trackboardId)
    }

    override suspend fun fetchOrganizationData(): Result<OrganizationApiResponse?> {
        return remoteDataSource.fetchOrganizationData()
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun fetchInAppCommunicationBanners(): Result<BannersListResponse?> {
        // An unchecked generic cast. A response of another shape surfaces only where the data is
        // used.
        return remoteDataSource.fetchInAppBannerData() as Result<BannersListResponse?>
    }

    override suspend fun getAnswerDocument(answerId: Long?, docId: String, userId: String): Result<Tracks> {
        return remoteDataSource.getAnswerDocument(answerId, docId, userId)
    }

    override suspend fun getTrackboardRefreshStatusFromDownloadQueue(
        trackboardId: String?
    ): Int {
        return localDataSource.getTrackboardRefreshStatusFromDownloadQueue(trackboardId)
    }

    /**
     * Removes the banner from the in-memory list only. Nothing changes when no list is saved or
     * the banner is absent.
     */
    override suspend fun markBannerSeen(banner: Banner?) {
        banners?.remove(banner)
    }

    /**
     * Stores a copy, so later changes to the caller's list do not reach the kept banners. Passing
     * null drops them.
     */
    override suspend fun saveBanners(banners: MutableList<Banner>?) {
        this.banners = banners?.toMutableList()
    }

    /**
     * Nothing is read from a database here. This returns the live in-memory list, which
     * markBannerSeen shrinks, and null until saveBanners runs.
     */
    override suspend fun getBannersFromDb(): List<Banner>? = banners

    override suspend fun getFailedAnswers(isGrid: Boolean): List<String> {
        return localDataSource.getGridFailedTrackboards(isGrid)
    }

    override suspend fun getLastRefreshTimeOfGrid(isGrid: Boolean): Long? {
        return localDataSource.getLastRefreshTimeOfGrid(isGrid)
    }

    override suspend fun bulkAddToTrack(
        data: BulkAddToTrackRequest,
        reason: String?
    ): Result<BulkAddToTrackResponse> {
        // The remote method takes the reason first, so the arguments are passed in the reverse of
        // this method's order.
        return remoteDataSource.bulkAddToTrack(reason, data)
    }

    /**
     * Builds the socket URL from the configured environment. A value starting with https gets wss
     * in place of https and "nodeserver/auto-suggest" appended, with a slash inserted only when
     * the value lacks a trailing one. Any other value is used as it is, with no path added. Each
     * call opens a new socket and replaces the stored reference.
     */
    override fun observeAutoSuggestResults(): LiveData<WebSocketResult<Search>> {
        var baseUrl = EnvironmentPropertyUtil.getInstance(AskApplication.appContext).environment
        // Secure environments are reached over the secure websocket scheme
        if (baseUrl.startsWith("https")) {
            baseUrl = baseUrl.replace("https", "wss")
            baseUrl = (if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/") + "nodeserver/auto-suggest"
        }
        LoggerUtility.log(websocketDataSource.tag, "Env name is $baseUrl")
        val request = Request.Builder().url(baseUrl).build()
        val client = websocketDataSource.client
        // The websocket source is passed as the OkHttp listener, so it receives this socket's
        // events and feeds the results LiveData returned below.
        val webSocket = client.newWebSocket(request, websocketDataSource)
        websocketDataSource.webSocket = webSocket
        return websocketDataSource.results
    }

    override suspend fun getDriverAnalysis(query: Query): Result<Any> =
        remoteDataSource.getDriverAnalysis(query)

    override suspend fun getAutoAnalysisList(
        page: Int,
        filters: AnalysisFilters
    ): Result<AnalysisListResponse> {
        return remoteDataSource.getAutoAnalysisList(filters, page)
    }

    override fun getUserConfigQuery(): LiveQuery? = localDataSource.observeUserInfo()

    override suspend fun setRefreshingStatusInDownloadQueue(insightId: String?, trackboardId: String?) {
        localDataSource.setRefreshingStatusInDownloadQueue(insightId, trackboardId)
    }

    override suspend fun getExploreOnQuestionOnPeriodChange(request: ExplorePeriodChangeRequest): Result<GroupResponseVO> {
        return remoteDataSource.getExploreOnQuestionOnPeriodChange(request)
    }

    override fun getCuratedAnalysisCache(ids: List<String>): LiveData<List<CuratedAnalysisCacheData>> =
        localDataSource.observeCuratedAnalysisInsights(ids.toMutableList())

    override suspend fun trackboardFailedInsightList(trackboardId: String?): List<String> {
        return localDataSource.trackboardFailedInsightList(trackboardId)
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun fetchOnboardingQuestions(datasourceId: String): Result<List<OnboardingQuestions>> {
        return remoteDataSource.getOnboardingQuestions(datasourceId) as Result<List<OnboardingQuestions>>
    }

    override suspend fun searchForDataOnCuddle(query: String): Result<Map<String, DataOnCuddleSearchItem>> {
        return remoteDataSource.searchForDataOnCuddle(query)
    }

    override suspend fun checkIfDocumentExistsInCuratedAnalysisDB(insightId: String): Result<Boolean> {
        return localDataSource.checkIfDocumentExistsInCuratedAnalysisDB(insightId)
    }

    override fun closeAutoSuggestSocket() {
        // Closes with the source's normal-closure code. It does nothing if no socket was ever
        // opened, and the stored reference stays set after closing.
        websocketDataSource.webSocket
            ?.close(websocketDataSource.normalClosureCode, "Close")
    }

    override suspend fun addRefreshTime(entry: RefreshTimeEntity) {
        localDataSource.addRefreshTime(entry)
    }

    /**
     * Counts queue entries marked as refreshing, not every queued item. downloadFlow maps Error
     * results to 0.
     */
    override suspend fun getDownloadQueueCount(): Result<Int?> {
        return localDataSource.getRefreshingCountFromDownloadQueue()
    }

    override suspend fun isQueryApplicableForAutoAnalysis(
        document: Document,
        invocationSource: String
    ): Result<Boolean?> {
        return remoteDataSource.isQueryApplicableForAutoAnalysis(document, invocationSource)
    }

    override suspend fun updateRefreshTime(trackboardId: String, refreshTime: Long) {
        localDataSource.updateRefreshTime(trackboardId, refreshTime)
    }

    override suspend fun getIsGrid(
        insightId: String?,
        trackboardId: String?
    ): Boolean {
        return localDataSource.getIsGrid(insightId, trackboardId)
    }

    override suspend fun deleteCuratedAnalysisLocalData(forDeleteProject: Boolean) {
        localDataSource.deleteCuratedAnalysisLocalData(forDeleteProject)
    }

    override suspend fun initialize() {
        // The local store is opened for the user ID read from the application context.
        localDataSource.initCouchbase(Utility.getUserId(AskApplication.appContext))
    }

    override fun setSyncGateway(url: String?) {
        // The URL goes to the AlertManager singleton, not to either data source.
        AlertManager.getInstance().syncGatewayUrl = url
    }

    override suspend fun startSync() {
        localDataSource.startCouchbaseSyncing()
    }

    override fun resetGridRefresh() {
        // Only the download queue is cleared, asynchronously. Downloaded-answer rows and refresh
        // times stay as they are.
        CoroutineScope(Dispatchers.IO).launch {
            clearDownloadQueue()
        }
    }

    // Queues the answers of the board (from the latest user config) that are not downloaded yet
    override fun loadTrackboard(trackboardId: String) {
        // The board is resolved on the caller's thread from the subject's current value. If no
        // config has been emitted or no board matches the ID, it is null and nothing is queued.
        val board = (AskApplication.userConfigSubject as BehaviorSubject<UserConfig>).value
            ?.trackboards?.firstOrNull { it.id == trackboardId }
        CoroutineScope(Dispatchers.IO).launch {
            // Insights are handled one at a time, and each is queued through the non-grid path.
            board?.insights?.forEach { downloadAnswerIfNotAvailable(it, trackboardId) }
        }
    }

    override suspend fun downloadAnswerIfNotQueued(insight: Insights, trackboardId: String?) {
        // A zero count means the pair is not in the queue. Any positive count skips the insert, so
        // repeat calls for the same pair do not add duplicates.
        if (checkIfInsightIsInDownloadQueued(insight.insightID, trackboardId) == 0)
            // This item differs from the grid version only in its last argument, false here and
            // true there.
            insertAll(DownloadQueueItem(0, insight.insightID, trackboardId, 0, true, false))
    }

    override suspend fun downloadGridAnswerIfNotQueued(insight: Insights, trackboardId: String?) {
        if (checkIfInsightIsInDownloadQueued(insight.insightID, trackboardId) == 0)
            insertAll(DownloadQueueItem(0, insight.insightID, trackboardId, 0, true, true))
    }

    /**
     * Skips the insight when a downloaded-answer row exists. Otherwise it defers to the queued
     * check, so an answer is queued only when it is neither downloaded nor already waiting.
     */
    override suspend fun downloadAnswerIfNotAvailable(insight: Insights, trackboardId: String?) {
        if (checkIfInsightExistsInDownloadedAnswer(insight.insightID, trackboardId) == 0)
            downloadAnswerIfNotQueued(insight, trackboardId)
    }

    /**
     * The grid counterpart of downloadAnswerIfNotAvailable, ending in an insert whose queue item
     * carries true as its last argument.
     */
    override suspend fun downloadGridAnswerIfNotAvailable(insight: Insights, trackboardId: String?) {
        if (checkIfInsightExistsInDownloadedAnswer(insight.insightID, trackboardId) == 0)
            downloadGridAnswerIfNotQueued(insight, trackboardId)
    }

    override suspend fun filteredObjectElements(elements: List<BusinessObjectElement>, query: String, result: ArrayList<BusinessObjectElement>) {
        // Appends matches to the caller's list and keeps whatever it already holds. The match is a
        // case-insensitive substring test, so a null label never matches and an empty query
        // matches every non-null label.
        elements.filterTo(result) { it.label?.contains(query, ignoreCase = true) == true }
    }

}
