/*
 * Deletes one auto-analysis for the current user, reading the user id from the application context
 * at call time. There is no try/catch, so any exception from the lookup or the call reaches the
 * caller.
 */
package ai.cuddle.data.source.remote

import ai.cuddle.AskApplication
import ai.cuddle.service.IAutoAnalysisService
import ai.cuddle.utils.Utility
import kotlinx.coroutines.CoroutineScope

internal class CuddleRemoteDataSourceDeleteAutoAnalysisClosure2(
    private val analysisId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val context = AskApplication.appContext
        val userId = Utility.getUserId(context)
        val autoAnalysisService = Utility.createRetrofit().create(IAutoAnalysisService::class.java)
        autoAnalysisService.deleteAutoAnalysis(analysisId, userId)
    }
}
