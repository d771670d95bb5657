/*
 * A WorkManager job that trades the stored refresh token for a new token pair. It builds its own
 * Retrofit client against the environment's base url. It then signs the request with a Basic
 * header made from a client id and the hash of the app's signing certificate, and posts grant_type
 * refresh_token to auth/token.
 */
package ai.cuddle.service

import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.utils.EnvironmentPropertyUtil
import ai.cuddle.utils.Utility
import android.content.Context
import android.content.pm.PackageManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.io.IOException
import java.util.Locale
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

/** Refreshes the access token when it expires; saving the new pair schedules the next refresh. */
class TokenRefreshService(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val refreshToken = Utility.getStringPreference(applicationContext, "SHARED_PREF_REFRESH_TOKEN_KEY", null)
        // Without a user id or a refresh token there is nothing to refresh, so the work ends as
        // failed and is not retried.
        if (Utility.getUserId(applicationContext).isNullOrEmpty() || refreshToken == null) {
            return Result.failure()
        }
        var baseUrl: String? = EnvironmentPropertyUtil.getInstance(applicationContext).getEnvironment()
        if (baseUrl == null) {
            return Result.failure()
        }
        if (!baseUrl.startsWith("https://") && !baseUrl.startsWith("http://")) {
            baseUrl = "https://" + baseUrl.lowercase(Locale.getDefault()).trim { it <= ' ' }
        } else if (baseUrl.startsWith("http://")) {
            baseUrl = baseUrl.replace("http://", "https://")
        }
        val services = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(Utility.createHttpClientBuilder().build())
            .addConverterFactory(JacksonConverterFactory.create())
            .build()
            .create(IAuthenticationServices::class.java)
        var basicAuthHeader: String? = null
        // If the package lookup fails, the exception is only printed and basicAuthHeader stays
        // null, so Retrofit sends the request without an Authorization header.
        try {
            basicAuthHeader = Utility.getBasicAuthHeader(
                "YOUR_CLIENT_ID".trim { it <= ' ' },
                Utility.getSignatureHash(
                    applicationContext.packageManager.getPackageInfo(
                        "ai.cuddle.salespulse",
                        PackageManager.GET_SIGNATURES
                    )
                ).trim { it <= ' ' }
            )
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // An HTTP error or an empty body ends the work as failed. Only an IOException, such as a
        // lost connection, is retried.
        return try {
            val response = services.refreshToken(basicAuthHeader, refreshToken, "refresh_token").execute()
            val loginResponse = response.body()
            if (response.isSuccessful && loginResponse != null) {
                LoggerUtility.logDebug("TokenRefreshService", "Token refreshed")
                Utility.onLoginSuccess(loginResponse)
                Result.success()
            } else {
                LoggerUtility.logError("TokenRefreshService", "Token refresh failed " + response.code())
                Result.failure()
            }
        } catch (e: IOException) {
            LoggerUtility.logError("TokenRefreshService", "Token refresh failed " + e.message)
            Result.retry()
        }
    }
}
