/*
 * Sends one bulk add-to-track request through a newly built Retrofit client and wraps the outcome
 * in Result, so callers branch on Success or Error instead of catching exceptions. The optional
 * reason decides which endpoint receives the request.
 */
package ai.cuddle.data.source.remote

import ai.cuddle.data.INetworkApis
import ai.cuddle.data.Result
import ai.cuddle.models.tracks.BulkAddToTrackRequest
import ai.cuddle.models.tracks.BulkAddToTrackResponse
import ai.cuddle.utils.Utility
import kotlinx.coroutines.CoroutineScope

internal class CuddleRemoteDataSourceBulkAddToTrackClosure2(
    private val reason: String?,
    private val request: BulkAddToTrackRequest
) : suspend (CoroutineScope) -> Result<BulkAddToTrackResponse> {

    override suspend fun invoke(scope: CoroutineScope): Result<BulkAddToTrackResponse> {
        return try {
            // Only a null reason selects the plain endpoint.
            val response = if (reason != null) {
                Utility.createRetrofit().create(INetworkApis::class.java).bulkAddToTrackWithReason(request, reason)
            } else {
                Utility.createRetrofit().create(INetworkApis::class.java).bulkAddToTrack(request)
            }
            Result.Success(response)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
}
