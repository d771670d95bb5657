/*
 * Runs as a WorkManager job and blocks its worker thread until the delete request finishes. A
 * missing user id fails the work, and an error left after the retries asks for a later run.
 */
package ai.cuddle.service

import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.presenter.InactiveNudgeAction
import ai.cuddle.utils.Utility
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

/** Deletes the user's inactive nudges; on completion the next run is scheduled (InactiveNudgeAction 17). */
class InActiveNudgeDeleteService(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val userId = Utility.getUserId(applicationContext)
        if (userId.isNullOrEmpty()) {
            return Result.failure()
        }
        return try {
            // retry(3) resubscribes after up to three errors, so the request is tried at most four
            // times. The doOnComplete action runs only on success. blockingAwait rethrows the last
            // error unchecked, and the catch logs it and returns retry.
            Utility.createRetrofit().create(INudgeServices::class.java)
                .deleteInactiveNudges(userId)
                .retry(3)
                .ignoreElements()
                .doOnComplete(InactiveNudgeAction.ACTION_17)
                .blockingAwait()
            Result.success()
        } catch (e: RuntimeException) {
            LoggerUtility.logError("InActiveNudgeDeleteService", "InActive Alerts delete failed " + e.message)
            Result.retry()
        }
    }
}
