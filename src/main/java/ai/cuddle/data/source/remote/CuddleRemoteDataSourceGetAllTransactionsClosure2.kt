/*
 * Fetches every transaction for the given user through INetworkApis and wraps the list in a
 * Result. A null response becomes an error with a fixed message, and thrown exceptions become
 * Result.Error, so invoke never throws.
 */
package ai.cuddle.data.source.remote

import ai.cuddle.data.INetworkApis
import ai.cuddle.data.Result
import ai.cuddle.utils.Utility

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope

internal class CuddleRemoteDataSourceGetAllTransactionsClosure2(val userId: String) :
    suspend (CoroutineScope) -> Result<ArrayList<*>> {

    override suspend fun invoke(scope: CoroutineScope) : Result<ArrayList<*>>{
        try {
            val apis = Utility.createRetrofit().create(INetworkApis::class.java)
            val response = apis.getAllTransactions(userId)
            response?.let {
                return Result.Success(it)

            }
            return Result.Error(Exception("Error fetching all transactions data"))
        } catch (e: Exception) {
            return Result.Error(e)
        }
    }
}
