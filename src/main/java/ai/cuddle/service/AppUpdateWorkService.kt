/*
 * Runs as a WorkManager job that asks a remote endpoint which versions exist for this app's name
 * and decides whether the UI should show an update dialog. The Retrofit client is rebuilt on every
 * run from a stored base URL, and the call runs synchronously on the worker thread. The decision
 * is sent as a local broadcast carrying SHOW_APP_UPDATE_DIALOG and FORCED_UPDATE to whatever
 * receiver listens for APP_UPDATE_BROADCAST. A successful, non-empty response ends in success
 * whether or not a broadcast is sent, while any other response asks WorkManager to retry.
 */
package ai.cuddle.service

import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.models.forceupdate.AppUpdateRequest
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.io.IOException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory

class AppUpdateWorkService(context: Context, params: WorkerParameters) : Worker(context, params) {
    var appContext: Context

    @Throws(IOException::class)
    override fun doWork(): Result {

        // The stored APP_UPDATE_URL preference overrides the built-in app_update_url resource, so
        // the endpoint can change without a new build.
        val retrofit = Retrofit.Builder()
            .baseUrl(Utility.getStringPreference(appContext, "APP_UPDATE_URL", appContext.getString(R.string.app_update_url)))
            .client(Utility.createHttpClientBuilder().build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(JacksonConverterFactory.create())
            .build()
        val appService = retrofit.create(IConfigurationSettings::class.java)
        val app_name = appContext.getString(R.string.app_name)
        val request = AppUpdateRequest(
            appName = app_name
        )
        val call = appService.checkAppUpdate(appUpdateRequest = request)
        // execute blocks, which suits doWork's background thread; an IOException from it
        // propagates out of doWork, as the Throws annotation declares.
        val response = call.execute()
        val data = response.body()
        if (response.isSuccessful && !data.isNullOrEmpty()) {
            // The lowest listed version decides the outcome whenever no newer forced version
            // applies.
            val lowestVersion = data.map { it.version!!.toInt() }.minOrNull()
            // 245 is the version code of this build
            val updateExist: Boolean = data.any { it.version!!.toInt() == 245 }
            if (updateExist) {
                // Example: versions 240, 245 and 250, with 250 marked forceUpdate "true", give a
                // forced dialog; the text comparison ignores case.
                val isForceUpdateVersionAvailable = data.any{
                    it.version!!.toInt() > 245 && it.forceUpdate!!.equals("true", ignoreCase = true)
                }
                if (isForceUpdateVersionAvailable) {
                    val intent = Intent("APP_UPDATE_BROADCAST")
                    intent.putExtra("SHOW_APP_UPDATE_DIALOG", true)
                    intent.putExtra("FORCED_UPDATE",true)
                    LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent)
                } else {
                    // Example: 245 and 246 with nothing forced give lowest 245 and no dialog,
                    // while 240 and 245 give lowest 240 and an optional dialog.
                    if (lowestVersion == 245) {
                        // user on expected version

                    } else {
                        val intent = Intent("APP_UPDATE_BROADCAST")
                        intent.putExtra("SHOW_APP_UPDATE_DIALOG", true)
                        intent.putExtra("FORCED_UPDATE",false)
                        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent)
                    }

                }

            } else {
                // 245 is not in the list here. Example: 250 and 260 give lowest 250, so a forced
                // dialog is sent; 200 and 300 give lowest 200, so nothing is sent.
                if (lowestVersion != null) {
                    if (lowestVersion < 245) {
                        // user on future version to the lowest version specified
                    } else {
                        val intent = Intent("APP_UPDATE_BROADCAST")
                        intent.putExtra("SHOW_APP_UPDATE_DIALOG", true)
                        intent.putExtra("FORCED_UPDATE",true)
                        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent)
                    }
                }
            }
            return Result.success()
        } else {
            LoggerUtility.log("", "Error while checking app update " + response.raw().code.toString())
            // Both a non-2xx status and a null or empty body reach this branch, so an empty
            // version list is retried rather than treated as no update.
            return Result.retry()
        }
    }

    init {
        appContext = context
    }
}
