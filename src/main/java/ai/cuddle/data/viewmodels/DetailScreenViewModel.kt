/*
 * Holds the curated analysis shown on a detail screen and wraps repository calls as suspend
 * functions. Each of those functions reduces a Result to its data or to a fallback: null, false or
 * an empty list. updateCuratedAnalysis stores the analysis and derives a distinct list of insight
 * IDs from its templates. Assigning those IDs starts the tracks chain. The chain loads cached data
 * for the IDs, then builds the track list in a coroutine through the closure class. tracks emits
 * nothing until updateCuratedAnalysis has run, and each new ID list replaces the previous cache
 * source.
 */
package ai.cuddle.data.viewmodels

import ai.cuddle.AskApplication
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.data.Result
import ai.cuddle.data.isSuccess
import ai.cuddle.data.source.CuddleRepository
import ai.cuddle.models.analysis.Document
import ai.cuddle.models.analysis.analysislist.AnalysisItem
import ai.cuddle.models.answer.Attribute
import ai.cuddle.models.answer.Query
import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.models.curatedanalysis.CuratedAnalysis
import ai.cuddle.models.curatedanalysis.CuratedAnalysisSearchRequest
import ai.cuddle.models.query.AutoSuggestTokens
import ai.cuddle.models.query.ExplorePeriodChangeRequest
import ai.cuddle.models.query.interpretation.Interpretation
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.utils.Utility
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap

class DetailScreenViewModel : ViewModel() {
    private val repository: CuddleRepository = AskApplication.cuddleRepository
    internal val tag: String = DetailScreenViewModel::class.java.simpleName
    val curatedAnalysis = MutableLiveData<CuratedAnalysis>()
    val insightIds = MutableLiveData<List<String>>()
    // Loads the cached data of the insights and merges it into the curated analysis templates
    val tracks: LiveData<List<Tracks>> = insightIds.switchMap { repository.getCuratedAnalysisCache(it) }
        .switchMap { liveData(block = DetailScreenViewModelCuratedAnalysisCacheDataClosure1x1(this, it)) }

    suspend fun  getExploreOnQuestionOnPeriodChange(insight: Interpretation, request: String): GroupResponseVO? {
        val request = ExplorePeriodChangeRequest(insight, request)
        val result = repository.getExploreOnQuestionOnPeriodChange(request)
        // Any non-success result yields null, so callers cannot distinguish an error from an empty
        // response.
        if (isSuccess(result))
            return (result as Result.Success).data
        return null
    }

    suspend fun invokeAutoAnalysis(document: Document, invocationSource: String = "Answer"): AnalysisItem? {
        val result = repository.invokeAutoAnalysis(document, invocationSource)
        if (isSuccess(result)) {
            return (result as Result.Success).data
        }
        return null
    }

    suspend fun isQueryApplicableForAutoAnalysis(document: Document, invocationSource: String = "Answer"): Boolean {
        // The preference check runs before any repository call, and a missing preference counts as
        // disabled.
        if (!Utility.getBooleanPreference(AskApplication.appContext, "PREF_IS_AUTO_ANALYSIS_ENABLED", false)) return false
        val result = repository.isQueryApplicableForAutoAnalysis(document, invocationSource)
        return if (isSuccess(result)) {
            (result as Result.Success).data == true
        } else false
    }

    fun updateCuratedAnalysis(cas : CuratedAnalysis){
        // Assigning value means this must be called on the main thread, unlike
        // clearCuratedAnalysis.
        curatedAnalysis.value = cas
        // A template is kept when it has no error, or an error map whose code is 206, and a
        // non-null insightID. toSet then drops duplicates while keeping first-seen order. Example:
        // templates a (no error), b (code 206), a, and c (code 500) give [a, b].
        val insightIdList = cas.request?.answerTemplates!!.filter { t -> (if(t.error != null) (t.error as Map<*, *>)["code"] as Int == 206 else true) && t.query?.insightID != null }.map { t -> t.query!!.insightID!! }.toSet().toList()
        insightIds.value = insightIdList
    }

    suspend fun searchCuratedAnalysis(
        attribute: Attribute? = null,
        query: Query? = null,
        interpretation: Interpretation?,
        label: String?,
        tokens: AutoSuggestTokens?
    ) : List<CuratedAnalysis> {
        // The list stays empty for every result that is not Result.Success.
        var list = emptyList<CuratedAnalysis>()
        // advisorId always comes from the stored user ID, never from the caller.
        val request = CuratedAnalysisSearchRequest(attribute = attribute, advisorId = Utility.getUserId(AskApplication.appContext),
            periodLabel = label, interpretation = interpretation, autoSuggestTokens = tokens, query = query)
        val result = repository.searchCuratedAnalysis(request)
        if (result is Result.Success) {
            list = result.data
            LoggerUtility.logInfo(tag, "Curated analysis found $list")
        }
        return list
    }

    suspend fun searchCuratedAnalysis(request: CuratedAnalysisSearchRequest) : List<CuratedAnalysis> {
        // The request is unpacked field by field, so any advisorId it carries is not passed on and
        // is replaced by the stored user ID.
        return searchCuratedAnalysis(request.attribute, request.query, request.interpretation,
            request.periodLabel, request.autoSuggestTokens)
    }

    fun clearCuratedAnalysis() {
        // postValue clears asynchronously, so reading curatedAnalysis.value right after this call
        // may still return the old analysis.
        curatedAnalysis.postValue(null)
    }
}
