/*
 * login and refreshToken both post form fields to auth/token with a Basic Authorization header and
 * differ only in the fields sent beside grant_type. Retrofit omits a null header and skips null
 * form fields, so a login call can carry either a username and password or an id_token.
 */
package ai.cuddle.service

import ai.cuddle.models.auth.EnvSSOResponse
import ai.cuddle.models.auth.LoginResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface IAuthenticationServices {

    @GET("auth/sso-options")
    fun getSsoAuthOptions(): Call<EnvSSOResponse>

    @FormUrlEncoded
    @POST("auth/token")
    fun login(
        @Header("Authorization") basicAuth: String?,
        @Field("loginType") loginType: String?,
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("grant_type") grantType: String,
        @Field("id_token") idToken: String?
    ): Call<LoginResponse>

    @FormUrlEncoded
    @POST("auth/token")
    fun refreshToken(
        @Header("Authorization") basicAuth: String?,
        @Field("refresh_token") refreshToken: String?,
        @Field("grant_type") grantType: String
    ): Call<LoginResponse>
}
