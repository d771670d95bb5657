/*
 * Runs one period-change explore request and reports its outcome as a Result instead of throwing,
 * so callers branch on Success or Error.
 */
package ai.cuddle.data.source.remote

import ai.cuddle.data.INetworkApis
import ai.cuddle.data.Result
import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.models.query.ExplorePeriodChangeRequest
import ai.cuddle.utils.Utility
import kotlinx.coroutines.CoroutineScope

internal class CuddleRemoteDataSourceGetExploreOnQuestionOnPeriodChangeClosure2(
    private val data: ExplorePeriodChangeRequest
) : suspend (CoroutineScope) -> Result<GroupResponseVO> {

    override suspend fun invoke(scope: CoroutineScope): Result<GroupResponseVO> {
        try {
            // Each invocation asks Utility for a Retrofit instance and creates a new service proxy
            // from it; the request object is passed through unchanged.
            val result = Utility
                .createRetrofit()
                .create(INetworkApis::class.java)
                .getExploreOnQuestionOnPeriodChange(data)
            return Result.Success(result)
        } catch (e: java.lang.Exception) {
            return Result.Error(exception = e)
        }
    }
}
