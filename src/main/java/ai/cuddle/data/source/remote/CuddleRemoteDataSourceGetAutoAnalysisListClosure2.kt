/*
 * Requests one page of the auto-analysis list for the current user, translating AnalysisFilters
 * into the service's query parameters. Each request asks for eight items, and the page number is
 * passed through unchanged. Exceptions are returned as Result.Error rather than thrown.
 */
package ai.cuddle.data.source.remote

import ai.cuddle.AskApplication
import ai.cuddle.data.Result
import ai.cuddle.models.analysis.analysislist.AnalysisFilters
import ai.cuddle.models.analysis.analysislist.AnalysisListResponse
import ai.cuddle.service.IAutoAnalysisService
import ai.cuddle.utils.Utility

import kotlinx.coroutines.CoroutineScope

internal class CuddleRemoteDataSourceGetAutoAnalysisListClosure2(
    val filterData: AnalysisFilters,
    val pageNumber: Int
) : suspend (CoroutineScope) -> Result<AnalysisListResponse> {

    override suspend fun invoke(scope: CoroutineScope):Result<AnalysisListResponse>{
        return try {
            // Unset optional filters stay null. Status is sent as its enum name, while the sort
            // order is the enum name lowercased, so a constant named CREATED_AT would go out as
            // created_at.
            val status = filterData.status?.name
            val orderBy = filterData.orderBy.name.lowercase()
            val isDes = filterData.isDescending
            val searchQuery = filterData.text
            // Read status sends the filter's value field rather than its enum name.
            val readStatus = filterData.readStatus?.value

            val service = Utility.createRetrofit().create(IAutoAnalysisService::class.java)
            val response = service.getAutoAnalysisList(
                Utility.getUserId(AskApplication.appContext),
                page = pageNumber,
                limit = 8,
                orderBy= orderBy,
                isDes = isDes,
                status = status,
                text = searchQuery,
                readStatus = readStatus
            )
            Result.Success(response)
        }catch (e:Exception){
            Result.Error(e)
        }
    }
}
