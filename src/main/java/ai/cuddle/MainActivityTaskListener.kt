/*
 * Serves as either an RxJava Consumer or a Play Services task listener, with the constructor's
 * kind choosing the branch. Consumer calls delete the Couchbase database and clear the activity's
 * busy flag; task completions with kind 0 log a Remote Config result, while other kinds register a
 * returned FCM token.
 */
package ai.cuddle

import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.utils.Utility

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import io.reactivex.functions.Consumer

class MainActivityTaskListener (
    val activity: AbstractMainActivity,
    private val kind: Int,
): OnCompleteListener<Any?>, Consumer<Any?> {

    override fun accept(t: Any?) {
        when(kind){
            1->{
                activity.mainViewModel.deleteCouchbaseDb(activity, true)
                activity.isBusy.set(false)
            }
            else -> {
                activity.mainViewModel.deleteCouchbaseDb(activity, true)
                activity.isBusy.set(false)
            }
        }
    }

    override fun onComplete(task: Task<Any?>){
        when(kind){
            0->{
                if (task.isSuccessful) {
                    val updated = task.result as Boolean?
                    LoggerUtility.logDebug("javaClass", "Remote Config params updated: $updated")
                }
                LoggerUtility.logDebug("javaClass", "Remote Config params callback called")
            }
            else -> {
                // A successful task with a null result falls to the error log.
                if (task.isSuccessful && task.result != null) {
                    LoggerUtility.logDebug("", "FCM  TOKEN - refresh token ${task.result}")
                    // Projects are copied into a new ArrayList, or null is passed if the activity
                    // has none.
                    Utility.registerDeviceToken(activity, task.result as String?, activity.projects?.let { ArrayList(it) })
                } else {
                    LoggerUtility.logError("", "FCM TOKEN - Refresh token task is unsuccessful")
                }
            }
        }
    }
}
