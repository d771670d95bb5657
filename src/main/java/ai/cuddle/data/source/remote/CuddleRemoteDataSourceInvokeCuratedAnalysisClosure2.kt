/*
 * Starts a curated analysis for a document on a data source and returns the resulting
 * AnalysisItem. The request combines the document, the data source id and the current user's id,
 * which is read through the application context; any Exception becomes Result.Error.
 */
package ai.cuddle.data.source.remote

import ai.cuddle.AskApplication
import ai.cuddle.data.INetworkApis
import ai.cuddle.data.Result
import ai.cuddle.models.analysis.AutoAnalysisRequest
import ai.cuddle.models.analysis.Document
import ai.cuddle.models.analysis.analysislist.AnalysisItem
import ai.cuddle.utils.Utility
import kotlinx.coroutines.CoroutineScope

internal class CuddleRemoteDataSourceInvokeCuratedAnalysisClosure2(
    private val document: Document,
    private val dsid: String
) : suspend (CoroutineScope) -> Result<AnalysisItem> {

    override suspend fun invoke(scope: CoroutineScope): Result<AnalysisItem> {
        try {
            val expressionsService = Utility
                .createRetrofit()
                .create(INetworkApis::class.java)
            // The user id is looked up on each invocation rather than passed in by the caller.
            val userId = Utility.getUserId(AskApplication.appContext)
            val analysisRequest = AutoAnalysisRequest(document, dsid, userId)
            val response = expressionsService.invokeCuratedAnalysis(analysisRequest)
            return Result.Success(response)
        } catch (e: Exception) {
            return Result.Error(exception = e)
        }
    }
}
