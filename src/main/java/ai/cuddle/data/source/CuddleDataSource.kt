/*
 * Storage contract behind the repository. It covers a Couchbase Lite document store with syncing
 * and live queries, tables of downloaded answers, the download queue and refresh times, and a
 * curated-analysis cache. Suspend members do I/O and must be called from a coroutine. LiveQuery,
 * Flow and LiveData members let callers watch stored data change.
 */
package ai.cuddle.data.source

import ai.cuddle.data.Result
import ai.cuddle.data.entities.CuratedAnalysisCacheData
import ai.cuddle.data.entities.DownloadQueueItem
import ai.cuddle.data.entities.DownloadedAnswersData
import ai.cuddle.data.entities.RefreshTimeEntity
import ai.cuddle.models.alert.AlertWraper
import ai.cuddle.models.user.info.Insights
import androidx.lifecycle.LiveData
import com.couchbase.lite.Database
import com.couchbase.lite.LiveQuery
import kotlinx.coroutines.flow.Flow

interface CuddleDataSource {
    suspend fun initCouchbase(userID: String)
    suspend fun startCouchbaseSyncing()
    suspend fun deleteCouchbase(): Result<Boolean>
    fun getEventBucket(): Database?
    fun observeUserProjects(): LiveQuery?
    fun observeUserInfo(): LiveQuery?
    fun observerActiveAlerts(): LiveQuery?
    fun observeTrackedAnswerMetadata(insightIds: MutableList<Insights>): LiveQuery?
    fun observeTrackedAnswers(insightIds: MutableList<Insights>): LiveQuery?
    suspend fun upsertTrackDocument(track: Map<String, Any?>)
    /**
     * Existence checks return a Result, so a failed lookup is told apart from a false answer.
     */
    suspend fun checkIfDocumentExistsInTrackDB(documentId: String): Result<Boolean>
    suspend fun getAlertDetails(docId: String): AlertWraper?

    suspend fun getDownloadedAnswerData(insightId: String, trackboardId: String): Result<DownloadedAnswersData>
    suspend fun insertDownloadedAnswers(answerData: DownloadedAnswersData)
    suspend fun updateDownloadedAnswerStatus(answerData: DownloadedAnswersData)
    suspend fun markAllGridTrackboardAsInProgress(isGrid: Boolean)
    suspend fun updatesStatusOfTrackboardToInProgress(trackboardId: String)
    suspend fun trackboardFailedInsightList(trackboardId: String?): List<String>
    suspend fun getGridFailedTrackboards(isGrid: Boolean): List<String>
    /**
     * Returns an Int rather than a Boolean, as do the other check and count queries here.
     */
    suspend fun checkIfInsightExistsInDownloadedAnswer(insightId: String?, trackboardId: String?): Int
    suspend fun getLastRefreshTimeOfGrid(isGrid: Boolean): Long?
    fun observeDownloadedAnswers(insightId: String?, trackboardId: String?): Flow<DownloadedAnswersData>
    fun observeRefreshCount(): Flow<Int>
    suspend fun getRefreshTimeOfAnswer(insightId: String?, trackboardId: String?): Long?
    suspend fun getCreatedAtTimeOfAnAnswer(insightId: String?): Long?
    suspend fun getGridRefreshingCount(): Int
    suspend fun clearDownloadedAnswersTable()

    /**
     * Download queue members add, mark and remove items by their insight and trackboard pair.
     */
    suspend fun insertAll(downloadQueueData: DownloadQueueItem)
    suspend fun removeFromDownloadQueue(insightId: String?, trackboardId: String?)
    suspend fun checkIfInsightIsInDownloadQueued(insightId: String?, trackboardId: String?): Int
    suspend fun clearDownloadQueue()
    fun observeDownloadQueueCount(): Flow<Int>
    suspend fun getTrackboardRefreshStatusFromDownloadQueue(trackboardId: String?): Int
    /**
     * Updates the refreshingStatus of the queued entry for the pair.
     */
    suspend fun setRefreshingStatusInDownloadQueue(insightId: String?, trackboardId: String?)
    /**
     * Unlike its neighbours, this is not a suspend function.
     */
    fun countRefreshingTrackboards(trackboardId: String?): Int
    suspend fun getRefreshingCountFromDownloadQueue(): Result<Int?>
    /**
     * Returns at most limit queue items not yet marked refreshing, wrapped in a Result.
     */
    suspend fun getNotRefreshingFromDownloadQueue(limit: Int): Result<List<DownloadQueueItem>>
    suspend fun getIsGrid(insightId: String?, trackboardId: String?): Boolean

    /**
     * Refresh-time members store, update and read a last refresh time keyed by trackboard id.
     */
    suspend fun addRefreshTime(refreshTime: RefreshTimeEntity)
    suspend fun updateRefreshTime(trackboardId: String, refreshTime: Long)
    suspend fun getRefreshTime(trackboardId: String): Long?
    suspend fun clearRefreshTimeTable()

    /**
     * Curated-analysis cache members add documents, check them for existence, observe them as
     * LiveData by id, and delete them.
     */
    suspend fun addDocumentToCuratedAnalysisDB(documentData: CuratedAnalysisCacheData)
    suspend fun checkIfDocumentExistsInCuratedAnalysisDB(documentId: String): Result<Boolean>
    fun observeCuratedAnalysisInsights(insightIds: MutableList<String>): LiveData<List<CuratedAnalysisCacheData>>
    suspend fun deleteCuratedAnalysisLocalData(forDeleteProject: Boolean)
}
