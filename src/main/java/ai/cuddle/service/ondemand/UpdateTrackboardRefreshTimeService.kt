package ai.cuddle.service.ondemand

import ai.cuddle.AskApplication
import ai.cuddle.common.utils.LoggerUtility
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/** Waits (by retrying) until the answers of trackboard TRACKBOARD_ID have left the download queue, then stores its refresh time. */
class UpdateTrackboardRefreshTimeService(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // A missing TRACKBOARD_ID or repository fails the work at once; neither is retried.
        val trackboardId = inputData.getString("TRACKBOARD_ID") ?: return Result.failure()
        val repository = AskApplication.cuddleRepository ?: return Result.failure()
        val pending = repository.getTrackboardRefreshStatusFromDownloadQueue(trackboardId)
        // Retried after WorkManager's backoff until no answer of this trackboard remains queued.
        if (pending > 0) {
            LoggerUtility.logDebug("UpdateTrackboardRefreshTimeService", "$trackboardId: $pending answers still downloading")
            return Result.retry()
        }
        // Stored in epoch milliseconds.
        repository.updateRefreshTime(trackboardId, System.currentTimeMillis())
        return Result.success()
    }
}
