/*
 * Fetches in-app banner data for the current user through the standard Retrofit client, reading
 * the user id from the application context at call time.
 */
package ai.cuddle.data.source.remote

import ai.cuddle.AskApplication
import ai.cuddle.data.INetworkApis
import ai.cuddle.data.Result
import ai.cuddle.utils.Utility
import kotlinx.coroutines.CoroutineScope

internal class CuddleRemoteDataSourceFetchInAppBannerDataClosure2 : suspend (CoroutineScope) -> Result<*> {

    override suspend fun invoke(scope: CoroutineScope): Result<*> {
        return try {
            val request = Utility.createRetrofit().create(INetworkApis::class.java)
            val context = AskApplication.appContext
            val userId = Utility.getUserId(context)
            val response = request.fetchInAppBannerData(userId)
            // There is no null check here, so whatever the call returns is wrapped in Success.
            Result.Success(response)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
}
