/*
 * Loads onboarding questions for one data source id as an untyped list and wraps the outcome in a
 * Result, mapping a null reply or any thrown Exception to Error.
 */
package ai.cuddle.data.source.remote

import ai.cuddle.data.INetworkApis
import ai.cuddle.data.Result
import ai.cuddle.utils.Utility
import kotlinx.coroutines.CoroutineScope

internal class CuddleRemoteDataSourceGetOnboardingQuestionsClosure2(
    private val datasourceId: String
) : suspend (CoroutineScope) -> Result<List<Any?>> {

    override suspend fun invoke(scope: CoroutineScope): Result<List<Any?>> {
        try {
            val result = Utility
                .createRetrofit()
                .create(INetworkApis::class.java)
                .getOnboardingQuestions(datasourceId)
            // Null counts as a failure rather than as an empty list, so Success never holds null.
            if (result != null) {
                return Result.Success(result)
            } else {
                return Result.Error(Exception("Error fetching onboarding questions"))
            }
        } catch (e: Exception) {
            return Result.Error(exception = e)
        }
    }
}
