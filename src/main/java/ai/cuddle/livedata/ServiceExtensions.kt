/*
 * Context helpers that start or stop a service only after checking ActivityManager's
 * running-service list. The check looks for an entry with the same fully qualified class name, so
 * a service that was never started counts as not running.
 */
package ai.cuddle.livedata

import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import kotlin.reflect.KClass

@Suppress("DEPRECATION")
private fun Context.isServiceRunning(service: KClass<out Service>): Boolean =
    (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        .getRunningServices(Int.MAX_VALUE)
        .any { it.service.className == service.java.name }

fun Context.stopServiceIfRunning(service: KClass<out Service>) {
    if (isServiceRunning(service)) stopService(Intent(this, service.java))
}

fun Context.scheduleServiceIfNotRunning(service: KClass<out Service>, extras: Bundle) {
    if (!isServiceRunning(service)) startService(Intent(this, service.java).putExtras(extras))
}
