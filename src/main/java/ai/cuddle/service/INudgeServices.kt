/*
 * getNudgesCount is a synchronous Call that GetNudgesCountService executes, and
 * deleteInactiveNudges is awaited by InActiveNudgeDeleteService; the other calls return
 * Observables.
 */
package ai.cuddle.service

import ai.cuddle.models.alert.LoadMoreNudgesResponse
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface INudgeServices {

    /**
     * A List value becomes one repeated parameter per element, so ids [a, b] gives ?ids=a&ids=b.
     * updateNudges and loadMoreNudges instead take ids as a single string.
     */
    @DELETE("api/users/{userId}/nudges")
    fun deleteNudges(@Path("userId") userId: String?, @Query("ids") ids: List<String>): Observable<ResponseBody>

    @PUT("api/nudges/read")
    fun updateNudges(@Query("ids") ids: String?): Observable<ResponseBody>

    @GET("api/users/{userId}/nudges")
    fun loadMoreNudges(
        @Path("userId") userId: String?,
        @Query("ids") ids: String?,
        @Query("alertCacheKey") alertCacheKey: String?
    ): Observable<LoadMoreNudgesResponse>

    @GET("api/users/{userId}/nudges/count")
    fun getNudgesCount(@Path("userId") userId: String?): Call<Map<String, Int>>

    @DELETE("api/users/{userId}/nudges/inactive")
    fun deleteInactiveNudges(@Path("userId") userId: String?): Observable<ResponseBody>
}
