/*
 * Merges cached track data into the answer templates of the current curated analysis and emits
 * them through a LiveData builder scope. The class packages the merge as a suspend function value,
 * and invoke delegates to the private extension. Each cache entry's JSON is parsed into a Tracks,
 * copied into the templates with the same insight ID, and the whole list is then logged and
 * emitted once.
 */
package ai.cuddle.data.viewmodels

import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.data.entities.CuratedAnalysisCacheData
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.utils.Utility
import androidx.lifecycle.LiveDataScope

// Emits the answer templates of the current curated analysis after merging the cached tracks into them
internal class DetailScreenViewModelCuratedAnalysisCacheDataClosure1x1(
    private val model: DetailScreenViewModel,
    private val cacheData: List<CuratedAnalysisCacheData>
) : suspend (LiveDataScope<List<Tracks>>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<List<Tracks>>) {
        scope.loadCuratedAnalysisCache(model, cacheData)
    }
}

private suspend fun LiveDataScope<List<Tracks>>.loadCuratedAnalysisCache(model: DetailScreenViewModel, cacheData: List<CuratedAnalysisCacheData>) {
    // When curatedAnalysis holds no value the block is skipped and nothing is emitted.
    model.curatedAnalysis.value?.run {
        // The !! throws if request or answerTemplates is null.
        val curatedAnalysisList = request?.answerTemplates!!
        cacheData.forEach {
            if(it.data != null) {
                val track = Utility.createObjectMapper().readValue(it.data, Tracks::class.java)
                // A template is only overwritten while isLoadingDoc is true or null, so a second
                // cache entry for the same insight applies only if the first left it loading.
                val trackList = curatedAnalysisList.filter { t -> t.query?.insightID == it.insightId }.toList()
                if(trackList.isNotEmpty()){
                    trackList.forEach { t ->
                        if(t.isLoadingDoc == true || t.isLoadingDoc == null) {
                            t.apply {
                                isLoadingDoc = track.isLoadingDoc
                                query = track.query
                                answer = track.answer
                                info = track.info
                                cans = track.cans
                                latestAnswer = track.latestAnswer
                                // Errors already on the template are kept, and cached errors only
                                // fill them when absent.
                                if(error == null) {
                                    error = track.error
                                }
                                if(errors == null) {
                                    errors = track.errors
                                }
                                // The latestAnswer is checked first: an empty latestAnswer result
                                // with code 500 gives false even if answer alone would qualify.
                                track.isBigAnswer = false
                                if(track.latestAnswer?.answer?.result?.isEmpty() == true) {
                                    if(track.latestAnswer?.answer?.code == 200) {
                                        track.isBigAnswer = true
                                    }
                                } else if(track.answer?.result?.isEmpty() == true) {
                                    if(track.answer?.code == 200) {
                                        track.isBigAnswer = true
                                    }
                                }
                                isBigAnswer = track.isBigAnswer
                                copyTrack(track)
                            }
                        }
                    }
                }
            }

        }
        LoggerUtility.logInfo(model.tag, "curatedAnalysisList size: ${curatedAnalysisList.size}")
        // The emitted list is the same one whose elements were changed in place.
        emit(curatedAnalysisList)
    }
}
