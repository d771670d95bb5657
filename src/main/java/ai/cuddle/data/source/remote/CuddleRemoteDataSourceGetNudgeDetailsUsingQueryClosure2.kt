/*
 * Requests nudge details for a query and repackages the reply into an AlertWraper. The raw
 * AlertResponse is kept alongside JSON strings of the answer's result, preferred visualisation
 * type and outlier data, plus copied status and creation time. Replies of any other type and
 * thrown Exceptions become Result.Error.
 */
package ai.cuddle.data.source.remote

import ai.cuddle.data.INetworkApis
import ai.cuddle.data.Result
import ai.cuddle.models.AnswerRequest
import ai.cuddle.models.alert.AlertResponse
import ai.cuddle.models.alert.AlertWraper
import ai.cuddle.models.answer.Query
import ai.cuddle.utils.Utility
import android.util.Log
import kotlinx.coroutines.CoroutineScope

internal class CuddleRemoteDataSourceGetNudgeDetailsUsingQueryClosure2(
    private val query: Query,
    private val streaming: Boolean
) : suspend (CoroutineScope) -> Result<AlertWraper> {

    override suspend fun invoke(scope: CoroutineScope): Result<AlertWraper> {
        try {
            // The query is wrapped in an AnswerRequest, and the streaming flag is sent to the
            // endpoint as a separate argument.
            val answerRequest = AnswerRequest(query)
            val result = Utility
                .createRetrofitWithAnswerConverter()
                .create(INetworkApis::class.java)
                .getNudgeDetailsUsingQuery(answerRequest, streaming)
            // The type check guards the property reads below; a null reply or any other type falls
            // to the Error branch.
            if (result != null && result is AlertResponse) {
                val wraper = AlertWraper()
                wraper.alertResponse = result
                // A JSON field is not assigned here when its source is null, so callers must
                // handle missing answer, visualisation or outlier data.
                if (result.answer != null) {
                    if (result.answer!!.result != null) {
                        val objectMapper = Utility.createObjectMapper()
                        val jsonResult = objectMapper.writeValueAsString(result.answer!!.result)
                        wraper.answerJson = jsonResult
                    }
                    if (result.answer!!.visualisation != null) {
                        val objectMapper = Utility.createObjectMapper()
                        // Only preferredType is serialised, not the whole visualisation object.
                        val jsonResult = objectMapper.writeValueAsString(result.answer!!.visualisation!!.preferredType)
                        wraper.visualizationJson = jsonResult
                    }
                    if (result.answer!!.outlier != null) {
                        // An empty outlier value is also skipped, so outlierJson is assigned only
                        // when at least one outlier is present.
                        if (!result.answer!!.outlier.isNullOrEmpty()) {
                            val objectMapper = Utility.createObjectMapper()
                            val jsonResult = objectMapper.writeValueAsString(result.answer!!.outlier)
                            wraper.outlierJson = jsonResult
                        }
                    }
                }
                if (result.status != null) {
                    wraper.status = result.status
                }
                if (result.createdTime != null) {
                    wraper.createdTime = result.createdTime
                }

                Log.d("Fetched Answer response", result.toString())
                return Result.Success(wraper)
            } else {
                return Result.Error(Exception("Error fetching answer response"))
            }
        } catch (e: Exception) {
            return Result.Error(exception = e)
        }
    }
}
