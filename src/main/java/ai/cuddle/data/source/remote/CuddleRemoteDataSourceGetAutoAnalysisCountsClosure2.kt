/*
 * Asks the auto-analysis service for the current user's analysis counts, reading the user id from
 * the application context. The response is returned unchanged as Result.Success. Any exception,
 * including one from the user-id lookup, becomes Result.Error.
 */
package ai.cuddle.data.source.remote

import ai.cuddle.AskApplication
import ai.cuddle.data.Result
import ai.cuddle.models.analysis.status.AutoAnalysisStatus
import ai.cuddle.service.IAutoAnalysisService
import ai.cuddle.utils.Utility

import kotlinx.coroutines.CoroutineScope

internal class CuddleRemoteDataSourceGetAutoAnalysisCountsClosure2 :
    suspend (CoroutineScope) -> Result<AutoAnalysisStatus> {

    override suspend fun invoke(scope: CoroutineScope):Result<AutoAnalysisStatus>{
        return try {
            val service = Utility.createRetrofit().create(IAutoAnalysisService::class.java)
            val response = service.getAutoAnalysisCounts(
                userId = Utility.getUserId(AskApplication.appContext)
            )
            Result.Success(response)

        }catch (e:Exception){
            Result.Error(e)
        }
    }
}
