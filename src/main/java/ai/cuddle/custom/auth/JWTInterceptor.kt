/*
 * Adds session headers to outgoing OkHttp requests and recovers from an HTTP 401 by refreshing the
 * token. A request passes through untouched when no authorization header is stored or when it
 * already carries one. Otherwise the project, user, origin-group and cache headers are attached
 * and the call proceeds. On a 401 a separate Retrofit client calls the refresh endpoint inside a
 * class-wide lock, the new login is stored through Utility.onLoginSuccess, and the original
 * request is rebuilt with the refreshed header and sent again. If the refresh fails, a local
 * broadcast asks the app to show its authorization screen and the 401 response is returned.
 */
package ai.cuddle.custom.auth

import ai.cuddle.AskApplication
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.service.IAuthenticationServices
import ai.cuddle.utils.EnvironmentPropertyUtil
import ai.cuddle.utils.Utility
import android.content.Intent
import android.content.pm.PackageManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

class JWTInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // A null header means no stored session, so the request is forwarded unchanged and no 401
        // handling takes place.
        val authHeader = Utility.getAuthorizationHeader(AskApplication.getAppContext())

        if (authHeader == null) {
            val originalRequest = chain.request()
            return chain.proceed(originalRequest)
        }

        val originalRequest = chain.request()
        // A caller-supplied Authorization header takes precedence, and such requests also skip the
        // refresh logic, so a 401 on them reaches the caller as is.
        if (originalRequest.header("Authorization") != null) {
            return chain.proceed(originalRequest)
        }

        val builder = originalRequest.newBuilder()
        // Falls back to "0" when PROJECT_NAME has never been stored.
        val projectId = Utility.getStringPreference(
            AskApplication.getAppContext(),
            "PROJECT_NAME",
            "0"
        )
        builder.addHeader("X-ProjectID", projectId)


        // The header is read again instead of reusing authHeader, and the !! relies on it still
        // being present after the null check above.
        val headerValue = Utility.getAuthorizationHeader(AskApplication.getAppContext())
        builder.addHeader("Authorization", headerValue!!)
        builder.addHeader("X-CUDDLE-OriginGroup", "USER");
        val userId = Utility.getUserId(AskApplication.getAppContext())
        builder.addHeader("x-cuddle-userid", userId);
        builder.addHeader("Cache-Control","no-cache")

        val request = builder.build()

        val response = chain.proceed(request)

        if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            LoggerUtility.logError("", "JWTInterceptor --> Token invalidate JWTInterceptor() $response")
            // Starts true, but each path through the lock sets it again, and it stays true only
            // when the refresh returns a body.
            var isRetryRequired = true
            // Refreshes the access token; on success the request is retried, otherwise the login screen is requested
            synchronized(JWTInterceptor::class.java) {

                var environment = EnvironmentPropertyUtil.getInstance(AskApplication.getAppContext()).getEnvironment()
                if (environment != null && !environment.startsWith("https://") && !environment.startsWith("http://")) {
                    environment = "https://" + environment.lowercase(Locale.getDefault()).trim({ it <= ' ' })
                }else if(environment != null && environment.startsWith("http://")){
                    environment = environment.replace("http://","https://")
                }
                val retrofitBuilder = Retrofit.Builder()
                    .baseUrl(environment)
                    .client(
                        Utility.createHttpClientBuilder().build()
                    )
                    .addConverterFactory(JacksonConverterFactory.create())
                val retrofit = retrofitBuilder.build()
                val iAuthenticationServices =
                    retrofit.create(IAuthenticationServices::class.java)
                // Stays null if the package lookup throws, and the refresh call is then made with
                // a null basic header.
                var basicAuthHeader: String? = null
                try {
                        basicAuthHeader = Utility.getBasicAuthHeader(
                            "YOUR_CLIENT_ID".trim({ it <= ' ' }),
                            Utility.getSignatureHash(
                                AskApplication.getAppContext().packageManager.getPackageInfo(
                                    "ai.cuddle.salespulse",
                                    PackageManager.GET_SIGNATURES
                                )
                            ).trim({ it <= ' ' })
                        )

                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                // Sends the stored refresh token with the "refresh_token" grant type,
                // authenticated by the basic header built above.
                val refreshTokenService = iAuthenticationServices.refreshToken(
                    basicAuthHeader,
                    Utility.getStringPreference(
                        AskApplication.getAppContext(),
                        "SHARED_PREF_REFRESH_TOKEN_KEY",
                        null
                    ),
                    "refresh_token"
                )
                try {
                    val result = refreshTokenService.execute()
                    if (!result.isSuccessful()) {
                        val errorResponse = result.errorBody()
                        LoggerUtility.logError(
                            "RefreshToken",
                            "JWTInterceptor --> RefreshToken error " + errorResponse!!.string()
                        )
                    } else {
                        LoggerUtility.logDebug("RefreshToken", "JWTInterceptor -->RefreshToken received")
                        val loginResponse = result.body()
                        if (null != loginResponse) {
                            // Clears the stored access token before onLoginSuccess saves the new
                            // login, so getAuthorizationHeader below reads the refreshed state.
                            Utility.putStringPreference(
                                AskApplication.getAppContext(),
                                "SHARED_PREF_ACCESS_TOKEN_KEY",
                                null
                            )
                            Utility.onLoginSuccess(loginResponse)
                            isRetryRequired = true
                            // Leaves only the synchronized block, which skips the reset below and
                            // keeps isRetryRequired true.
                            return@synchronized
                        }
                    }

                    // Reached on an error status or on a successful response with an empty body.
                    isRetryRequired = false
                } catch (e: IOException) {
                    e.printStackTrace()
                    LoggerUtility.logError(
                        "",
                        "JWTInterceptor -> Error in RefreshToken " + e.message
                    )
                    // Only IOException is caught here, and any other exception from the refresh
                    // propagates out of intercept.
                    isRetryRequired = false
                }
            }

            if (isRetryRequired) {
                // The retry is rebuilt from originalRequest rather than request, because addHeader
                // appends, and reusing request would send two Authorization headers.
                val retryBuilder = originalRequest.newBuilder()
                val refreshedHeaderValue = Utility.getAuthorizationHeader(AskApplication.getAppContext())
                retryBuilder.addHeader("Authorization", refreshedHeaderValue!!)
                val retryProjectId = Utility.getStringPreference(
                    AskApplication.getAppContext(),
                    "PROJECT_NAME",
                    "0"
                )
                retryBuilder.addHeader("X-ProjectID", retryProjectId)
                retryBuilder.addHeader("X-CUDDLE-OriginGroup", "USER")
                retryBuilder.addHeader("x-cuddle-userid", Utility.getUserId(AskApplication.getAppContext()))
                retryBuilder.addHeader("Cache-Control", "no-cache")
                val retryRequest = retryBuilder.build()
                // OkHttp requires the earlier response to be closed before chain.proceed is called
                // again in the same interceptor.
                response.close()
                val responseNew = chain.proceed(retryRequest)
                LoggerUtility.logDebug("", "JWTInterceptor --> response received new ")

                return responseNew
            } else {
                // After the broadcast the original 401 response falls through and is returned to
                // the caller.
                val intent = Intent("AUTHORIZATION_SCREEN_BROADCAST_TAG")
                LocalBroadcastManager.getInstance(AskApplication.getAppContext()).sendBroadcast(intent)
            }
        }
        return response
    }
}
