/*
 * Contract that callers use for all data, fronting the local Couchbase store and tables, the REST
 * API and the autosuggest websocket; ServiceLocator wires DefaultCuddleRepository behind it.
 * Network calls come back as Result, so callers branch on Success or Error. Local lookups return
 * plain values or counts, and observers get LiveQuery, Flow or LiveData streams. Download members
 * queue answers by insight and trackboard, track their refreshing state and store the fetched
 * results.
 */
package ai.cuddle.data.source

import ai.cuddle.data.Result
import ai.cuddle.data.WebSocketResult
import ai.cuddle.data.entities.CuratedAnalysisCacheData
import ai.cuddle.data.entities.DownloadQueueItem
import ai.cuddle.data.entities.DownloadedAnswersData
import ai.cuddle.data.entities.RefreshTimeEntity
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
import ai.cuddle.models.whitelabelling.OrganizationApiResponse
import androidx.lifecycle.LiveData
import com.couchbase.lite.Database
import com.couchbase.lite.LiveQuery
import kotlinx.coroutines.flow.Flow

interface CuddleRepository {
    /**
     * Takes a raw document map, the same shape CuddleDataSource.upsertTrackDocument stores.
     */
    suspend fun insertTrackDocument(document: Map<String, Any?>)
    suspend fun getGridRefreshingCount(): Int
    suspend fun markAllGridTrackboardAsInProgress(isGrid: Boolean)
    /**
     * Takes no user id, unlike INetworkApis.fetchGuides, so the implementation supplies it.
     */
    suspend fun fetchGuides(): Result<List<Guides>>
    /**
     * Suspend here, while CuddleDataSource.countRefreshingTrackboards is not.
     */
    suspend fun countRefreshingTrackboards(trackboardId: String?): Int
    suspend fun markInsightAsInProgress(record: DownloadedAnswersData)
    suspend fun updatesStatusOfTrackboardToInProgress(trackboardId: String)
    /**
     * Takes a Query where INetworkApis.getNudgeDetailsUsingQuery posts an AnswerRequest, and
     * returns the alert wrapped in a Result.
     */
    suspend fun getNudgeDetailsUsingQuery(query: Query, streaming: Boolean): Result<AlertWraper>
    suspend fun clearDownloadedAnswersTable()
    suspend fun getCreatedAtTimeOfAnAnswer(insightId: String?): Long?
    suspend fun getDownloadQueueItems(limit: Int): Result<List<DownloadQueueItem>>
    /**
     * One call covers update and insert, where the data source has separate
     * insertDownloadedAnswers and updateDownloadedAnswerStatus.
     */
    suspend fun updateOrInsertDownloadedAnswer(record: DownloadedAnswersData)
    suspend fun clearDownloadQueue()
    suspend fun deleteCouchbaseDb(): Result<Boolean>
    fun getDatabase(): Database?
    suspend fun fetchMaxNumberOfFollowCount(data: MaxNumberOfFollowAllowedRequest): Result<MaxNumberOfFollowAllowedResponse>
    suspend fun deleteAutoAnalysis(analysisId: String)
    suspend fun checkIfInsightExistsInDownloadedAnswer(insightId: String?, trackboardId: String?): Int
    /**
     * Returns a star-projected list, so callers cast the elements themselves; the API call yields
     * Transaction items.
     */
    suspend fun fetchAllTransactions(userId: String): Result<ArrayList<*>>
    suspend fun getLastRefreshTime(trackboardId: String): Long?
    fun getNudgesLiveQuery(): LiveQuery?
    suspend fun clearRefreshTimeTable()
    fun observeDownloadedAnswerCount(): Flow<Int>
    fun getUserProjectsQuery(): LiveQuery?
    suspend fun invokeAutoAnalysis(document: Document, invocationSource: String): Result<AnalysisItem>
    /**
     * Returns a Boolean where the underlying API call returns Any?.
     */
    suspend fun deleteNudges(userId: String, ids: List<String>): Boolean
    suspend fun insertAll(answer: DownloadQueueItem)
    suspend fun checkIfInsightIsInDownloadQueued(insightId: String?, trackboardId: String?): Int
    suspend fun checkIfDocumentExistsInTrackDB(insightId: String): Result<Boolean>
    fun clearDatabaseOnLogout()
    /**
     * Takes a read-only List, while the data source's observe functions take a MutableList.
     */
    fun getTrackedInsightsQuery(insightIds: List<Insights>): LiveQuery?
    suspend fun removeFromDownloadQueue(insightId: String?, trackboardId: String?)
    suspend fun insertCuratedAnalysisCache(analysis: CuratedAnalysisCacheData)
    fun observeDownloadedAnswers(filterInsight: String?, filterTrackboard: String?): Flow<DownloadedAnswersData>
    suspend fun searchCuratedAnalysis(searchRequest: CuratedAnalysisSearchRequest): Result<List<CuratedAnalysis>>
    suspend fun fetchTimezoneSettings(userId: String): Result<TimezoneSettings?>
    fun observeDownloadQueueCount(): Flow<Int>
    fun downloadFlow(): Flow<Int>
    fun observeTrackedAnswers(insightIds: List<Insights>): LiveQuery?
    suspend fun getNudgeDetail(docId: String, autoAnalysisNudge: Boolean): AlertWraper?
    suspend fun setOnboardingFlags(data: SetOnboardingRequest): Result<SetOnboardingResponse>
    suspend fun getAutoAnalysisCounts(): Result<AutoAnalysisStatus>
    /**
     * Returns nothing; autosuggest results come back as WebSocketResult events through
     * observeAutoSuggestResults.
     */
    fun sendAutoSuggestRequest(request: AutoSuggestRequest)
    suspend fun getRefreshTimeOfAnswer(insightId: String?, trackboardId: String?): Long?
    suspend fun fetchOrganizationData(): Result<OrganizationApiResponse?>
    suspend fun fetchInAppCommunicationBanners(): Result<BannersListResponse?>
    /**
     * answerId is nullable, while INetworkApis offers document calls both without and with an
     * answerId.
     */
    suspend fun getAnswerDocument(answerId: Long?, docId: String, userId: String): Result<Tracks>
    suspend fun getTrackboardRefreshStatusFromDownloadQueue(trackboardId: String?): Int
    /**
     * Banner members save banners, read them back from the database and mark one seen at a time; a
     * null banner is accepted.
     */
    suspend fun markBannerSeen(banner: Banner?)
    suspend fun saveBanners(banners: MutableList<Banner>?)
    suspend fun getBannersFromDb(): List<Banner>?
    suspend fun getFailedAnswers(isGrid: Boolean): List<String>
    suspend fun getLastRefreshTimeOfGrid(isGrid: Boolean): Long?
    suspend fun bulkAddToTrack(data: BulkAddToTrackRequest, reason: String?): Result<BulkAddToTrackResponse>
    /**
     * Emits the ConnectionOpen, ConnectionClose and MessageResponse events of the autosuggest
     * socket.
     */
    fun observeAutoSuggestResults(): LiveData<WebSocketResult<Search>>
    /**
     * Returns Result<Any>, looser than the AnalysisResponse the API call carries.
     */
    suspend fun getDriverAnalysis(query: Query): Result<Any>
    suspend fun getAutoAnalysisList(page: Int, filters: AnalysisFilters): Result<AnalysisListResponse>
    fun getUserConfigQuery(): LiveQuery?
    suspend fun setRefreshingStatusInDownloadQueue(insightId: String?, trackboardId: String?)
    suspend fun getExploreOnQuestionOnPeriodChange(request: ExplorePeriodChangeRequest): Result<GroupResponseVO>
    /**
     * Returns LiveData, as CuddleDataSource.observeCuratedAnalysisInsights does for the same
     * cache.
     */
    fun getCuratedAnalysisCache(ids: List<String>): LiveData<List<CuratedAnalysisCacheData>>
    suspend fun trackboardFailedInsightList(trackboardId: String?): List<String>
    suspend fun fetchOnboardingQuestions(datasourceId: String): Result<List<OnboardingQuestions>>
    suspend fun searchForDataOnCuddle(query: String): Result<Map<String, DataOnCuddleSearchItem>>
    suspend fun checkIfDocumentExistsInCuratedAnalysisDB(insightId: String): Result<Boolean>
    fun closeAutoSuggestSocket()
    suspend fun addRefreshTime(entry: RefreshTimeEntity)
    suspend fun getDownloadQueueCount(): Result<Int?>
    /**
     * Result<Boolean?> means the applicability answer may be null even on success.
     */
    suspend fun isQueryApplicableForAutoAnalysis(document: Document, invocationSource: String): Result<Boolean?>
    suspend fun updateRefreshTime(trackboardId: String, refreshTime: Long)
    suspend fun getIsGrid(insightId: String?, trackboardId: String?): Boolean
    suspend fun deleteCuratedAnalysisLocalData(forDeleteProject: Boolean)
    suspend fun initialize()
    fun setSyncGateway(url: String?)
    suspend fun startSync()
    fun resetGridRefresh()
    /**
     * Not suspend and returns nothing, so a caller cannot wait on the load through this call.
     */
    fun loadTrackboard(trackboardId: String)
    /**
     * Grid variants exist beside the plain download functions, and DownloadQueueItem carries an
     * isGrid flag for queued items.
     */
    suspend fun downloadAnswerIfNotQueued(insight: Insights, trackboardId: String?)
    suspend fun downloadGridAnswerIfNotQueued(insight: Insights, trackboardId: String?)
    suspend fun downloadAnswerIfNotAvailable(insight: Insights, trackboardId: String?)
    suspend fun downloadGridAnswerIfNotAvailable(insight: Insights, trackboardId: String?)
    /**
     * Writes matches into the caller's result list instead of returning them.
     */
    suspend fun filteredObjectElements(elements: List<BusinessObjectElement>, query: String, result: ArrayList<BusinessObjectElement>)
}
