/*
 * Local data source that keeps app data in two stores: a DAO for the download queue, downloaded
 * answers, refresh times and the curated-analysis cache, and Couchbase Lite databases with
 * replications for user info, user projects, tracks, nudges and an event bucket. Most suspend
 * methods switch to a dispatcher with withContext and pass straight through to the DAO; a few wrap
 * null or empty results in Result.Error. The Couchbase fields are nullable and read through safe
 * calls, so while they are null the observe methods return null and the sync and delete steps are
 * skipped. Each observe method gets or creates a named view, sets its map with a version string,
 * and returns a LiveQuery in ALL_DOCS mode.
 */
package ai.cuddle.data.source.local

import ai.cuddle.AskApplication
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.data.Result
import ai.cuddle.data.entities.CuratedAnalysisCacheData
import ai.cuddle.data.entities.DownloadQueueItem
import ai.cuddle.data.entities.DownloadedAnswersData
import ai.cuddle.data.entities.RefreshTimeEntity
import ai.cuddle.data.source.CuddleDataSource
import ai.cuddle.models.alert.AlertResponse
import ai.cuddle.models.alert.AlertWraper
import ai.cuddle.models.answer.Response
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.models.user.info.Insights
import ai.cuddle.utils.Utility
import androidx.lifecycle.LiveData
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Database
import com.couchbase.lite.Document
import com.couchbase.lite.LiveQuery
import com.couchbase.lite.Manager
import com.couchbase.lite.Query
import com.couchbase.lite.QueryRow
import com.couchbase.lite.View
import com.couchbase.lite.replicator.Replication
import com.couchbase.lite.support.CouchbaseLiteHttpClientFactory
import com.fasterxml.jackson.core.JsonProcessingException
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import mappers.TrackedAnswerMapper
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.concurrent.atomic.AtomicReference
import javax.net.ssl.SSLContext

/**
 * ioDispatcher defaults to Dispatchers.IO and is injectable, so callers can control which thread
 * the withContext blocks run on.
 */
