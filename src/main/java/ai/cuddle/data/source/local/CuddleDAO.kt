/*
 * Room data access for four local tables: downloaded answers per insight and trackboard with a
 * text refreshStatus of IN_PROGRESS, FAILED or SUCCESS, a download queue whose refreshingStatus is
 * 0 while waiting and 1 once refreshing, per-trackboard refresh times, and cached curated
 * analyses. Methods returning Flow or LiveData run their query again whenever a table they read
 * changes. The rest run once and block, so Room rejects them on the main thread unless the
 * database allows it.
 */
package ai.cuddle.data.source.local

import ai.cuddle.data.entities.CuratedAnalysisCacheData
import ai.cuddle.data.entities.DownloadQueueItem
import ai.cuddle.data.entities.DownloadedAnswersData
import ai.cuddle.data.entities.RefreshTimeEntity
import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface CuddleDAO {

    /**
     * Returns null when no row has this pair; if several match, LIMIT 1 keeps one without a
     * defined order.
     */
    @Query("SELECT * FROM DownloadedAnswersData WHERE insightId = :insightId AND trackboardId = :trackboardId LIMIT 1")
    fun getDownloadedAnswerData(insightId: String, trackboardId: String): DownloadedAnswersData?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDownloadedAnswers(answerData: DownloadedAnswersData)

    /**
     * Matches the row by its primary key; when none matches, nothing is written.
     */
    @Update
    fun updateDownloadedAnswerStatus(answerData: DownloadedAnswersData)

    /**
     * Sets every row with the given isGrid flag to IN_PROGRESS in one statement; Room binds the
     * Boolean as 1 or 0.
     */
    @Query("UPDATE DownloadedAnswersData SET refreshStatus = 'IN_PROGRESS' WHERE isGrid = :isGrid")
    fun markAllGridTrackboardAsInProgress(isGrid: Boolean)

    @Query("UPDATE DownloadedAnswersData SET refreshStatus = 'IN_PROGRESS' WHERE trackboardId = :trackboardId")
    fun markTrackboardInProgress(trackboardId: String)

    /**
     * A null trackboardId makes the comparison = NULL, which in SQL matches no row, so the list
     * comes back empty.
     */
    @Query("SELECT insightId FROM DownloadedAnswersData WHERE trackboardId = :trackboardId AND refreshStatus = 'FAILED'")
    fun getTrackboardFailedInsights(trackboardId: String?): List<String>

    /**
     * Despite the name, this returns insightId values of the FAILED rows with the given isGrid
     * flag.
     */
    @Query("SELECT insightId FROM DownloadedAnswersData WHERE isGrid = :isGrid AND refreshStatus = 'FAILED'")
    fun getGridFailedTrackboards(isGrid: Boolean): List<String>

    /**
     * Counts only SUCCESS rows, so a pair that is in progress or failed gives 0; any value above 0
     * means it is present.
     */
    @Query("SELECT COUNT(*) FROM DownloadedAnswersData WHERE insightId = :insightId AND trackboardId = :trackboardId AND refreshStatus = 'SUCCESS'")
    fun checkIfInsightExistsInDownloadedAnswer(insightId: String?, trackboardId: String?): Int

    /**
     * MAX over no matching rows is NULL, which comes back as null.
     */
    @Query("SELECT MAX(refreshTime) FROM DownloadedAnswersData WHERE isGrid = :isGrid")
    fun getLastRefreshTimeOfGrid(isGrid: Boolean): Long?

    @Query("SELECT * FROM DownloadedAnswersData WHERE insightId = :insightId AND trackboardId = :trackboardId")
    fun observeDownloadedAnswers(insightId: String?, trackboardId: String?): Flow<DownloadedAnswersData>

    /**
     * Counts IN_PROGRESS rows over all trackboards and emits again after each write to the table.
     */
    @Query("SELECT COUNT(*) FROM DownloadedAnswersData WHERE refreshStatus = 'IN_PROGRESS'")
    fun observeRefreshCount(): Flow<Int>

    @Query("SELECT refreshTime FROM DownloadedAnswersData WHERE insightId = :insightId AND trackboardId = :trackboardId LIMIT 1")
    fun getRefreshTimeOfAnswer(insightId: String?, trackboardId: String?): Long?

    @Query("SELECT MAX(createdTime) FROM DownloadedAnswersData WHERE insightId = :insightId")
    fun getCreatedAtTimeOfAnAnswer(insightId: String?): Long?

    @Query("SELECT COUNT(*) FROM DownloadedAnswersData WHERE isGrid = 1 AND refreshStatus = 'IN_PROGRESS'")
    fun getGridRefreshingCount(): Int

    @Query("DELETE FROM DownloadedAnswersData")
    fun clearDownloadedAnswersTable()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDownloadQueueItems(downloadQueueData: DownloadQueueItem)

    @Query("DELETE FROM DownloadQueueItem WHERE insightId = :insightId AND trackboardId = :trackboardId")
    fun removeFromDownloadQueue(insightId: String?, trackboardId: String?)

    @Query("SELECT COUNT(*) FROM DownloadQueueItem WHERE insightId = :insightId AND trackboardId = :trackboardId")
    fun checkIfInsightIsInDownloadQueued(insightId: String?, trackboardId: String?): Int

    @Query("DELETE FROM DownloadQueueItem")
    fun clearDownloadQueue()

    @Query("SELECT COUNT(*) FROM DownloadQueueItem")
    fun observeDownloadQueueCount(): Flow<Int>

    /**
     * Returns how many queue items the trackboard still has, not a status; 0 means none are
     * queued.
     */
    @Query("SELECT COUNT(*) FROM DownloadQueueItem WHERE trackboardId = :trackboardId")
    fun getTrackboardRefreshStatusFromDownloadQueue(trackboardId: String?): Int

    /**
     * Setting the flag to 1 keeps the item out of getNotRefreshingFromDownloadQueue, which picks
     * only rows at 0.
     */
    @Query("UPDATE DownloadQueueItem SET refreshingStatus = 1 WHERE insightId = :insightId AND trackboardId = :trackboardId")
    fun setRefreshingStatusInDownloadQueue(insightId: String?, trackboardId: String?)

    @Query("SELECT COUNT(*) FROM DownloadQueueItem WHERE trackboardId = :trackboardId AND refreshingStatus = 1")
    fun countRefreshingTrackboards(trackboardId: String?): Int

    @Query("SELECT COUNT(*) FROM DownloadQueueItem WHERE refreshingStatus = 1")
    fun getRefreshingCountFromDownloadQueue(): Int?

    @Query("SELECT * FROM DownloadQueueItem WHERE refreshingStatus = 0 LIMIT :limit")
    fun getNotRefreshingFromDownloadQueue(limit: Int): List<DownloadQueueItem>?

    @Query("SELECT isGrid FROM DownloadQueueItem WHERE insightId = :insightId AND trackboardId = :trackboardId LIMIT 1")
    fun getIsGrid(insightId: String?, trackboardId: String?): Boolean

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addRefreshTime(refreshTime: RefreshTimeEntity)

    /**
     * INSERT OR REPLACE overwrites a row only when the new one clashes on a unique or primary key;
     * otherwise it adds a row.
     */
    @Query("INSERT OR REPLACE INTO RefreshTimeEntity (trackboardId, refreshTime) VALUES (:trackboardId, :refreshTime)")
    fun updateRefreshTime(trackboardId: String, refreshTime: Long)

    @Query("SELECT refreshTime FROM RefreshTimeEntity WHERE trackboardId = :trackboardId")
    fun getRefreshTime(trackboardId: String): Long?

    @Query("DELETE FROM RefreshTimeEntity")
    fun clearRefreshTimeTable()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCuratedAnalysisData(documentData: CuratedAnalysisCacheData)

    /**
     * Takes the row with the highest id for the insight, so the most recently inserted cache entry
     * wins when several exist.
     */
    @Query("SELECT * FROM CuratedAnalysisCacheData WHERE insightId = :documentId ORDER BY id DESC LIMIT 1")
    fun getCuratedAnalysisData(documentId: String): CuratedAnalysisCacheData

    /**
     * Room expands the array into one bind argument per element, and an empty array matches
     * nothing; the LiveData queries again after writes to the table.
     */
    @Query("SELECT * FROM CuratedAnalysisCacheData WHERE insightId IN (:insightIds)")
    fun observeCuratedAnalysisInsights(insightIds: Array<String>): LiveData<List<CuratedAnalysisCacheData>>

    @Query("DELETE FROM CuratedAnalysisCacheData")
    fun deleteCuratedAnalysisData()
}
