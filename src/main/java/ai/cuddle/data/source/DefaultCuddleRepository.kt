package ai.cuddle.data.source

import ai.cuddle.AskApplication
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.data.Result
import ai.cuddle.data.WebSocketResult
import ai.cuddle.data.entities.CuratedAnalysisCacheData
import ai.cuddle.data.entities.DownloadQueueItem
import ai.cuddle.data.entities.DownloadedAnswersData
import ai.cuddle.data.entities.RefreshTimeEntity
import ai.cuddle.data.source.remote.CuddleRemoteDataSource
import ai.cuddle.data.source.remote.CuddleWebsocketDataSource
import ai.cuddle.models.LogInsightDataRequest
import ai.cuddle.models.TimezoneSettings
import ai.cuddle.models.alert.AlertWraper
import ai.cuddle.models.alert.LoadMoreNudgesResponse
import ai.cuddle.models.analysis.AnalysisResponse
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
import ai.cuddle.models.configurations.Guides
import ai.cuddle.models.curatedanalysis.CuratedAnalysis
import ai.cuddle.models.curatedanalysis.CuratedAnalysisSearchRequest
import ai.cuddle.models.datadiscovery.DataOnCuddleSearchItem
import ai.cuddle.models.datadiscovery.Transaction
import ai.cuddle.models.follow.MaxNumberOfFollowAllowedRequest
import ai.cuddle.models.follow.MaxNumberOfFollowAllowedResponse
import ai.cuddle.models.onboarding.SetOnboardingRequest
import ai.cuddle.models.onboarding.SetOnboardingResponse
import ai.cuddle.models.onboarding.questions.OnboardingQuestions
import ai.cuddle.models.query.ExplorePeriodChangeRequest
import ai.cuddle.models.query.interpretation.BOSearch.BOSearchResult
import ai.cuddle.models.tracks.BulkAddToTrackRequest
import ai.cuddle.models.tracks.BulkAddToTrackResponse
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.models.user.info.Insights
import ai.cuddle.models.whitelabelling.OrganizationApiResponse
import ai.cuddle.utils.EnvironmentPropertyUtil
import ai.cuddle.utils.Utility

import androidx.lifecycle.LiveData

import com.couchbase.lite.Database
import com.couchbase.lite.LiveQuery

import java.util.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow

import okhttp3.Request
import okhttp3.internal.ws.RealWebSocket

