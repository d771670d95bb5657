/*
 * Deletes a list of nudges for one user through the answer-converter Retrofit client and reports
 * the outcome as a Result<Boolean>.
 */
package ai.cuddle.data.source.remote

import ai.cuddle.data.INetworkApis
import ai.cuddle.data.Result
import ai.cuddle.utils.Utility
import kotlinx.coroutines.CoroutineScope

internal class CuddleRemoteDataSourceDeleteNudgesClosure2(
    private val userId: String,
    private val nudgeIdList: List<String>
) : suspend (CoroutineScope) -> Result<Boolean> {

    override suspend fun invoke(scope: CoroutineScope): Result<Boolean> {
        return try {
            val request = Utility.createRetrofitWithAnswerConverter().create(INetworkApis::class.java)
            val response = request.deleteNudges(userId, nudgeIdList)
            // Success only means the response was non-null, and its contents are not checked. A
            // null response becomes an Error, and thrown exceptions are wrapped the same way.
            if (response != null) {
                Result.Success(true)
            } else {
                Result.Error(Exception("Error deleting nudges"))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
}
