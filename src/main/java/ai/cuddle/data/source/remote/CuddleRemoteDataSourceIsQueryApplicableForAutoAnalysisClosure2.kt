/*
 * Asks the server whether a query document qualifies for auto analysis. It builds the same
 * AutoAnalysisRequest as the curated-analysis call, from the document, the data source id and the
 * stored user id.
 */
package ai.cuddle.data.source.remote

import ai.cuddle.AskApplication
import ai.cuddle.data.INetworkApis
import ai.cuddle.data.Result
import ai.cuddle.models.analysis.AutoAnalysisRequest
import ai.cuddle.models.analysis.Document
import ai.cuddle.utils.Utility
import kotlinx.coroutines.CoroutineScope

internal class CuddleRemoteDataSourceIsQueryApplicableForAutoAnalysisClosure2(
    private val document: Document,
    private val dsid: String
) : suspend (CoroutineScope) -> Result<Boolean?> {

    override suspend fun invoke(scope: CoroutineScope): Result<Boolean?> {
        try {
            val expressionsService = Utility
                .createRetrofit()
                .create(INetworkApis::class.java)
            val userId = Utility.getUserId(AskApplication.appContext)
            val analysisRequest = AutoAnalysisRequest(document, dsid, userId)
            val response = expressionsService.isQueryApplicableForAutoAnalysis(analysisRequest)
            // Only the compliant flag of the reply is returned, and because that Boolean is
            // nullable, Success may carry null.
            return Result.Success(response.compliant)
        } catch (e: Exception) {
            return Result.Error(exception = e)
        }
    }
}
