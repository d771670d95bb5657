/*
 * Suspending Retrofit calls for the auto-analysis list, its counts and its deletion. Each must run
 * inside a coroutine, returns the decoded body directly and throws HttpException on a non-2xx
 * reply. Null filters such as status, text or isDes are dropped from the query string, while page
 * and limit are always sent.
 */
package ai.cuddle.service

import ai.cuddle.models.analysis.analysislist.AnalysisListResponse
import ai.cuddle.models.analysis.status.AutoAnalysisStatus
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface IAutoAnalysisService {

    @DELETE("api/auto-analysis/{analysisId}")
    suspend fun deleteAutoAnalysis(@Path("analysisId") analysisId: String, @Query("userId") userId: String?)

    @GET("api/auto-analysis/counts")
    suspend fun getAutoAnalysisCounts(@Query("userId") userId: String?): AutoAnalysisStatus

    @GET("api/auto-analysis")
    suspend fun getAutoAnalysisList(
        @Query("userId") userId: String?,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("orderBy") orderBy: String?,
        @Query("isDes") isDes: Boolean?,
        @Query("status") status: String?,
        @Query("text") text: String?,
        @Query("readStatus") readStatus: String?
    ): AnalysisListResponse
}
