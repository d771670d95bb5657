/*
 * Declares the Retrofit endpoints for questions, answers, insight documents and tracks, follow
 * checks, commands, pills, exploration and data dictionary lists. A method returning Observable
 * runs through the RxJava adapter when subscribed and reports a non-2xx reply through onError. A
 * method returning Call runs only when the caller invokes execute or enqueue. Any @Query argument
 * that is null is left out of the URL.
 */
package ai.cuddle.service

import ai.cuddle.PeriodSelectorRequest
import ai.cuddle.models.AdditionalInfo
import ai.cuddle.models.AnswerRequest
import ai.cuddle.models.ClickthroughRequest
import ai.cuddle.models.ExploreFeedbackQuery
import ai.cuddle.models.ExploreMoreRequest
import ai.cuddle.models.MorePillsRequest
import ai.cuddle.models.answer.Answer
import ai.cuddle.models.answer.Query
import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.models.auth.ChangePasswordRequest
import ai.cuddle.models.auth.ChangePasswordResponse
import ai.cuddle.models.datadiscovery.Attribute
import ai.cuddle.models.datadiscovery.Measure
import ai.cuddle.models.follow.CanFollowRequest
import ai.cuddle.models.follow.CanFollowRequestWithFollowId
import ai.cuddle.models.follow.CanFollowResponse
import ai.cuddle.models.follow.UnFollowRequest
import ai.cuddle.models.query.Question
import ai.cuddle.models.tracks.SaveVisualizationStateRequest
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.models.tracks.command.Command
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface IAskService {

    @POST("api/questions")
    fun askQuestion(@Body question: Question): Observable<Answer>

    /**
     * getInsight and getPillsAnswer post a bare Query to api/answers with no URL parameters, so
     * the two build the same request under different names.
     */
    @POST("api/answers")
    fun getInsight(@Body query: Query): Observable<Answer>

    @POST("api/answers")
    fun getPillsAnswer(@Body query: Query): Observable<Answer>

    /**
     * streaming and returnQueryId are primitives, so both are always sent next to the body, for
     * example ?streaming=false&returnQueryId=true.
     */
    @POST("api/answers")
    fun getAnswer(
        @Body request: AnswerRequest,
        @retrofit2.http.Query("streaming") streaming: Boolean,
        @retrofit2.http.Query("returnQueryId") returnQueryId: Boolean
    ): Observable<Answer>

    @GET("api/insights/{insightId}/document")
    fun getDocument(
        @Path("insightId") insightId: String,
        @retrofit2.http.Query("userId") userId: String?,
        @retrofit2.http.Query("refresh") refresh: Boolean
    ): Call<Tracks>

    /**
     * Uses the same path as getDocument plus a since parameter. The Long is non-null, so since is
     * always sent; a request without it has to go through getDocument.
     */
    @GET("api/insights/{insightId}/document")
    fun getDocumentSince(
        @Path("insightId") insightId: String,
        @retrofit2.http.Query("userId") userId: String?,
        @retrofit2.http.Query("since") since: Long,
        @retrofit2.http.Query("refresh") refresh: Boolean
    ): Call<Tracks>

    @GET("api/insights/{insightId}/tracks")
    fun getInsightTracks(
        @Path("insightId") insightId: String,
        @retrofit2.http.Query("userId") userId: String?
    ): Call<Tracks>

    @POST("api/insights/visualization-state")
    fun saveVisualizationState(@Body request: SaveVisualizationStateRequest): Observable<ResponseBody>

    @POST("api/commands")
    fun submitCommand(@Body command: Command): Observable<ResponseBody>

    /**
     * The two canFollow overloads share one endpoint and differ only in body type. Kotlin picks
     * the overload from the argument's static type, and each body is serialised as its own class.
     */
    @POST("api/follow/check")
    fun canFollow(@Body request: CanFollowRequest): Observable<CanFollowResponse>

    @POST("api/follow/check")
    fun canFollow(@Body request: CanFollowRequestWithFollowId): Observable<CanFollowResponse>

    @POST("api/follow")
    fun sendFollowRequest(@Body request: UnFollowRequest): Observable<CanFollowResponse>

    @POST("api/users/{userId}/terms/accept")
    fun acceptTerms(@Path("userId") userId: String): Observable<ResponseBody>

    /**
     * Wrapping the result in Response makes a non-2xx reply arrive as a value instead of an error,
     * so the subscriber reads the status code and error body itself.
     */
    @POST("auth/change-password")
    fun changePassword(@Body request: ChangePasswordRequest): Observable<Response<ChangePasswordResponse>>

    /**
     * userId fills the path while a separate userID query parameter is also sent. A null userID is
     * dropped from the URL, but a null path value makes Retrofit throw when it builds the request.
     */
    @PUT("api/users/{userId}/timezone")
    fun saveTimezone(
        @Path("userId") userId: String?,
        @retrofit2.http.Query("timezone") timezone: String,
        @retrofit2.http.Query("userID") userID: String?
    ): Observable<ai.cuddle.models.TimezoneSettings>

    @POST("api/explore/feedback")
    fun sendExploreFeedback(@Body feedback: ExploreFeedbackQuery): Observable<ResponseBody>

    @POST("api/answers/additional-info")
    fun getAdditionalInfo(@Body query: Query): Observable<Map<String, AdditionalInfo>?>

    @POST("api/queries/details")
    fun getQueryDetails(@Body query: Query): Observable<GroupResponseVO>

    @POST("api/queries/latest-details")
    fun getLatestQueryDetails(@Body query: Query): Observable<GroupResponseVO>

    @POST("api/pills/more")
    fun getMorePills(@Body request: MorePillsRequest): Observable<Map<String, Query>>

    @POST("api/answers/latest")
    fun fetchLatestAnswer(@Body query: Query): Observable<Answer>

    @POST("api/pills/period")
    fun getPeriodPills(@Body request: PeriodSelectorRequest): Observable<Answer>

    @POST("api/explore")
    fun exploreMore(@Body request: ExploreMoreRequest): Observable<GroupResponseVO>

    @POST("api/answers/click-through")
    fun clickThrough(@Body request: ClickthroughRequest): Observable<Answer>

    @POST("api/explore/explorable")
    fun isExplorable(@Body query: Query): Observable<String>

    /**
     * getAttributeList and getMeasureList put the transaction name in the path, so a null name
     * fails at request building, while a null userId is just omitted.
     */
    @GET("api/data/transactions/{name}/attributes")
    fun getAttributeList(
        @Path("name") transactionName: String?,
        @retrofit2.http.Query("userId") userId: String?
    ): Call<List<Attribute>>

    @GET("api/data/transactions/{name}/measures")
    fun getMeasureList(
        @Path("name") transactionName: String?,
        @retrofit2.http.Query("userId") userId: String?
    ): Call<List<Measure>>
}
