/*
 * Fetches the limit on how many items may be followed, using the Retrofit setup with the answer
 * converter. A null body and any Exception thrown by the call both reach the caller as
 * Result.Error rather than propagating.
 */
package ai.cuddle.data.source.remote

import ai.cuddle.data.INetworkApis
import ai.cuddle.data.Result
import ai.cuddle.models.follow.MaxNumberOfFollowAllowedRequest
import ai.cuddle.models.follow.MaxNumberOfFollowAllowedResponse
import ai.cuddle.utils.Utility
import kotlinx.coroutines.CoroutineScope

internal class CuddleRemoteDataSourceGetMaxNumberOfFollowClosure2(
    private val data: MaxNumberOfFollowAllowedRequest
) : suspend (CoroutineScope) -> Result<MaxNumberOfFollowAllowedResponse> {

    override suspend fun invoke(scope: CoroutineScope): Result<MaxNumberOfFollowAllowedResponse> {
        try {
            val response = Utility
                .createRetrofitWithAnswerConverter()
                .create(INetworkApis::class.java)
                .getMaxNumberOfFollow(data)
            // A null response becomes an Error with a fixed message, so Success only ever carries
            // a non-null value.
            if (response != null) {
                return Result.Success(response)
            } else {
                return Result.Error(Exception("Error fetching max number of follow settings"))
            }
        } catch (e: Exception) {
            return Result.Error(exception = e)
        }
    }
}
