/*
 * Suspend wrappers for server calls that move each request onto ioDispatcher and return a Result,
 * so callers can use them from the main thread. Most methods pass a closure object built from
 * their arguments to withContext. The closure runs on the dispatcher, and its return value becomes
 * the method's result while the caller waits suspended. The last three do the work inline: each
 * builds a Retrofit service, makes one call and turns any thrown Exception into Result.Error
 * instead of letting it reach the caller.
 */
package ai.cuddle.data.source.remote

import ai.cuddle.data.Result
import ai.cuddle.models.TimezoneSettings
import ai.cuddle.models.alert.AlertWraper
import ai.cuddle.models.analysis.Document
import ai.cuddle.models.analysis.analysislist.AnalysisFilters
import ai.cuddle.models.analysis.analysislist.AnalysisItem
import ai.cuddle.models.analysis.analysislist.AnalysisListResponse
import ai.cuddle.models.analysis.status.AutoAnalysisStatus
import ai.cuddle.models.answer.Query
import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.models.curatedanalysis.CuratedAnalysis
import ai.cuddle.models.curatedanalysis.CuratedAnalysisSearchRequest
import ai.cuddle.models.datadiscovery.DataOnCuddleSearchItem
import ai.cuddle.models.follow.MaxNumberOfFollowAllowedRequest
import ai.cuddle.models.follow.MaxNumberOfFollowAllowedResponse
import ai.cuddle.models.onboarding.SetOnboardingRequest
import ai.cuddle.models.onboarding.SetOnboardingResponse
import ai.cuddle.models.query.ExplorePeriodChangeRequest
import ai.cuddle.models.tracks.BulkAddToTrackRequest
import ai.cuddle.models.tracks.BulkAddToTrackResponse
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.models.whitelabelling.OrganizationApiResponse
import ai.cuddle.data.INetworkApis
import ai.cuddle.utils.Utility
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Defaults to Dispatchers.IO; a test can pass another dispatcher to run these calls on a thread it
 * controls.
 */
