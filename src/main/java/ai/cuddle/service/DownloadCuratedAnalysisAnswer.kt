/*
 * Runs as a background WorkManager job that downloads an insight's tracks for the current user and
 * caches them as serialized JSON in the curated analysis cache. doWork fails early when there is
 * no user id and succeeds early when the insight is already cached. Otherwise it runs the request
 * synchronously on the IO dispatcher. A success body, or an error body parsed as Tracks, goes
 * through addToCouchbase, which strips oversized result plots before writing.
 */
package ai.cuddle.service

import ai.cuddle.AskApplication
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.data.Result.Success
import ai.cuddle.data.entities.CuratedAnalysisCacheData
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.utils.Utility
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.fasterxml.jackson.core.JsonProcessingException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadCuratedAnalysisAnswer(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    /**
     * Assigned in the init block from the constructor context, before doWork can run.
     */
    var appContext: Context
    val logTag: String = DownloadCuratedAnalysisAnswer::class.java.simpleName

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val userId = Utility.getUserId(AskApplication.getAppContext())
        if(userId == null){
            return@withContext Result.failure()
        }

        val retrofit = Utility.createRetrofit()
        val service = retrofit.create(
            IAskService::class.java
        )
        // INSIGHT_ID must be present in the worker's input data; a missing key throws here,
        // outside the try block.
        val insightId = inputData.getString("INSIGHT_ID")!!

        val repository = AskApplication.cuddleRepository

        // Insight is already in cache
        val cacheInsightValue = repository?.checkIfDocumentExistsInCuratedAnalysisDB(insightId)
        // Only a Success result whose data is true skips the download; a failure or a null
        // repository falls through to fetching.
        if(cacheInsightValue is Success && cacheInsightValue.data){
            return@withContext Result.success()
        }

        val userIdDummy = Utility.getUserId(appContext)
        val call = service.getInsightTracks(insightId, userIdDummy)
        try {
            val response = call.execute()
            if(response.isSuccessful){
                addToCouchbase(this@DownloadCuratedAnalysisAnswer,insightId,response.body())
            }
            else {
                val objectMapper = Utility.createObjectMapper()
                // A non-2xx response whose error body still parses as Tracks is cached the same
                // way as a success body.
                val trackResponseDTO =  objectMapper.readValue(response.errorBody()?.string(),Tracks::class.java)
                if(trackResponseDTO != null) {
                    addToCouchbase(this@DownloadCuratedAnalysisAnswer,insightId,trackResponseDTO)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace();
        }
        // Success is reported even when the request or parsing threw, so WorkManager does not
        // retry the job.
        return@withContext Result.success()
    }

    companion object {
        suspend fun addToCouchbase(
            answer: DownloadCuratedAnalysisAnswer,
            insightId: String,
            body: Tracks?
        ){
            try {
                var isPlotAdded = false
                // Drop result plots larger than 2 MB from latestAnswer or answer before caching
                body?.let {
                    // Integer division truncates the size in megabytes: 3,145,728 bytes gives 3
                    // and is dropped, while 3,000,000 bytes gives 2 and is kept.
                    if(it.latestAnswer?.answer?.resultMetadata != null && (it.latestAnswer?.answer?.resultMetadata?.size ?: 0L)/(1024*1024) > 2
                    ){
                        it.latestAnswer?.answer?.result = null
                        isPlotAdded = true
                    }

                    // The top-level answer is checked only when nothing was removed from
                    // latestAnswer.
                    if(!isPlotAdded && it.answer?.resultMetadata != null && (it.answer?.resultMetadata?.size ?: 0L)/(1024*1024) > 2){
                        it.answer?.result = null
                        isPlotAdded = true
                    }
                }

                LoggerUtility.log(answer.logTag, "Insight id $insightId inserted in Curated analysis cache")
                // A null body serializes to the JSON literal null, which is still cached.
                val data = Utility.createObjectMapper().writeValueAsString(body)
                val cacheData = CuratedAnalysisCacheData(insightId = insightId, data = data)
                val repository = AskApplication.cuddleRepository
                repository.insertCuratedAnalysisCache(cacheData)
            } catch (e: JsonProcessingException) {
                e.printStackTrace()
            }

        }
    }

    init {
        appContext = context
    }

}