class DefaultCuddleRepository(
    val localDataSource: CuddleDataSource,
    val remoteDataSource: CuddleRemoteDataSource,
    val websocketDataSource: CuddleWebsocketDataSource
) : CuddleRepository {

    override suspend fun addDocumentToDocumentsDB(document: Map<String, Any?>): Unit =
        localDataSource.addDocumentToDocumentsDB(document)

    override suspend fun countDownloadQueue(): Int =
        localDataSource.countDownloadQueue()

    override suspend fun setNotificationsEnabled(enabled: Boolean) =
        localDataSource.setNotificationsEnabled(enabled)

    override suspend fun getGuides(): Result<List<Guides>> = remoteDataSource.getGuides()

    override suspend fun countNudges(min: String?): Int =
        localDataSource.countNudges(min)

    override suspend fun markInsightAsInProgress(record: DownloadedAnswersData) {
        val result = localDataSource.getDownloadedAnswer(record.trackboardId!!, record.insightId!!)
        when (result) {
            is Result.Success -> {
                val current = result.data as DownloadedAnswersData
                val tobeUpdated = record.copy(id = current.id)
                tobeUpdated.refreshStatus = "IN_PROGRESS"
                tobeUpdated.createdTime = current.createdTime ?: tobeUpdated.createdTime
                tobeUpdated.refreshTime = current.refreshTime ?: tobeUpdated.refreshTime
                localDataSource.updateDownloadedAnswer(tobeUpdated)
            }

            is Result.Error -> {
                localDataSource.insertDownloadedAnswer(record)
            }

            else -> {

            }
        }
    }

    override suspend fun deleteAnswer(id: String) = localDataSource.deleteAnswer(id)

    override suspend fun getAlerts(query: Query, isMore: Boolean): Result<AlertWraper> {
        return remoteDataSource.getAlerts(query, isMore)
    }

    override suspend fun clearDownloadedAnswers() {
        localDataSource.clearDownloadedAnswers()
    }

    override suspend fun insertDocument(docId: String?): Long =
        localDataSource.insertDocument(docId)

    override suspend fun getDownloadQueue(limit: Int): Result<List<DownloadQueueItem>> {
        return localDataSource.getDownloadQueue(limit)
    }

    override suspend fun updateOrInsertDownloadedAnswer(record: DownloadedAnswersData) {
        val result = localDataSource.getDownloadedAnswer(record.trackboardId!!, record.insightId!!)
        when (result) {
            is Result.Success -> {
                val current = result.data as DownloadedAnswersData
                val tobeUpdated = record.copy(id = current.id)
                if (tobeUpdated.refreshStatus == "IN_PROGRESS") {
                    tobeUpdated.createdTime = current.createdTime ?: tobeUpdated.createdTime
                    tobeUpdated.refreshTime = current.refreshTime ?: tobeUpdated.refreshTime
                    tobeUpdated.isGrid = current.isGrid
                }
                localDataSource.updateDownloadedAnswer(tobeUpdated)
            }

            is Result.Error -> {
                localDataSource.insertDownloadedAnswer(record)
            }

            else -> {}
        }
    }

    override suspend fun clearCache() {
        localDataSource.clearCache()
    }

    override suspend fun isSyncPending(): Result<Boolean> {
        return localDataSource.isSyncPending()
    }

    override fun getDatabase(): Database? {
        return localDataSource.getDatabase()
    }

    override suspend fun checkFollowLimit(data: MaxNumberOfFollowAllowedRequest): Result<MaxNumberOfFollowAllowedResponse> =
        remoteDataSource.checkFollowLimit(data)

    override suspend fun deleteNudge(id: String) {
        remoteDataSource.deleteNudge(id)
    }

    override suspend fun countDownloadedAnswers(
        filterInsight: String?,
        filterTrackboard: String?
    ): Int {
        return localDataSource.countDownloadedAnswers(filterInsight, filterTrackboard)
    }

    override suspend fun getTransactions(query: String): Result<ArrayList<Transaction>> {
        return remoteDataSource.getTransactions(query)
    }

    override suspend fun loadMoreNudges(id: String, nextPage: String): LoadMoreNudgesResponse? {
        val response = remoteDataSource.loadMoreNudges(id, nextPage)
        return when (response) {
            is Result.Success -> response.data as LoadMoreNudgesResponse?
            else -> null
        }
    }

    override suspend fun getAnalysisTimestamp(insightId: String): Long {
        return localDataSource.getAnalysisTimestamp(insightId)
    }

    override fun observeNudges(): LiveQuery? = localDataSource.observeNudges()

    override suspend fun clearAllAnswers() {
        localDataSource.clearAllAnswers()
    }

    override fun observeNudgeCount(): Flow<Int> = localDataSource.observeNudgeCount()

    override suspend fun markNudgeAsRead(id: String): Boolean {
        val response = remoteDataSource.markNudgeAsRead(id)
        return when (response) {
            is Result.Success -> response.data == true
            else -> false
        }
    }

    override fun observeDownloadQueue(): LiveQuery? = localDataSource.observeDownloadQueue()

    override suspend fun getAnalysisItem(
        document: Document,
        url: String
    ): Result<AnalysisItem> {
        return remoteDataSource.getAnalysisItem(document, url)
    }

    override suspend fun deleteNudges(category: String, read: List<String>): Boolean {
        val response = remoteDataSource.deleteNudges(category, read)
        return when (response) {
            is Result.Success -> response.data == true
            else -> false
        }
    }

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

    override suspend fun countItems(type: String?, value: String?) =
        localDataSource.countItems(type, value)

    override suspend fun hasInsight(insightId: String): Result<Boolean> {
        return localDataSource.hasInsight(insightId)
    }

    override fun clearDatabaseOnLogout() {
        CoroutineScope(Dispatchers.IO).launch {
            clearDatabase()
        }
    }

    override fun observeInsightUpdates(insightIds: List<Insights>): LiveQuery? =
        localDataSource.observeInsightUpdates(insightIds)

    override suspend fun removeCuratedAnalysis(id: String?, query: String?) {
        localDataSource.removeCuratedAnalysis(id, query)
    }

    override suspend fun saveCuratedAnalysis(analysis: CuratedAnalysisCacheData) {
        localDataSource.saveCuratedAnalysis(analysis)
    }

    override fun observeDownloadedAnswers(
        filterInsight: String?,
        filterTrackboard: String?
    ): Flow<DownloadedAnswersData> {
        return localDataSource.observeDownloadedAnswers(filterInsight, filterTrackboard)
    }

    override suspend fun logInsightData(data: LogInsightDataRequest) {
        remoteDataSource.logInsight(data)
    }

    override suspend fun searchCuratedAnalyses(searchRequest: CuratedAnalysisSearchRequest): Result<List<CuratedAnalysis>> {
        return remoteDataSource.searchCuratedAnalyses(searchRequest)
    }

    override suspend fun getTimezoneSettings(project: String): Result<TimezoneSettings> {
        return remoteDataSource.getTimezoneSettings(project)
    }

    override fun observeDownloadCount(): Flow<Int> = localDataSource.observeDownloadCount()

    override fun observeInsights(answerIds: List<Insights>): LiveQuery? =
        localDataSource.observeInsights(answerIds)

    override suspend fun getNudgeDetail(docId: String, autoAnalysisNudge: Boolean): AlertWraper? {
        return if (autoAnalysisNudge) {
            localDataSource.getNudgeDetail(docId)
        } else {
            val response = remoteDataSource.getNudgeDetail(docId)
            when (response) {
                is Result.Success -> response.data as AlertWraper?
                else -> null
            }
        }
    }

    override suspend fun setOnboarding(data: SetOnboardingRequest): Result<SetOnboardingResponse> {
        return remoteDataSource.setOnboarding(data)
    }

    override suspend fun clearTracks() {
        localDataSource.clearTracks()
    }

    override suspend fun getAutoAnalysisStatus(): Result<AutoAnalysisStatus> {
        return remoteDataSource.getAutoAnalysisStatus()
    }

    override suspend fun clearAnswerCache(questionId: String) {
        localDataSource.clearAnswerCache(questionId)
    }

    override fun sendAutoSuggestRequest(request: AutoSuggestRequest) {
        val objectMapper = Utility.getObjectMapper()
        val jsonRequest = objectMapper.writeValueAsString(request)
        websocketDataSource.setCorrelationId(request.correlationID)
        websocketDataSource.getWebSocket()?.send(jsonRequest)
        LoggerUtility.log(websocketDataSource.getTag(), "Request -> $jsonRequest")
    }

    override suspend fun getDownloadTimestamp(
        filterInsight: String?,
        filterTrackboard: String?
    ): Long {
        return localDataSource.getDownloadTimestamp(filterInsight, filterTrackboard)
    }

    override suspend fun getOrganization(): Result<OrganizationApiResponse> {
        return remoteDataSource.getOrganization()
    }

    override suspend fun getBanners(): Result<List<Banner>> {
        return remoteDataSource.getBanners()
    }

    override suspend fun getTracks(name: String, desc: String, timestamp: Long?): Result<Tracks> {
        return remoteDataSource.getTracks(name, desc, null)
    }

    override fun countUnsynced(
        filterType: String?
    ): Int {
        return localDataSource.countUnsynced(filterType)
    }

    override suspend fun saveBanner(banner: Banner) {
        remoteDataSource.saveBanner(banner)
    }

    override suspend fun getPendingIds(includeFailed: Boolean): List<String> {
        return localDataSource.getPendingIds(includeFailed)
    }

    override suspend fun getLastSyncTime(forceFetch: Boolean): Long {
        return localDataSource.getLastSyncTime(forceFetch)
    }

    override suspend fun addToTracks(
        data: BulkAddToTrackRequest,
        timestamp: String?
    ): Result<BulkAddToTrackResponse> {
        return remoteDataSource.addToTracks(data, timestamp)
    }

    override fun observeAutoSuggestResults(): LiveData<WebSocketResult<Search>> {
        var baseUrl = EnvironmentPropertyUtil.getInstance(AskApplication.appContext).environment
        // Secure environments are reached over the secure websocket scheme
        if (baseUrl.startsWith("https")) {
            baseUrl = baseUrl.replace("https", "wss")
            baseUrl = (if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/") + "nodeserver/auto-suggest"
        }
        LoggerUtility.log(websocketDataSource.getTag(), "Env name is $baseUrl")
        val request = Request.Builder().url(baseUrl).build()
        val client = websocketDataSource.getClient()
        val webSocket = RealWebSocket(request, websocketDataSource, Random(), client.pingIntervalMillis().toLong())
        webSocket.connect(client)
        websocketDataSource.setWebSocket(webSocket)
        return websocketDataSource.getResults()
    }

    override suspend fun fetchAnalysis(query: Query): Result<AnalysisResponse> =
        remoteDataSource.fetchAnalysis(query)

    override suspend fun getAnalysisList(
        page: Int,
        filters: AnalysisFilters
    ): Result<AnalysisListResponse> {
        return remoteDataSource.getAnalysisList(page, filters)
    }

    override fun observeCuratedAnalyses(): LiveQuery? = localDataSource.observeCuratedAnalyses()

    override suspend fun updateDownloadState(insightId: String?, status: String?) {
        localDataSource.updateDownloadState(insightId, status)
    }

    override suspend fun getExploreGroups(request: ExplorePeriodChangeRequest): Result<GroupResponseVO> {
        return remoteDataSource.getExploreGroups(request)
    }

    override fun getCuratedAnalyses(ids: List<String>): LiveData<List<CuratedAnalysisCacheData>> =
        localDataSource.getCuratedAnalyses(ids)

    override suspend fun searchBO(
        query: String,
        sources: String,
        page: Int
    ): Result<BOSearchResult> {
        return remoteDataSource.searchBO(query, sources, page)
    }

    override suspend fun getRecentSearches(query: String?): List<String> {
        return localDataSource.getRecentSearches(query)
    }

    override suspend fun getOnboardingQuestions(query: String): Result<List<OnboardingQuestions>> {
        return remoteDataSource.getOnboardingQuestions(query)
    }

    override suspend fun searchDataOnCuddle(query: String): Result<Map<String, DataOnCuddleSearchItem>> {
        return remoteDataSource.searchDataOnCuddle(query)
    }

    override suspend fun checkAnswerExists(questionId: String): Result<Boolean> {
        return localDataSource.checkAnswerExists(questionId)
    }

    override fun closeAutoSuggestSocket() {
        websocketDataSource.getWebSocket()
            ?.close(websocketDataSource.getNormalClosureCode(), "Close")
    }

    override suspend fun saveRefreshEntry(entry: RefreshTimeEntity) {
        localDataSource.saveRefreshEntry(entry)
    }

    override suspend fun countAll(): Result<Int> {
        return localDataSource.countAll()
    }

    override suspend fun uploadDocument(
        document: Document,
        url: String
    ): Result<Boolean> {
        return remoteDataSource.uploadDocument(document, url)
    }

    override suspend fun saveRefreshTime(questionId: String, timestamp: Long) {
        localDataSource.saveRefreshTime(questionId, timestamp)
    }

    override suspend fun hasDownloadedAnswer(
        filterInsight: String?,
        filterTrackboard: String?
    ): Boolean {
        return localDataSource.hasDownloadedAnswer(filterInsight, filterTrackboard)
    }

    override suspend fun saveLoginState(state: Boolean) {
        localDataSource.saveLoginState(state)
    }

}
