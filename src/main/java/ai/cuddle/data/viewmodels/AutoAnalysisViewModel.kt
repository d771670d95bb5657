/*
 * Holds the paged list of automatic analyses along with status counts, sort order, filters and
 * which analysis's details are shown. Every status, order or search change and every retry
 * replaces filters with a changed copy and reloads from page one, while a load-more appends the
 * next page. Each fetch refreshes the status counts before asking for the list. The loading flag
 * keeps fetches from overlapping: a fresh load cancels the running one, and a load-more during a
 * fetch is dropped.
 */
package ai.cuddle.data.viewmodels

import ai.cuddle.data.Result
import ai.cuddle.data.ServiceLocator
import ai.cuddle.data.source.CuddleRepository
import ai.cuddle.models.analysis.analysislist.AnalysisFilters
import ai.cuddle.models.analysis.analysislist.AnalysisItem
import ai.cuddle.models.analysis.analysislist.Order
import ai.cuddle.models.analysis.analysislist.Status
import ai.cuddle.models.analysis.status.AutoAnalysisStatus
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AutoAnalysisViewModel : ViewModel() {
    private val repository: CuddleRepository = ServiceLocator.cuddleRepository!!

    // status filter chips of the list header; null stands for all analyses
    val listHeaderData = MutableLiveData<List<Status?>>(
        listOf(null, Status.COMPLETED, Status.IN_PROGRESS, Status.QUEUED, Status.FAILED)
    )
    val status = MutableLiveData(AutoAnalysisStatus())
    val order = MutableLiveData<Order?>(Order.RECENT_FIRST)
    val items = MutableLiveData<List<AnalysisItem>?>()
    val loading = MutableLiveData(false)
    // true when the last page has been loaded
    val empty = MutableLiveData(false)
    val selectedAnalysis = MutableLiveData<String?>()
    val analysisDetails: LiveData<String?> = selectedAnalysis
    val detailsVisible = MutableLiveData(false)

    var filters = AnalysisFilters()
        private set
    private var page = 1
    private var fetchJob: Job? = null

    fun fetchAutoAnalysisList(loadMore: Boolean) {
        // A fetch is running: a load-more is ignored, but a fresh load cancels the running job and
        // starts over.
        if (loading.value == true) {
            if (loadMore) return
            fetchJob?.cancel()
        }
        // Example: after pages 1 and 2, a load-more asks for page 3; any fresh load goes back to
        // page 1.
        page = if (loadMore) page + 1 else 1
        loading.value = true
        // On a fresh load items stays null while the request runs, and becomes a list once it
        // returns or fails.
        if (!loadMore) items.value = null
        fetchJob = viewModelScope.launch {
            val countResult = repository.getAutoAnalysisCounts()
            if (countResult is Result.Success) status.value = countResult.data
            val result = repository.getAutoAnalysisList(page, filters)
            if (result is Result.Success) {
                val loaded = result.data.items ?: emptyList()
                items.value = if (loadMore) (items.value ?: emptyList()) + loaded else loaded
                empty.value = result.data.links?.next == null
            } else {
                if (!loadMore) items.value = emptyList()
                // A failed request also marks the end, so no further pages are asked for; a failed
                // load-more keeps the rows already shown.
                empty.value = true
            }
            // Not reached by a cancelled job, so loading stays with the fetch that replaced it.
            loading.value = false
        }
    }

    fun filterByStatus(newStatus: Status?) {
        filters = filters.copy(status = newStatus)
        fetchAutoAnalysisList(false)
    }

    fun changeOrder(newOrder: Order) {
        order.value = newOrder
        filters = filters.copy(orderBy = newOrder)
        fetchAutoAnalysisList(false)
    }

    fun search(text: String?) {
        // Null or blank text clears the text filter instead of searching for it.
        filters = filters.copy(text = if (text.isNullOrBlank()) null else text)
        fetchAutoAnalysisList(false)
    }

    fun deleteAnalysis(item: AnalysisItem) {
        // analysisId is preferred over id; with neither, nothing is removed or deleted.
        val id = item.analysisId ?: item.id ?: return
        // Removed by identity, so only this exact object goes, and it goes before the server is
        // asked.
        items.value = items.value?.filter { it !== item }
        viewModelScope.launch {
            repository.deleteAutoAnalysis(id)
            val countResult = repository.getAutoAnalysisCounts()
            if (countResult is Result.Success) status.value = countResult.data
        }
    }

    fun fetchAnalysisById(analysisId: String) {
        loadAnalysisDetail(analysisId)
    }

    fun loadAnalysisDetail(analysisId: String) {
        // analysisDetails is this same LiveData, so its observers see the ID set here.
        selectedAnalysis.value = analysisId
        setDetailsVisible(true)
    }

    fun retry() {
        fetchAutoAnalysisList(false)
    }

    fun setDetailsVisible(visible: Boolean) {
        detailsVisible.value = visible
    }
}
