/*
 * A WorkManager job that fetches the server configuration through its own Retrofit client and
 * hands each returned setting to a CallbackDispatcher built around this worker. It fails only when
 * there is no user id or no environment. An unsuccessful reply, an empty body or an IOException
 * asks WorkManager to retry.
 */
package ai.cuddle.service

import ai.cuddle.adapters.CallbackDispatcher
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.utils.EnvironmentPropertyUtil
import ai.cuddle.utils.Utility
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.io.IOException
import java.util.Locale
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

/** Fetches the server settings and stores the voice url, voice key, currency format and support e-mail as preferences. */
class VoiceConfigurationWorkService(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        var baseUrl: String? = EnvironmentPropertyUtil.getInstance(applicationContext).getEnvironment()
        if (Utility.getUserId(applicationContext).isNullOrEmpty() || baseUrl == null) {
            return Result.failure()
        }
        if (!baseUrl.startsWith("https://") && !baseUrl.startsWith("http://")) {
            baseUrl = "https://" + baseUrl.lowercase(Locale.getDefault()).trim { it <= ' ' }
        } else if (baseUrl.startsWith("http://")) {
            baseUrl = baseUrl.replace("http://", "https://")
        }
        val service = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(Utility.createHttpClientBuilder().build())
            .addConverterFactory(JacksonConverterFactory.create())
            .build()
            .create(IConfigurationSettings::class.java)
        return try {
            val response = service.getConfigurationSettings().execute()
            val configuration = response.body()
            if (!response.isSuccessful || configuration == null) {
                return Result.retry()
            }
            val dispatcher = CallbackDispatcher(this)
            // A configuration with no settings list dispatches nothing and still counts as
            // success.
            configuration.settings?.forEach { dispatcher.accept(it) }
            Result.success()
        } catch (e: IOException) {
            LoggerUtility.logError("Configuration Worker", "Error in fetching configuration " + e.message)
            Result.retry()
        }
    }
}
