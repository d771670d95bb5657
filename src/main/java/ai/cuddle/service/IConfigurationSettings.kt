/*
 * Declares the configuration, app-version and speech endpoints. getConfiguration and
 * getConfigurationSettings issue the identical GET; VoiceConfigurationWorkService calls the
 * latter.
 */
package ai.cuddle.service

import ai.cuddle.models.config.Configuration
import ai.cuddle.models.forceupdate.AppUpdateRequest
import ai.cuddle.models.forceupdate.AppVersion
import ai.cuddle.models.speech.SpeechResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface IConfigurationSettings {

    @GET("api/configuration")
    fun getConfiguration(): Call<Configuration>

    @GET("api/configuration")
    fun getConfigurationSettings(): Call<Configuration>

    // against R.string.app_update_url
    @POST("app/versions")
    fun checkAppUpdate(@Body appUpdateRequest: AppUpdateRequest): Call<List<AppVersion>>

    @POST
    fun convertSpeechToText(
        @Url url: String?,
        @HeaderMap headers: Map<String, String?>,
        @Body audio: RequestBody
    ): Call<SpeechResponse>
}
