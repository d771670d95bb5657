/*
 * Fetches guides for the current user through the answer-converter Retrofit client, looking up the
 * user id from the application context on every call. An exception becomes Result.Error, and
 * otherwise the raw response is wrapped in Success.
 */
package ai.cuddle.data.source.remote

import ai.cuddle.AskApplication
import ai.cuddle.data.INetworkApis
import ai.cuddle.data.Result
import ai.cuddle.utils.Utility
import kotlinx.coroutines.CoroutineScope

internal class CuddleRemoteDataSourceFetchGuidesClosure2 : suspend (CoroutineScope) -> Result<*> {

    override suspend fun invoke(scope: CoroutineScope): Result<*> {
        return try {
            val request = Utility.createRetrofitWithAnswerConverter().create(INetworkApis::class.java)
            val userId = Utility.getUserId(AskApplication.appContext)
            val response = request.fetchGuides(userId)
            Result.Success(response)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
}
