/*
 * Asks the repository to delete the Couchbase database and logs whether it worked. After a
 * successful delete for a delete call, it starts Couchbase initialisation again.
 */
package ai.cuddle.data.viewmodels

import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.data.Result
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SplashViewModelDeleteCouchbaseDbClosure(
    private val viewModel: SplashViewModel,
    private val isDeleteCall: Boolean,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = viewModel.repository.deleteCouchbaseDb()
        // A Success whose data is false is treated and logged as a failure.
        if (result is Result.Success && result.data) {
            LoggerUtility.logInfo(viewModel.TAG, "Couchbase db deleted successfully")
            if (isDeleteCall) {
                // Reinitialize Couchbase
                CoroutineScope(Dispatchers.IO).launch {
                    // Runs in a new IO scope that isn't tied to the caller, so invoke returns
                    // without waiting for initialisation to finish.
                    viewModel.initCouchbase(context, false)
                }
            }
        } else {
            LoggerUtility.logError(viewModel.TAG, "Error in deleting couchbase db")
        }
    }
}