internal class CuddleLocalDataSource(
    val cuddleDAO: CuddleDAO,
    val couchbaseManager: Manager,
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : CuddleDataSource {

    /**
     * Couchbase handles shared by the sync, observe and delete methods; every read goes through a
     * safe call or a null check, except getAlertDetails, which asserts its view with !!.
     */
    var userInfoDatabase: Database? = null
    var userProjectReplication: Replication? = null
    var trackDatabase: Database? = null
    var nudgeDatabase: Database? = null
    var activeReplication: Replication? = null
    var userProjectDatabase: Database? = null
    var userReplication: Replication? = null
    var eventBucketDatabase: Database? = null
    var projectReplication: Replication? = null

    val logTag = "CuddleLocalDataSource"
    val userIdKey = "userID"
    val clearedKey = "cleared"

    companion object {
        /**
         * Builds an HTTP client factory that shares the database's persistent cookie store. It
         * gives the factory an SSLContext created with null key and trust managers plus a fresh
         * SecureRandom, then installs it as the manager's default factory. If getting the protocol
         * or initialising it throws, the stack trace is printed and the manager's factory is left
         * unchanged.
         */
        @JvmStatic
        fun addSecurity(localDataSource: CuddleLocalDataSource, database: Database) {
            val factory = CouchbaseLiteHttpClientFactory(database.persistentCookieStore)
            try {
                val sc: SSLContext = SSLContext.getInstance("SSL")
                // Default trust managers validate the server certificate chain
                sc.init(null, null, SecureRandom())
                factory.setSSLSocketFactory(sc.getSocketFactory())

                localDataSource.couchbaseManager.setDefaultHttpClientFactory(factory);

            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            } catch (e: KeyManagementException) {
                e.printStackTrace()
            }
        }

        /**
         * Fills the JSON fields of tracks from answer, using a new object mapper for each write.
         * answer.result is serialised first and then dereferenced with !!, so a null result throws
         * after answerJson is already set. For example, 11 result entries set isSummaryView to
         * true, while 10 leave it as it was, because the flag is only ever set and never cleared
         * here.
         */
        @JvmStatic
        @Throws(JsonProcessingException::class)
        fun serializeAnswerToTracks(localDataSource: CuddleLocalDataSource, tracks: Tracks, answer: Response) {
            tracks.answerJson = Utility.createObjectMapper().writeValueAsString(answer.result)
            if (answer.result!!.size > 10) {
                tracks.isSummaryView = true
            }

            // Visualisation is optional: preferredType is written only when visualisation exists,
            // and metadata only when it is also non-null.
            if (answer.visualisation != null) {
                tracks.visualizationJson =
                    Utility.createObjectMapper().writeValueAsString(answer.visualisation!!.preferredType)
                if (answer.visualisation!!.metadata != null) {
                    tracks.visualizationMetadataJson =
                        Utility.createObjectMapper().writeValueAsString(answer.visualisation!!.metadata)
                }
            }
        }
    }

     override suspend fun initCouchbase(userID: String) {
        // Runs the initialisation closure on ioDispatcher, passing the user id and this instance.
        withContext(ioDispatcher, CuddleLocalDataSourceInitCouchbaseClosure2(userID, this))
    }

     /**
      * A null DAO row becomes Result.Error("No Data Found"), so callers must treat Error as "not
      * downloaded" as well as a failure.
      */
     override suspend fun getDownloadedAnswerData(insightId: String, trackboardId: String): Result<DownloadedAnswersData> {
        return withContext(ioDispatcher) {

            val data = cuddleDAO.getDownloadedAnswerData(insightId, trackboardId)
            if(data != null)
                return@withContext Result.Success(data)
            else
                return@withContext Result.Error(Exception("No Data Found"))
        }
    }

     /**
      * Never returns Error: any exception while reading, and any row whose data is null, both give
      * Success(false).
      */
     override suspend fun checkIfDocumentExistsInCuratedAnalysisDB(documentId: String): Result<Boolean> {
        return withContext(ioDispatcher) {
            try {
                val doc = cuddleDAO.getCuratedAnalysisData(documentId)
                return@withContext Result.Success(doc.data != null)
            } catch (e: Exception) {
                return@withContext Result.Success(false);
            }
        }
    }

     /**
      * A null userProjectDatabase yields a null view and a null LiveQuery. In Couchbase Lite,
      * changing the map's version string ("2" here) makes the view index be rebuilt, so bump it
      * whenever the map logic changes.
      */
     override fun observeUserProjects(): LiveQuery? {
        // Create UserProject_view
        var view = userProjectDatabase?.getExistingView("UserProject_view")
        if (view == null) {
            view = userProjectDatabase?.getView("UserProject_view")
        }
        view?.setMap(
            CuddleViewMapper(
                this,
                4
            ), "2"
        )
        return view?.createQuery()?.toLiveQuery()?.apply {
            allDocsMode = Query.AllDocsMode.ALL_DOCS
        }
    }

     /**
      * Document existence by id in trackDatabase. A null database or any exception gives
      * Success(false), never Error.
      */
     override suspend fun checkIfDocumentExistsInTrackDB(documentId: String): Result<Boolean> {
        return withContext(ioDispatcher) {
            try {
                val doc = trackDatabase?.getExistingDocument(documentId)
                return@withContext Result.Success(doc != null)
            } catch (e: Exception) {
                return@withContext Result.Success(false);
            }
        }
    }

     /**
      * Inserts a single queue item despite the method name.
      */
     override suspend fun insertAll(downloadQueueData: DownloadQueueItem) {
          return  withContext(ioDispatcher) {
           cuddleDAO.insertDownloadQueueItems(downloadQueueData)
        }
    }

     /**
      * Stops replications and deletes databases one after another. The first exception aborts the
      * remaining steps, so stores already deleted stay deleted while Result.Error(e) is returned
      * after logging.
      */
     override suspend fun deleteCouchbase(): Result<Boolean> {
        return withContext(ioDispatcher) {
            var result = false
            try {
                userProjectReplication?.stop()

                userInfoDatabase?.delete()
                trackDatabase?.delete()
                activeReplication?.stop()

                nudgeDatabase?.delete()
                userReplication?.stop()
                userProjectDatabase?.delete()
                projectReplication?.stop()
                eventBucketDatabase?.delete()
                result = true
                return@withContext Result.Success(result)
            }catch (e : Exception){
                LoggerUtility.logError(logTag, e.localizedMessage)
                return@withContext Result.Error(e)
            }
        }
    }

    /**
     * Returns the DAO's observable directly without switching dispatcher.
     */
    override fun observeDownloadQueueCount() = cuddleDAO.observeDownloadQueueCount()

     /**
      * Uses the TrackedAnswer_Metadata view at map version "8". The query is restricted to the
      * keys built from each Insights' insightID.
      */
     override fun observeTrackedAnswerMetadata(insightIds: MutableList<Insights>): LiveQuery? {
        // Create TrackedAnswer_Metadata view
        var view = trackDatabase?.getExistingView("TrackedAnswer_Metadata")
        if (view == null) {
            view = trackDatabase?.getView("TrackedAnswer_Metadata")
        }
        view?.setMap(
            CuddleViewMapper(
                this,
                CuddleViewMapper.TRACKED_ANSWER_METADATA
            ), "8"
        )

        val query = view?.createQuery()
        val liveQuery = query?.toLiveQuery()
        liveQuery?.allDocsMode = Query.AllDocsMode.ALL_DOCS

        val keys = insightIds.map { it.insightID }
        liveQuery?.setKeys(keys)

        return liveQuery
    }

     /**
      * The String stored under "insightID" serves as the Couchbase document id. A missing or
      * non-String value makes the cast throw, and only CouchbaseLiteException is caught. An
      * existing document is updated through TracksMapAction with a copy of the map; otherwise a
      * new document is created with putProperties(track). No dispatcher switch happens, so this
      * runs in the caller's context.
      */
     override suspend fun upsertTrackDocument(track: Map<String, Any?>) {
        try {
            val trackedAnswerDoc: Document? =
                trackDatabase?.getExistingDocument(track["insightID"] as String)
            if (trackedAnswerDoc != null) {
                trackedAnswerDoc.update(TracksMapAction(HashMap<String?, Any?>(track), 0))
            } else {
                Document(
                    trackDatabase, track["insightID"] as String
                ).putProperties(track)
            }
        } catch (ex: CouchbaseLiteException) {
            LoggerUtility.logError(logTag,"Error while adding/updating track document with id " + track["insightID"] as String)
            ex.printStackTrace()
        }
    }

     /**
      * Builds the channel names from preferences. For example, userID " u1 " trimmed to "u1" with
      * PROJECT_NAME "sales" gives project "u1sales", active channel "u1salesactive" and user
      * channel "u1"; with no project name the project channel is just "u1".
      */
     override suspend fun startCouchbaseSyncing() = withContext(ioDispatcher) {
        val userID = Utility.getUserId(AskApplication.appContext).trim()
        val project = userID + Utility.getStringPreference(AskApplication.appContext, "PROJECT_NAME", "")
        val activeChannel = Intrinsics.stringPlus(project, "active")

        try {
            // Channels are set on every replication before any is started, so each starts already
            // filtered. Exceptions are logged and swallowed, and the method still returns Unit.
            userProjectReplication?.setChannels(listOf(project))
            projectReplication?.setChannels(listOf(project))
            activeReplication?.setChannels(listOf(activeChannel))
            userReplication?.setChannels(listOf(userID))

            userProjectReplication?.start()
            activeReplication?.start()
            userReplication?.start()
            projectReplication?.start()

            LoggerUtility.logDebug(logTag,"Syncing started")
        }catch (e : Exception){
            LoggerUtility.logError(logTag, e.localizedMessage)
        }

        Unit
    }

     /**
      * Same get-or-create pattern as the other observers, using the UserInfo_view with USER_INFO
      * mapping at version "1".
      */
     override fun observeUserInfo(): LiveQuery? {
        LoggerUtility.logDebug(logTag, "observeUserConfig called")

        // Create UserInfo_view
        var view = userInfoDatabase?.getExistingView("UserInfo_view")
        if (view == null) {
            view = userInfoDatabase?.getView("UserInfo_view")
        }
        view?.setMap(
            CuddleViewMapper(
                this,
                CuddleViewMapper.USER_INFO
            ), "1"
        )
        return view?.createQuery()?.toLiveQuery()?.apply {
            allDocsMode = Query.AllDocsMode.ALL_DOCS
        }
    }

     /**
      * Copies the ids into an array for the DAO and returns its LiveData without switching
      * dispatcher.
      */
     override fun observeCuratedAnalysisInsights(insightIds: MutableList<String>): LiveData<List<CuratedAnalysisCacheData>> {
        LoggerUtility.logDebug(logTag, "observe Insight for curated analysis")
        return cuddleDAO.observeCuratedAnalysisInsights(insightIds = insightIds.map { it }
            .toTypedArray())
    }

     /**
      * The AtomicReference gives the closure a mutable holder it can read the view from or replace
      * it in.
      */
     override fun observerActiveAlerts(): LiveQuery? {
        return try {
            //Create Nudge_Metadata view
            val viewRef = AtomicReference<View?>(nudgeDatabase?.getExistingView("Nudge_Metadata"))
            if (viewRef.get() == null) {
                viewRef.set(nudgeDatabase?.getView("Nudge_Metadata"))
            }
            // the map must be set before the query is made
            runBlocking(ioDispatcher, CuddleLocalDataSourceObserverActiveAlertsClosure(viewRef, this))

            // Rows come back in descending key order, with the end key set to "createdTime". Any
            // exception while building the view or query is logged at debug level and yields null.
            viewRef.get()?.createQuery()?.run {
                toLiveQuery().apply {
                    allDocsMode = Query.AllDocsMode.ALL_DOCS
                    setEndKey("createdTime")
                    setDescending(true)
                }
            }
        } catch (ex: Exception) {
            LoggerUtility.logDebug("Exception", ex.message)
            null
        }
    }

     /**
      * The TrackedAnswer view receives TrackedAnswerMapper at version "1". The live query
      * returned, however, is an all-documents query over trackDatabase limited to document ids
      * equal to the given insightIDs.
      */
     override fun observeTrackedAnswers(insightIds: MutableList<Insights>): LiveQuery? {

        var view = trackDatabase?.getExistingView("TrackedAnswer")
        if (view == null) {
            view = trackDatabase?.getView("TrackedAnswer")
        }
        view?.setMap(TrackedAnswerMapper, "1")
        val trackedAnswerQuery = trackDatabase?.createAllDocumentsQuery()
        val liveQuery = trackedAnswerQuery?.toLiveQuery()
        liveQuery?.apply {
            allDocsMode = Query.AllDocsMode.ALL_DOCS
            val keys = insightIds.map { it.insightID }
            setKeys(keys)
        }

        return liveQuery
    }

     /**
      * Persists the given row through the DAO on ioDispatcher.
      */
     override suspend fun updateDownloadedAnswerStatus(answerData: DownloadedAnswersData) {
        return withContext(ioDispatcher) {
            cuddleDAO.updateDownloadedAnswerStatus(answerData)
        }
    }

    /**
     * Passes isGrid to the DAO, which does the bulk status change.
     */
    override suspend fun markAllGridTrackboardAsInProgress(isGrid: Boolean) {
        return withContext(ioDispatcher) {
            cuddleDAO.markAllGridTrackboardAsInProgress(isGrid)
        }
    }

     /**
      * Returns the field as is, so the result is null until the event bucket database has been
      * assigned.
      */
     override  fun getEventBucket(): Database? {
        LoggerUtility.logDebug(logTag, "observeEventBucket called")
         return eventBucketDatabase
    }

     override suspend fun addDocumentToCuratedAnalysisDB(documentData: CuratedAnalysisCacheData) {
        // Uses Dispatchers.IO directly, not the injected ioDispatcher, so replacing ioDispatcher
        // does not affect this method or the next one.
        return withContext(Dispatchers.IO) {
            cuddleDAO.insertCuratedAnalysisData(documentData)
        }
    }

     override suspend fun deleteCuratedAnalysisLocalData(forDeleteProject: Boolean) {
        return withContext(Dispatchers.IO) {
            // Clears all curated-analysis rows through the DAO; forDeleteProject does not change
            // the call made.
            cuddleDAO.deleteCuratedAnalysisData()
            LoggerUtility.logDebug(logTag, "Curated Analysis local db deleted")
            Unit
        }
    }

     /**
      * A null trackboardId is passed on to the DAO unchanged.
      */
     override suspend fun trackboardFailedInsightList(trackboardId: String?): List<String> {
        return withContext(ioDispatcher) {
            cuddleDAO.getTrackboardFailedInsights(trackboardId)
        }
    }

     override suspend fun insertDownloadedAnswers(answerData: DownloadedAnswersData) {
        return withContext(ioDispatcher) {
            cuddleDAO.insertDownloadedAnswers(answerData)
        }
    }

     override suspend fun removeFromDownloadQueue(insightId: String?, trackboardId: String?) {
        return withContext(ioDispatcher) {
            cuddleDAO.removeFromDownloadQueue(insightId, trackboardId)
        }
    }


     /**
      * Gets or creates the "Nudges" view with USER_NUDGES mapping at version "3". view!! sits
      * outside the try, so a null nudgeDatabase throws to the caller instead of returning null.
      */
     override suspend fun getAlertDetails(docId: String): AlertWraper? {
        return withContext(ioDispatcher) {
            //Create Nudge forms view
            var view = nudgeDatabase?.getExistingView("Nudges")
            if (view == null) {
                view = nudgeDatabase?.getView("Nudges")
            }
            view!!.setMap(
                CuddleViewMapper(
                    this@CuddleLocalDataSource,
                    CuddleViewMapper.USER_NUDGES
                ), "3"
            )
            var query = view.createQuery()
            try {
                var alertDocument: QueryRow? = null

                // Scans every row of the view and keeps the first one whose document id equals
                // docId; the cost grows with the number of nudges.
                query.run().run {
                    if (this.getCount() > 0) {
                        val iterator = this.iterator()
                        while (iterator.hasNext()) {
                            val row = iterator.next()
                            if (row.getDocumentId() == docId) {
                                alertDocument = row
                                break
                            }
                        }

                        // Converts the document's properties into AlertResponse with the object
                        // mapper, then copies the answer parts into JSON strings. Result and
                        // preferredType are written when present, and outlier only when non-empty.
                        alertDocument?.let {
                            val couchbaseDocument = it.getDocument()
                            val alertWraper = AlertWraper()
                            val data = Utility.createObjectMapper().convertValue(
                                couchbaseDocument.properties,
                                AlertResponse::class.java
                            )
                            alertWraper.alertResponse = data
                            alertWraper.docId = couchbaseDocument.id
                            if (data.answer != null) {
                                if (data.answer?.result != null) {
                                    alertWraper.answerJson =
                                        Utility.createObjectMapper()
                                            .writeValueAsString(data.answer!!.result)
                                }

                                if (data.answer!!.visualisation != null) {
                                    alertWraper.visualizationJson =
                                        Utility.createObjectMapper().writeValueAsString(
                                            data.answer!!.visualisation!!.preferredType
                                        )
                                }

                                if (data.answer!!.outlier != null) {
                                    if (!data.answer!!.outlier!!.isEmpty()) {
                                        alertWraper.outlierJson =
                                            Utility.createObjectMapper()
                                                .writeValueAsString(data.answer!!.outlier)
                                    }
                                }
                            }

                            // Status and createdTime are copied only when non-null, so the
                            // wrapper's own defaults stay otherwise.
                            if (data.status != null) {
                                alertWraper.status = data.status
                            }

                            if (data.createdTime != null) {
                                alertWraper.createdTime = data.createdTime
                            }

                            return@withContext alertWraper
                        }
                    }
                }
            }catch (ex :Exception){
                LoggerUtility.logError(logTag,"Error while reading nudge detail from couchbase")
            }

            // Reached when there are no rows, no id matches, or reading or mapping threw (the
            // error is logged); in all three cases the result is null.
            return@withContext null
        }
    }

     /**
      * Returns the DAO's Int result for the insight and trackboard pair as is.
      */
     override suspend fun checkIfInsightExistsInDownloadedAnswer(insightId: String?, trackboardId: String?): Int {
        return withContext(ioDispatcher) {
            cuddleDAO.checkIfInsightExistsInDownloadedAnswer(insightId, trackboardId)
        }
    }

     override suspend fun checkIfInsightIsInDownloadQueued(insightId: String?, trackboardId: String?): Int {
        return withContext(ioDispatcher) {
            cuddleDAO.checkIfInsightIsInDownloadQueued(insightId, trackboardId)
        }
    }

     override suspend fun clearDownloadQueue() {
        return withContext(ioDispatcher) {
            cuddleDAO.clearDownloadQueue()
        }
    }

     /**
      * Null means the DAO found no refresh time for that grid flag.
      */
     override suspend fun getLastRefreshTimeOfGrid(isGrid: Boolean): Long? {
        return withContext(ioDispatcher) {
            cuddleDAO.getLastRefreshTimeOfGrid(isGrid)
        }
    }

    /**
     * Returns the DAO flow directly; collection happens wherever the caller collects it.
     */
    override fun observeDownloadedAnswers(insightId: String?, trackboardId: String?): Flow<DownloadedAnswersData>{
        return  cuddleDAO.observeDownloadedAnswers(insightId, trackboardId)
    }

    override suspend fun updatesStatusOfTrackboardToInProgress(trackboardId: String) {
        return withContext(ioDispatcher) {
            cuddleDAO.markTrackboardInProgress(trackboardId)
        }
    }

     /**
      * Returns the DAO flow directly without switching dispatcher.
      */
     override fun observeRefreshCount(): Flow<Int> {
        return cuddleDAO.observeRefreshCount()
    }

     override suspend fun getRefreshTimeOfAnswer(insightId: String?, trackboardId: String?): Long? {
        return withContext(ioDispatcher) {
            cuddleDAO.getRefreshTimeOfAnswer(insightId, trackboardId)
        }
    }

     override suspend fun getTrackboardRefreshStatusFromDownloadQueue(trackboardId: String?): Int {
        return withContext(ioDispatcher) {
            cuddleDAO.getTrackboardRefreshStatusFromDownloadQueue(trackboardId)
        }
    }

     /**
      * Writes refreshTime for the trackboard through the DAO on ioDispatcher.
      */
     override suspend fun updateRefreshTime(trackboardId: String, refreshTime: Long) {
        return withContext(ioDispatcher) {
            cuddleDAO.updateRefreshTime(trackboardId, refreshTime)
        }
    }

     /**
      * Null means the DAO has no refresh time stored for the trackboard.
      */
     override suspend fun getRefreshTime(trackboardId: String): Long? {
        return withContext(ioDispatcher) {
            cuddleDAO.getRefreshTime(trackboardId)
        }
    }

     override suspend fun getGridFailedTrackboards(isGrid: Boolean): List<String> {
        return withContext(ioDispatcher) {
            cuddleDAO.getGridFailedTrackboards(isGrid)
        }
    }

     override suspend fun getCreatedAtTimeOfAnAnswer(insightId: String?): Long? {
        return withContext(ioDispatcher) {
            cuddleDAO.getCreatedAtTimeOfAnAnswer(insightId)
        }
    }

     override suspend fun clearRefreshTimeTable() {
        return withContext(ioDispatcher) {
            cuddleDAO.clearRefreshTimeTable()
        }
    }

     override suspend fun addRefreshTime(refreshTime: RefreshTimeEntity) {
        return withContext(ioDispatcher) {
            cuddleDAO.addRefreshTime(refreshTime)
        }
    }

     /**
      * Both ids may be null and are passed to the DAO unchanged.
      */
     override suspend fun setRefreshingStatusInDownloadQueue(
        insightId: String?,
        trackboardId: String?
    ) {
        return withContext(ioDispatcher) {
            cuddleDAO.setRefreshingStatusInDownloadQueue(insightId, trackboardId)
        }
    }

     /**
      * Not a suspend function and has no dispatcher switch, so the DAO call runs on the caller's
      * thread.
      */
     override fun countRefreshingTrackboards(trackboardId: String?) : Int {
        return  cuddleDAO.countRefreshingTrackboards(trackboardId)
    }

     override suspend fun clearDownloadedAnswersTable() {
        return withContext(ioDispatcher) {
            cuddleDAO.clearDownloadedAnswersTable()
        }
    }

     /**
      * A null count becomes Result.Error("Null") rather than Success(0).
      */
     override suspend fun getRefreshingCountFromDownloadQueue(): Result<Int?> {
        return withContext(ioDispatcher) {
            val data = cuddleDAO.getRefreshingCountFromDownloadQueue()
            if ( data != null)
                return@withContext Result.Success(data)
            else
                return@withContext Result.Error(Exception("Null"))
        }
    }

     /**
      * Both a null list and an empty list become Result.Error("No item found"), so an empty queue
      * reaches callers as Error. limit caps how many items the DAO returns.
      */
     override suspend fun getNotRefreshingFromDownloadQueue(limit: Int): Result<List<DownloadQueueItem>> {
        return withContext(ioDispatcher) {
            val items = cuddleDAO.getNotRefreshingFromDownloadQueue(limit)
           if(items != null && items.isNotEmpty() )
               return@withContext Result.Success(items)
            else
                return@withContext Result.Error(Exception("No item found"))
        }
    }

     override suspend fun getGridRefreshingCount() : Int {
        return withContext(ioDispatcher) {
            cuddleDAO.getGridRefreshingCount()
        }
    }

     /**
      * Returns the DAO's grid flag for the insight and trackboard pair.
      */
     override suspend fun getIsGrid(insightId: String?, trackboardId : String?): Boolean {
        return withContext(ioDispatcher) {
            cuddleDAO.getIsGrid(insightId, trackboardId)
        }
    }
}
