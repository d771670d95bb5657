/*
 * Helper and extension functions for an Android app: cancelling WorkManager work by worker class,
 * converting dp to pixels, toggling the soft keyboard, running a theme callback only when tokens
 * exist, showing dialogs only when the fragment manager allows it, and drawing a drawable rotated.
 * The functions are independent and share no state except what AskApplication provides.
 */
package ai.cuddle.utils

import ai.cuddle.AskApplication
import ai.cuddle.common.utils.LoggerUtility
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.IBinder
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun cancelAllWorkByWorkerClassName(workManager: WorkManager, workerClassName: String){
    LoggerUtility.log(
        "WorkManager",
        "cancelAllWorkByWorkerClassName $workerClassName"
    )
    // The work runs on a new IO coroutine, so this function returns before any work is cancelled
    // and the caller cannot wait for the result.
    CoroutineScope(Dispatchers.IO).launch {
        // The state column is compared with these enum ordinals as plain integers inside the SQL
        // text.
        val enqueuedStatus = WorkInfo.State.ENQUEUED.ordinal
        val runningStatus = WorkInfo.State.RUNNING.ordinal
        // Reads the private WorkDatabase held by WorkManagerImpl
        val workDatabaseField = WorkManagerImpl::class.java.getDeclaredField("mWorkDatabase")
        workDatabaseField.setAccessible(true)
        val db = workDatabaseField.get(workManager as WorkManagerImpl)
        // The inner join on WorkTag gives one row per tag, so a work with several tags appears
        // several times and a work with no tag is never returned.
        val query = "select id,state,worker_class_name,tag from WorkSpec Inner join WorkTag on id = work_spec_id and (state = " +
            "$enqueuedStatus or state = $runningStatus) and worker_class_name = ?"

        val cursor = (db as WorkDatabase).query(SimpleSQLiteQuery(query, arrayOf<Any?>(workerClassName)))
        cursor?.use {
            while (cursor.moveToNext()) {
                val tag = cursor.getString(cursor.getColumnIndex("tag"))
                val id = cursor.getString(cursor.getColumnIndex("id"))
                val className = cursor.getString(cursor.getColumnIndex("worker_class_name"))

                LoggerUtility.log(
                    "WorkManager",
                    "cancelAllWorkByWorkerClassName Tag -> $tag \t $id \t $className"
                )
                // Cancelling by tag also cancels any other work that shares that tag, whatever its
                // worker class.
                WorkManagerImpl.getInstance(AskApplication.appContext).cancelAllWorkByTag(tag)
            }
        }
    }
}

/**
 * Truncates toward zero: at density 2.75, 10 dp gives 27.5, which becomes 27 px.
 */
fun Int.dpToPx(): Int {
    val density = Resources.getSystem().displayMetrics.density
    return (this * density).toInt()
}

fun AppCompatActivity.toggleSoftInput(currentFocusView : IBinder){
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInputFromWindow(
        currentFocusView,
        InputMethodManager.HIDE_NOT_ALWAYS, 0
    )
}

inline fun Fragment.setThemeToApp(crossinline localThemeCallback : ()->Unit = {}){
    LoggerUtility.log(tag,"In Kotlin Extension Function")
    // The callback runs only when tokens are non-null; otherwise the call only writes a log line.
    when(AskApplication.getTokens()){
        null -> {
            LoggerUtility.log(tag,"No theme tokens available")
        }
        else -> {
            localThemeCallback()
        }
    }
}

fun DialogFragment.showDialogSafely(fragmentManager: FragmentManager, tag: String) {
    // If state is already saved or the manager is destroyed, the dialog is silently not shown.
    if (!fragmentManager.isStateSaved && !fragmentManager.isDestroyed) {
        show(fragmentManager, tag)
    }
}

// Wraps the drawable in a layer that draws it rotated by the given angle around its centre
fun Drawable.getRotateDrawable(angle: Float): Drawable {
    val drawable = this
    return object : LayerDrawable(arrayOf(drawable)) {
        override fun draw(canvas: Canvas) {
            // Saving and restoring the canvas keeps the rotation from affecting anything drawn
            // later.
            canvas.save()
            canvas.rotate(angle, drawable.bounds.width() / 2f, drawable.bounds.height() / 2f)
            super.draw(canvas)
            canvas.restore()
        }
    }
}
