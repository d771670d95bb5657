package ai.cuddle.service.ondemand

import ai.cuddle.AskApplication
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.data.entities.RefreshTimeEntity
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.flow.first

/**
 * Waits (by retrying) until the grid answers being refreshed have been downloaded, then stores the grid refresh time.
 * Input: TRACKBOARD_IDS (the refreshed insight ids), GRID (grid boards) and INSIGHTS (their insights).
 */
class UpdateGridRefreshTimeService(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // No repository fails the work outright; failure is never retried.
        val repository = AskApplication.cuddleRepository ?: return Result.failure()
        // Counts both queued downloads and grids still refreshing; first() takes only the current
        // count.
        val pending = repository.observeDownloadQueueCount().first() + repository.getGridRefreshingCount()
        if (pending > 0) {
            LoggerUtility.logDebug(
                "UpdateGridRefreshTimeService",
                "$pending answers still downloading (grid ${inputData.getInt("GRID", 0)}, insights ${inputData.getInt("INSIGHTS", 0)})"
            )
            // WorkManager runs the work again after its backoff; GRID and INSIGHTS are only
            // logged, 0 when absent.
            return Result.retry()
        }
        // Stored under the fixed key SHARED_PREF_GRID_REFRESH_TIME, in epoch milliseconds.
        repository.addRefreshTime(RefreshTimeEntity("SHARED_PREF_GRID_REFRESH_TIME", System.currentTimeMillis()))
        return Result.success()
    }
}
