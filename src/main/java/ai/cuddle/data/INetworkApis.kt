/*
 * Retrofit service interface of the backend REST API. Each suspend function maps to one GET, POST
 * or DELETE request, whose path placeholders, query parameters and JSON body come from its
 * annotated arguments. Calls must run in a coroutine. A non-success HTTP status surfaces as an
 * exception, except in getDriverAnalysis, which returns the raw Response so the caller reads
 * status and body itself.
 */
package ai.cuddle.data

import ai.cuddle.models.AnswerRequest
import ai.cuddle.models.TimezoneSettings
import ai.cuddle.models.alert.AlertResponse
import ai.cuddle.models.analysis.AnalysisResponse
import ai.cuddle.models.analysis.AutoAnalysisApplicableResponse
import ai.cuddle.models.analysis.AutoAnalysisRequest
import ai.cuddle.models.analysis.analysislist.AnalysisItem
import ai.cuddle.models.answer.Query
import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.models.banner.BannersListResponse
import ai.cuddle.models.configurations.Guides
import ai.cuddle.models.curatedanalysis.CuratedAnalysis
import ai.cuddle.models.curatedanalysis.CuratedAnalysisSearchRequest
import ai.cuddle.models.datadiscovery.DataOnCuddleSearchItem
import ai.cuddle.models.datadiscovery.Transaction
import ai.cuddle.models.follow.MaxNumberOfFollowAllowedRequest
import ai.cuddle.models.follow.MaxNumberOfFollowAllowedResponse
import ai.cuddle.models.onboarding.SetOnboardingRequest
import ai.cuddle.models.onboarding.SetOnboardingResponse
import ai.cuddle.models.onboarding.questions.OnboardingQuestions
import ai.cuddle.models.query.ExplorePeriodChangeRequest
import ai.cuddle.models.tracks.BulkAddToTrackRequest
import ai.cuddle.models.tracks.BulkAddToTrackResponse
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.models.whitelabelling.OrganizationApiResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Query parameters use the fully qualified retrofit2.http.Query because the imported Query name
 * refers to the answer model class.
 */
interface INetworkApis {

    /**
     * Both bulk-add functions post to the same endpoint; this one sends no reason parameter.
     */
    @POST("api/trackboards/bulk-add")
    suspend fun bulkAddToTrack(@Body request: BulkAddToTrackRequest): BulkAddToTrackResponse

    /**
     * Adds the reason as a query parameter alongside the same request body.
     */
    @POST("api/trackboards/bulk-add")
    suspend fun bulkAddToTrackWithReason(
        @Body request: BulkAddToTrackRequest,
        @retrofit2.http.Query("reason") reason: String
    ): BulkAddToTrackResponse

    /**
     * The ids are sent as a repeated ids query parameter, one per list element.
     */
    @DELETE("api/users/{userId}/nudges")
    suspend fun deleteNudges(
        @Path("userId") userId: String,
        @retrofit2.http.Query("ids") ids: List<String>
    ): Any?  // only checked for null; its Retrofit (createRetrofitWithAnswerConverter) turns any JSON object into an Answer

    @GET("api/users/{userId}/guides")
    suspend fun fetchGuides(@Path("userId") userId: String?): List<Guides>

    @GET("api/users/{userId}/banners")
    suspend fun fetchInAppBannerData(@Path("userId") userId: String?): BannersListResponse

    @GET("api/organizations/{orgId}")
    suspend fun fetchOrganizationData(@Path("orgId") orgId: String?): OrganizationApiResponse?

    @GET("api/users/{userId}/timezone")
    suspend fun fetchTimezoneSettings(@Path("userId") userId: String): TimezoneSettings?

    @GET("api/nudges/{alertId}")
    suspend fun getAlertDetails(
        @Path("alertId") alertId: String,
        @retrofit2.http.Query("userId") userId: String?
    ): AlertResponse

    /**
     * The user id travels as a query parameter rather than in the path.
     */
    @GET("api/data/transactions")
    suspend fun getAllTransactions(@retrofit2.http.Query("userId") userId: String): ArrayList<Transaction>?

    @GET("api/insights/{insightId}/document")
    suspend fun getAnswerDocument(
        @Path("insightId") docId: String,
        @retrofit2.http.Query("userId") userId: String
    ): Tracks?

    @GET("api/insights/{insightId}/document")
    suspend fun getAnswerDocumentByAnswerId(
        @Path("insightId") docId: String,
        @retrofit2.http.Query("userId") userId: String,
        @retrofit2.http.Query("answerId") answerId: Long
    ): Tracks?

    @POST("api/analysis/drivers")
    suspend fun getDriverAnalysis(@Body query: Query): Response<AnalysisResponse>

    /**
     * Returns the GroupResponseVO type that the explore show-more consumers bind, here for a
     * question whose period changed.
     */
    @POST("api/explore/period-change")
    suspend fun getExploreOnQuestionOnPeriodChange(@Body request: ExplorePeriodChangeRequest): GroupResponseVO

    @POST("api/follow/max")
    suspend fun getMaxNumberOfFollow(@Body request: MaxNumberOfFollowAllowedRequest): MaxNumberOfFollowAllowedResponse?

    @POST("api/nudges/details")
    suspend fun getNudgeDetailsUsingQuery(
        @Body request: AnswerRequest,
        @retrofit2.http.Query("streaming") streaming: Boolean
    ): AlertResponse?

    @GET("api/onboarding/questions")
    suspend fun getOnboardingQuestions(@retrofit2.http.Query("datasourceId") datasourceId: String): List<OnboardingQuestions>?

    @POST("api/auto-analysis")
    suspend fun invokeCuratedAnalysis(@Body request: AutoAnalysisRequest): AnalysisItem

    /**
     * Shares its request type with invokeCuratedAnalysis; this one only answers whether the
     * request applies.
     */
    @POST("api/auto-analysis/applicable")
    suspend fun isQueryApplicableForAutoAnalysis(@Body request: AutoAnalysisRequest): AutoAnalysisApplicableResponse

    /**
     * The JSON object of the response is read as a map keyed by its property names.
     */
    @GET("api/data/search")
    suspend fun searchForDataOnCuddle(@retrofit2.http.Query("text") text: String): Map<String, DataOnCuddleSearchItem>

    @POST("api/onboarding/flags")
    suspend fun setOnboardingFlags(@Body request: SetOnboardingRequest): SetOnboardingResponse

    @POST("api/curated-analysis/search")
    suspend fun searchCuratedAnalysis(@Body request: CuratedAnalysisSearchRequest): List<CuratedAnalysis>
}
