/*
 * Submits a query for driver analysis and returns the AnalysisResponse, whether it arrives as the
 * success body or inside an error body. The raw Retrofit Response is examined so that non-2xx
 * replies can still be parsed with the shared ObjectMapper. A missing or empty error body, failed
 * parsing and any other exception all end as Result.Error.
 */
package ai.cuddle.data.source.remote

import ai.cuddle.data.INetworkApis
import ai.cuddle.data.Result
import ai.cuddle.models.analysis.AnalysisResponse
import ai.cuddle.models.answer.Query
import ai.cuddle.utils.Utility

import kotlinx.coroutines.CoroutineScope

internal class CuddleRemoteDataSourceGetDriverAnalysisClosure2(val query: Query) :
    suspend (CoroutineScope) -> Result<Any> {

    override suspend fun invoke(scope: CoroutineScope): Result<Any>{
        try {
            val service = Utility.createRetrofit().create(INetworkApis::class.java)
            val response = service.getDriverAnalysis(query)
            if (response.isSuccessful) {
                val liveAnalysisResponse = response.body()
                // The !! turns a successful reply with no body into a NullPointerException, which
                // the catch below returns as Result.Error.
                return  Result.Success(liveAnalysisResponse!!)
            }
            // An unsuccessful response may still carry an analysis in its error body
            val errorBody = response.errorBody()?.string()
            if (errorBody.isNullOrEmpty()) {
                return Result.Error(Exception(""))
            }
            val liveAnalysisResponse: AnalysisResponse? =
                Utility.createObjectMapper().readValue(errorBody, AnalysisResponse::class.java)
            if (liveAnalysisResponse != null) {
                return Result.Success(liveAnalysisResponse)
            }
            return Result.Error(Exception(""))
        } catch (e: Exception) {
            return Result.Error(e)
        }
    }
}
