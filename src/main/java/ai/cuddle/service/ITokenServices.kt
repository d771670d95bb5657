/*
 * Device-token endpoints plus a sync-password lookup. The register, update and unregister calls
 * post the same DeviceDetails body to three paths. The password call returns a Call, to be run
 * with execute or enqueue.
 */
package ai.cuddle.service

import ai.cuddle.models.device.DeviceDetails
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ITokenServices {

    @POST("api/device/register")
    fun registerDevice(@Body deviceDetails: DeviceDetails): Observable<ResponseBody>

    @POST("api/device/update")
    fun updateDeviceToken(@Body deviceDetails: DeviceDetails): Observable<ResponseBody>

    @POST("api/device/unregister")
    fun unregisterDevice(@Body deviceDetails: DeviceDetails): Observable<ResponseBody>

    @GET("api/users/{userId}/sync-password")
    fun getCouchbasePassword(@Path("userId") userId: String?): Call<String>
}
