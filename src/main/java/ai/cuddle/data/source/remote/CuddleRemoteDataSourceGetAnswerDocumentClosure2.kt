/*
 * Fetches a tracks document by document id and user, optionally narrowed to one answer. Both
 * branches build the same answer-converter Retrofit client; only the endpoint differs. A null body
 * yields an error with a fixed message, and any exception is returned as Result.Error.
 */
package ai.cuddle.data.source.remote

import ai.cuddle.data.INetworkApis
import ai.cuddle.data.Result
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.utils.Utility

import kotlinx.coroutines.CoroutineScope

internal class CuddleRemoteDataSourceGetAnswerDocumentClosure2(
    val answerId: Long?,
    val docId: String,
    val userId: String
) : suspend (CoroutineScope) -> Result<Tracks> {

    override suspend fun invoke(scope: CoroutineScope): Result<Tracks>{
        try {
            val response =
                if (answerId == null) {
                    val apis = Utility.createRetrofitWithAnswerConverter().create(INetworkApis::class.java)
                    apis.getAnswerDocument( docId, userId)
                } else {
                    val apis = Utility.createRetrofitWithAnswerConverter().create(INetworkApis::class.java)
                    apis.getAnswerDocumentByAnswerId( docId, userId, answerId.toLong())
                }
            response?.let {
                return Result.Success(it)
            }
            return Result.Error(Exception("Error in fetching answer doc"))
        } catch (e: Exception) {
            return Result.Error(e)
        }
    }
}
