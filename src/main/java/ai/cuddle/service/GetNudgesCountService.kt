/*
 * A WorkManager job that reads the current user's nudge counts in one blocking call and copies
 * them into int preferences. A missing user id ends the work as failed. An HTTP error, an empty
 * body or an IOException asks WorkManager to retry later, and the job succeeds only after the
 * counts are stored.
 */
package ai.cuddle.service

import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.utils.Utility
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.io.IOException

/** Fetches the user's nudge counts and keeps them as preferences (total, active, unread). */
class GetNudgesCountService(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val userId = Utility.getUserId(applicationContext)
        if (userId.isNullOrEmpty()) {
            return Result.failure()
        }
        return try {
            // execute runs the request on the worker's own background thread, so no callback or
            // scheduler is needed.
            val response = Utility.createRetrofit().create(INudgeServices::class.java)
                .getNudgesCount(userId)
                .execute()
            val counts = response.body()
            if (!response.isSuccessful || counts == null) {
                LoggerUtility.logError("GetNudgesCountService", "Nudges count not received " + response.code())
                return Result.retry()
            }
            // Each key is written only when present, so a reply lacking, say, "unread" leaves the
            // old unread count in place.
            counts["total"]?.let { Utility.putIntPreference(applicationContext, "PREF_TOTAL_NUDGES_COUNT", it) }
            counts["active"]?.let { Utility.putIntPreference(applicationContext, "PREF_ACTIVE_NUDGES_COUNT", it) }
            counts["unread"]?.let { Utility.putIntPreference(applicationContext, "PREF_UNREAD_NUDGES_COUNT", it) }
            Result.success()
        } catch (e: IOException) {
            LoggerUtility.logError("GetNudgesCountService", "Nudges count failed " + e.message)
            Result.retry()
        }
    }
}
