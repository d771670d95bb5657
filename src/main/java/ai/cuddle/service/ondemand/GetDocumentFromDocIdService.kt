/*
 * Runs as a background WorkManager job that downloads one insight's document for a trackboard and
 * saves it locally, along with a download status row. It reads INSIGHT_ID and TRACKBOARD_ID from
 * the input data and marks the queue entry as refreshing. It then requests either the full
 * document or only what changed since the stored createdAt time. Each outcome removes the queue
 * entry and writes a DownloadedAnswersData row marked SUCCESS or FAILED. Any document read from
 * the body or error body passes through addToCouchbase, which turns the Tracks object into a map
 * for insertTrackDocument.
 */
package ai.cuddle.service.ondemand

import ai.cuddle.AskApplication
import ai.cuddle.data.entities.DownloadedAnswersData
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.service.IAskService
import ai.cuddle.utils.Utility
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.fasterxml.jackson.core.JsonProcessingException
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class GetDocumentFromDocIdService(val context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // This check runs before anything else, so a missing user leaves the download queue
        // untouched. It is also the only place that returns failure.
        if (Utility.getUserId(AskApplication.appContext) == null) {
            return@withContext Result.failure()
        }
        val service =
            Utility.createRetrofit().create(IAskService::class.java)
        // Both keys are required. A missing one throws before the request and outside the try
        // block, so no status row is written.
        val insightId = inputData.getString("INSIGHT_ID")!!
        val trackBoardId = inputData.getString("TRACKBOARD_ID")!!
        // Read before the request so that every status row written below carries the same grid
        // flag.
        val isGridType = withContext(coroutineContext){
            AskApplication.cuddleRepository.getIsGrid(insightId, trackBoardId)
        }
        AskApplication.cuddleRepository?.setRefreshingStatusInDownloadQueue(insightId, trackBoardId)
        var lastUpdated =
            AskApplication.cuddleRepository?.getCreatedAtTimeOfAnAnswer(insightId)
        // A stored createdAt of null or 0 asks for the whole document. Any other value, for
        // example 5000, calls getDocumentSince with 5000, so the server can answer 304 when
        // nothing is newer.
        val call = if (lastUpdated == null || lastUpdated == 0L) service.getDocument(
            insightId,
            Utility.getUserId(context),
            true
        ) else service.getDocumentSince(
            insightId,
            Utility.getUserId(context),
            lastUpdated,
            true
        )
        try {
            // This is a blocking call, which is acceptable here because the block runs on
            // Dispatchers.IO.
            val response: Response<Tracks> = call.execute()
            if (response.isSuccessful) {
                AskApplication.cuddleRepository?.removeFromDownloadQueue(insightId, trackBoardId)
            } else {
                val statusCode = response.code()
                AskApplication.cuddleRepository?.removeFromDownloadQueue(insightId, trackBoardId)
                // A 304 response means the local copy is current. It is recorded as SUCCESS with
                // the old lastUpdated, and no document is written.
                if (statusCode == 304) {
                    val timestamp = System.currentTimeMillis()
                    AskApplication.cuddleRepository?.updateOrInsertDownloadedAnswer(
                        DownloadedAnswersData(
                            0,
                            insightId,
                            trackBoardId,
                            lastUpdated,
                            timestamp,
                            isGridType,
                            "SUCCESS"
                        )
                    )
                    return@withContext Result.success()
                } else if (statusCode != 403) {
                    val timestamp = System.currentTimeMillis()
                    AskApplication.cuddleRepository?.updateOrInsertDownloadedAnswer(
                        DownloadedAnswersData(
                            0,
                            insightId,
                            trackBoardId,
                            lastUpdated,
                            timestamp,
                            isGridType,
                            "FAILED"
                        )
                    )
                    val track = Utility.createObjectMapper()
                        .readValue(
                            response.errorBody()?.string(),
                            Tracks::class.java
                        )
                    if (track != null) {
                        // Only store the document when it is not saved yet
                        val savedResult = AskApplication.cuddleRepository?.checkIfDocumentExistsInTrackDB(insightId)
                        // The document is saved only when the lookup returns Success with false.
                        // An error result or a null repository skips the save, so an existing
                        // saved document is not replaced by error content.
                        if (savedResult is ai.cuddle.data.Result.Success && !savedResult.data) {
                            addToCouchbase(insightId, track)
                        }
                    }
                    return@withContext Result.success()
                } else {
                    // A 403 response is recorded as SUCCESS. Its error body is saved without the
                    // existence check used above.
                    val timestamp = System.currentTimeMillis()
                    AskApplication.cuddleRepository?.updateOrInsertDownloadedAnswer(
                        DownloadedAnswersData(
                            0,
                            insightId,
                            trackBoardId,
                            lastUpdated,
                            timestamp,
                            isGridType,
                            "SUCCESS"
                        )
                    )
                    val track = Utility.createObjectMapper()
                        .readValue(
                            response.errorBody()?.byteStream(),
                            Tracks::class.java
                        )
                    track?.let { addToCouchbase(insightId, it) }
                    return@withContext Result.success()
                }
            }
            val body = response.body()
            if (body != null) {
                // A successful response whose body reports an error is marked FAILED, but it is
                // still saved.
                if (body.error != null) {
                    val timestamp = System.currentTimeMillis()
                    AskApplication.cuddleRepository?.updateOrInsertDownloadedAnswer(
                        DownloadedAnswersData(
                            0,
                            insightId,
                            trackBoardId,
                            lastUpdated,
                            timestamp,
                            isGridType,
                            "FAILED"
                        )
                    )
                    addToCouchbase(insightId, body)
                    return@withContext Result.success()
                }
            }
            var createdAt = 0L
            // latestAnswer.answer takes priority over answer. If neither has a createdAt,
            // lastUpdated becomes 0 and the next run requests the full document again.
            val answer = if (body?.latestAnswer != null) {
                body?.latestAnswer?.answer
            } else {
                body?.answer
            }
            answer?.createdAt?.let {
                createdAt = it
            }
            lastUpdated = createdAt
            val timestamp = System.currentTimeMillis()
            AskApplication.cuddleRepository?.updateOrInsertDownloadedAnswer(
                DownloadedAnswersData(
                    0,
                    insightId,
                    trackBoardId,
                    lastUpdated,
                    timestamp,
                    isGridType,
                    "SUCCESS"
                )
            )
            addToCouchbase(insightId, body)
            return@withContext Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            AskApplication.cuddleRepository?.removeFromDownloadQueue(insightId, trackBoardId)
        }
        // If the exception came after lastUpdated was reassigned, this FAILED row stores the new
        // createdAt rather than the stored one.
        val timestamp = System.currentTimeMillis()
        AskApplication.cuddleRepository?.updateOrInsertDownloadedAnswer(
            DownloadedAnswersData(
                0,
                insightId,
                trackBoardId,
                lastUpdated,
                timestamp,
                isGridType,
                "FAILED"
            )
        )
        // This path also returns success, so WorkManager does not retry it, and the failure is
        // visible only in the stored status.
        Result.success()
    }

    /**
     * Serializes the document with Jackson, then parses it back with Gson into a generic map so it
     * can be stored as key/value data. Only JsonProcessingException is caught here; other errors
     * reach the caller.
     */
    private suspend fun addToCouchbase(insightID: String, tracks: Tracks?) {
        try {
            val jsonAnswerString =
                Utility.createObjectMapper().writeValueAsString(tracks)
            val gson = Gson()
            val map: MutableMap<String, Any> = HashMap()
            val tempMap =
                gson.fromJson<Map<String, Any>>(jsonAnswerString, object : TypeToken<Map<String, Any>>() {}.type)
            map["insightID"] = insightID
            map["isLoadingDoc"] = false
            // putAll runs after the two fixed keys are set, so a document field named insightID or
            // isLoadingDoc overwrites them.
            map.putAll(tempMap)
            AskApplication.cuddleRepository!!.insertTrackDocument(map)
        } catch (e: JsonProcessingException) {
            e.printStackTrace()
        }
    }
}
