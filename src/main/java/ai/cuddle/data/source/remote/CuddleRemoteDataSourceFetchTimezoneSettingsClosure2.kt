/*
 * Fetches timezone settings for a user id supplied by the caller, unlike the fetches that read the
 * id from the application context. A null response and any exception both come back as
 * Result.Error.
 */
package ai.cuddle.data.source.remote

import ai.cuddle.data.INetworkApis
import ai.cuddle.data.Result
import ai.cuddle.models.TimezoneSettings
import ai.cuddle.utils.Utility
import kotlinx.coroutines.CoroutineScope

internal class CuddleRemoteDataSourceFetchTimezoneSettingsClosure2(
    private val userId: String
) : suspend (CoroutineScope) -> Result<TimezoneSettings?> {

    override suspend fun invoke(scope: CoroutineScope): Result<TimezoneSettings?> {
        return try {
            val request = Utility.createRetrofit().create(INetworkApis::class.java)
            val response = request.fetchTimezoneSettings(userId)
            // Because of this check, Success never holds null even though the declared type allows
            // it.
            if (response != null) {
                Result.Success(response)
            } else {
                Result.Error(Exception("Error fetching timezone settings"))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
}
