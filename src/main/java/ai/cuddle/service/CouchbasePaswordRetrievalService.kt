/*
 * Runs as a WorkManager job that fetches a Couchbase password for the current user from the
 * environment's server and saves it in shared preferences under PREF_COUCHBASE_PASSWORD. The base
 * URL is normalized to HTTPS first, then a plain-text Retrofit call runs synchronously. Any
 * unsuccessful status, or any exception thrown by the call, ends the job as failure with no retry.
 */
package ai.cuddle.service

import ai.cuddle.AskApplication
import ai.cuddle.utils.EnvironmentPropertyUtil
import ai.cuddle.utils.Utility
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.Locale
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

class CouchbasePaswordRetrievalService(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        var baseUrl: String? = EnvironmentPropertyUtil.getInstance(applicationContext).getEnvironment()
        if (baseUrl != null && !baseUrl.startsWith("https://") && !baseUrl.startsWith("http://")) {
            baseUrl = "https://" + baseUrl.lowercase(Locale.getDefault()).trim { it <= ' ' }
        } else if (baseUrl != null && baseUrl.startsWith("http://")) {
            baseUrl = baseUrl.replace("http://", "https://")
        }
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(Utility.createHttpClientBuilder().build())
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()

        val services = retrofit.create(
            ITokenServices::class.java
        )
        val userId = Utility.getUserId(AskApplication.getAppContext())
        val call = services.getCouchbasePassword(userId)
        // The client is built before this try, so only the request and the saving of its result
        // are caught.
        try {
            val response = call.execute()
            if (response.isSuccessful) {
                val token = response.body()
                // A successful response with a null body leaves the stored password unchanged and
                // still returns success.
                token?.let {
                    Utility.putStringPreference(
                        AskApplication.getAppContext(),
                        "PREF_COUCHBASE_PASSWORD", it
                    )
                }


            } else {
                return Result.failure()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Result.failure()
        }
        return Result.success()
    }
}
