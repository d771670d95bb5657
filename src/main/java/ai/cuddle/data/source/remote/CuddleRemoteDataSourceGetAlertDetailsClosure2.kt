/*
 * Fetches one alert's details for the current user and repackages them as an AlertWraper. The
 * wrapper holds the raw response alongside selected parts of its answer, each serialized to a JSON
 * string. The class is a suspend function of a CoroutineScope, so callers can run it as a
 * coroutine block. Exceptions from client setup, the call or serialization come back as
 * Result.Error.
 */
package ai.cuddle.data.source.remote

import ai.cuddle.AskApplication
import ai.cuddle.data.INetworkApis
import ai.cuddle.data.Result
import ai.cuddle.models.alert.AlertWraper
import ai.cuddle.utils.Utility

import kotlinx.coroutines.CoroutineScope

internal class CuddleRemoteDataSourceGetAlertDetailsClosure2(val id: String) :
    suspend (CoroutineScope) -> Result<AlertWraper> {

    override suspend fun invoke(scope: CoroutineScope): Result<AlertWraper> {
        try {
            val apis = Utility.createRetrofitWithAnswerConverter().create(INetworkApis::class.java)
            val alertId: String  = id
            val userId = Utility.getUserId(AskApplication.appContext)
            val response = apis.getAlertDetails( alertId, userId)
            val wraper = AlertWraper()
            wraper.alertResponse = response
            // Each nested part is checked before use, so a response without an answer, or without
            // any one part, still succeeds. The matching JSON fields stay at their AlertWraper
            // defaults.
            if (null != response.answer) {
                if (null != response.answer!!.result) {
                    wraper.answerJson =   Utility.createObjectMapper().writeValueAsString(response.answer!!.result)
                }
                if(null != response.answer!!.visualisation){
                    // Only the visualisation's preferred type is serialized, not the whole
                    // visualisation.
                    wraper.visualizationJson = Utility.createObjectMapper().writeValueAsString(response.answer!!.visualisation!!.preferredType)
                }
                if(null != response.answer!!.outlier && !response.answer!!.outlier.isNullOrEmpty()){
                    wraper.outlierJson =   Utility.createObjectMapper().writeValueAsString(response.answer!!.outlier)
                }
            }
            if (null != response.status) {
                wraper.status = response.status
            }
            if (null != response.createdTime) {
                wraper.createdTime = response.createdTime
            }

            return Result.Success(wraper)
        } catch (e: Exception) {
            return Result.Error(e)
        }
    }
}
