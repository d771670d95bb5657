package ai.cuddle.data.viewmodels

import ai.cuddle.data.NotifyWrapper
import ai.cuddle.data.Outcome
import ai.cuddle.data.Result
import ai.cuddle.data.ServiceLocator
import ai.cuddle.data.source.CuddleRepository
import ai.cuddle.models.analysis.AnalysisOutput
import ai.cuddle.models.analysis.AnalysisResponse
import ai.cuddle.models.answer.Query
import ai.cuddle.models.tracks.Tracks
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** Runs a driver analysis of a query for AnalysisFragment. */
class AnalysisViewModel : ViewModel() {
    private val repository: CuddleRepository = ServiceLocator.cuddleRepository!!

    // an analysis output of summary items and chart components (the fragment's own lambda); the server's driver
    // analysis does not come in this shape, so nothing posts it
    val analysisResult = MutableLiveData<Outcome<Triple<AnalysisOutput, Any?, List<Tracks>>>>()

    // an exported report's file, by format (AskApplication.PDF / EXCEL)
    val exportReportResult = MutableLiveData<Map<String, NotifyWrapper<Uri?>>>()

    // the server's driver analysis (AnalysisFragmentObserver kind 0), or true when the request failed (kind 1)
    val driverAnalysis = MutableLiveData<AnalysisResponse>()
    val analysisFailed = MutableLiveData<Boolean>()

    fun executeAnalysis(query: Query) {
        viewModelScope.launch {
            val result = repository.getDriverAnalysis(query)
            val response = (result as? Result.Success)?.data as? AnalysisResponse
            if (response != null) driverAnalysis.value = response else analysisFailed.value = true
        }
    }
}