class CuddleRemoteDataSource(private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {

    suspend fun bulkAddToTrack(reason: String?, request: BulkAddToTrackRequest): Result<BulkAddToTrackResponse> =
        withContext(ioDispatcher, CuddleRemoteDataSourceBulkAddToTrackClosure2(reason, request))

    suspend fun deleteNudges(userId: String, nudgeIdList: List<String>): Result<Boolean> =
        withContext(ioDispatcher, CuddleRemoteDataSourceDeleteNudgesClosure2(userId, nudgeIdList))

    /**
     * The Result is star-projected because the payload type is not fixed here, so callers must
     * cast the data before use.
     */
    suspend fun fetchGuides(): Result<*> =
        withContext(ioDispatcher, CuddleRemoteDataSourceFetchGuidesClosure2())

    suspend fun fetchInAppBannerData(): Result<*> =
        withContext(ioDispatcher, CuddleRemoteDataSourceFetchInAppBannerDataClosure2())

    suspend fun fetchOrganizationData(): Result<OrganizationApiResponse?> =
        withContext(ioDispatcher, CuddleRemoteDataSourceFetchOrganizationDataClosure2())

    suspend fun fetchTimezoneSettings(userId: String): Result<TimezoneSettings?> =
        withContext(ioDispatcher, CuddleRemoteDataSourceFetchTimezoneSettingsClosure2(userId))

    suspend fun getAlertDetails(id: String): Result<AlertWraper> =
        withContext(ioDispatcher, CuddleRemoteDataSourceGetAlertDetailsClosure2(id))

    suspend fun getAllTransactions(userId: String): Result<ArrayList<*>> =
        withContext(ioDispatcher, CuddleRemoteDataSourceGetAllTransactionsClosure2(userId))

    suspend fun getAnswerDocument(answerId: Long?, docId: String, userId: String): Result<Tracks> =
        withContext(ioDispatcher, CuddleRemoteDataSourceGetAnswerDocumentClosure2(answerId, docId, userId))

    /**
     * Result<Any> leaves the shape open; AnalysisViewModel casts the data to AnalysisResponse and
     * treats any other value as a failure.
     */
    suspend fun getDriverAnalysis(query: Query): Result<Any> =
        withContext(ioDispatcher, CuddleRemoteDataSourceGetDriverAnalysisClosure2(query))

    suspend fun getExploreOnQuestionOnPeriodChange(data: ExplorePeriodChangeRequest): Result<GroupResponseVO> =
        withContext(ioDispatcher, CuddleRemoteDataSourceGetExploreOnQuestionOnPeriodChangeClosure2(data))

    suspend fun getMaxNumberOfFollow(data: MaxNumberOfFollowAllowedRequest): Result<MaxNumberOfFollowAllowedResponse> =
        withContext(ioDispatcher, CuddleRemoteDataSourceGetMaxNumberOfFollowClosure2(data))

    /**
     * streaming is passed to the closure unchanged, together with the query.
     */
    suspend fun getNudgeDetailsUsingQuery(query: Query, streaming: Boolean): Result<AlertWraper> =
        withContext(ioDispatcher, CuddleRemoteDataSourceGetNudgeDetailsUsingQueryClosure2(query, streaming))

    suspend fun getOnboardingQuestions(datasourceId: String): Result<List<Any?>> =
        withContext(ioDispatcher, CuddleRemoteDataSourceGetOnboardingQuestionsClosure2(datasourceId))

    /**
     * This and the next method take the same Document and data source id; the next one only gives
     * a Boolean that may be null.
     */
    suspend fun invokeCuratedAnalysis(document: Document, dsid: String): Result<AnalysisItem> =
        withContext(ioDispatcher, CuddleRemoteDataSourceInvokeCuratedAnalysisClosure2(document, dsid))

    suspend fun isQueryApplicableForAutoAnalysis(document: Document, dsid: String): Result<Boolean?> =
        withContext(ioDispatcher, CuddleRemoteDataSourceIsQueryApplicableForAutoAnalysisClosure2(document, dsid))

    /**
     * No return type is declared, so it is inferred from what the closure yields.
     */
    suspend fun deleteAutoAnalysis(analysisId: String) =
        withContext(ioDispatcher, CuddleRemoteDataSourceDeleteAutoAnalysisClosure2(analysisId))

    suspend fun getAutoAnalysisCounts(): Result<AutoAnalysisStatus> =
        withContext(ioDispatcher, CuddleRemoteDataSourceGetAutoAnalysisCountsClosure2())

    suspend fun getAutoAnalysisList(filterData: AnalysisFilters, pageNumber: Int): Result<AnalysisListResponse> =
        withContext(ioDispatcher, CuddleRemoteDataSourceGetAutoAnalysisListClosure2(filterData, pageNumber))

    // The three calls below have no closure in the app; their callers are in MainViewModel and DetailScreenViewModel
    suspend fun searchForDataOnCuddle(text: String): Result<Map<String, DataOnCuddleSearchItem>> = withContext(ioDispatcher) {
        try {
            // A new Retrofit instance and service are made on every call, and the request sits
            // inside try so that network and parsing failures are both caught.
            Result.Success(Utility.createRetrofit().create(INetworkApis::class.java).searchForDataOnCuddle(text))
        } catch (e: Exception) {
            // Errors come back as a value rather than an exception, so the caller checks for
            // Result.Error instead of catching.
            Result.Error(e)
        }
    }

    suspend fun setOnboardingFlags(request: SetOnboardingRequest): Result<SetOnboardingResponse> = withContext(ioDispatcher) {
        try {
            // On success the response is wrapped unchanged in Result.Success, as in
            // searchForDataOnCuddle.
            Result.Success(Utility.createRetrofit().create(INetworkApis::class.java).setOnboardingFlags(request))
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    suspend fun searchCuratedAnalysis(request: CuratedAnalysisSearchRequest): Result<List<CuratedAnalysis>> = withContext(ioDispatcher) {
        try {
            // An empty list from the server is still a Success; only a thrown exception gives
            // Error.
            Result.Success(Utility.createRetrofit().create(INetworkApis::class.java).searchCuratedAnalysis(request))
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
}
