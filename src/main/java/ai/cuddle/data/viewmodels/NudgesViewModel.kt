/*
 * Keeps the nudge list, a copy of it grouped by day for display, nudge counts and one nudge's
 * details. The list is replaced from a Couchbase live query through onActiveAlertsChanged, or
 * extended page by page through loadMoreNudges. Both paths then call transformData, so the grouped
 * copy follows the flat list. refreshCounts reads the counts from preferences, and it also runs
 * after a nudge is marked read on the server.
 */
package ai.cuddle.data.viewmodels

import ai.cuddle.AskApplication
import ai.cuddle.data.ServiceLocator
import ai.cuddle.data.source.CuddleRepository
import ai.cuddle.models.alert.AlertMinifiedResponse
import ai.cuddle.models.alert.AlertSectionHeader
import ai.cuddle.models.alert.AlertWraper
import ai.cuddle.service.INudgeServices
import ai.cuddle.utils.Utility
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.couchbase.lite.LiveQuery
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import kotlinx.coroutines.launch

class NudgesViewModel : ViewModel() {
    /**
     * The locator must hold a repository before this view model is built, or the !! throws.
     */
    val repository: CuddleRepository = ServiceLocator.cuddleRepository!!

    var liveQuery: LiveQuery? = null
    val nudgesData = MutableLiveData<List<AlertMinifiedResponse>>()
    val nudges: LiveData<List<AlertMinifiedResponse>> = nudgesData
    val sectionItemsData = MutableLiveData<MutableList<Any>>()
    val sectionItems: LiveData<MutableList<Any>> = sectionItemsData
    val totalCountData = MutableLiveData<Int>()
    val unreadCount = MutableLiveData<Int>()
    // nudges deleted together: (deleted, date of the first one)
    val messageData = MutableLiveData<Pair<Boolean, String>>()
    // one nudge deleted
    val loadingData = MutableLiveData<Boolean>()
    val nudgeDetailsData = MutableLiveData<AlertWraper>()
    val alertDetailsError = MutableLiveData<Boolean>()
    val isLoading = MutableLiveData(false)

    fun deleteNudge(nudgeIds: String) {
        viewModelScope.launch(block = NudgesViewModelDeleteNudgeClosure(nudgeIds, this))
    }

    fun markNudgeStatusAsRead(id: String) {
        // The request runs on an io thread and its callback on the main thread, where
        // refreshCounts may set LiveData values; a failure leaves the counts as they were.
        Utility.createRetrofit().create(INudgeServices::class.java)
            .updateNudges(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ refreshCounts() }, { })
    }

    fun refreshCounts() {
        val context = AskApplication.getAppContext()
        // Both counts default to 0 when the preference is absent; assigning .value means this must
        // run on the main thread.
        totalCountData.value = Utility.getIntPreference(context, "PREF_TOTAL_NUDGES_COUNT", 0)
        unreadCount.value = Utility.getIntPreference(context, "PREF_UNREAD_NUDGES_COUNT", 0)
    }

    fun loadMoreNudges() {
        val current = nudges.value ?: emptyList()
        // Sends the ids already loaded, joined with commas, so ids a and b become "a,b"; nudges
        // with a null id are left out.
        Utility.createRetrofit().create(INudgeServices::class.java)
            .loadMoreNudges(Utility.getUserId(AskApplication.getAppContext()), current.mapNotNull { it.id }.joinToString(","), null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val updated = current + (response.result ?: emptyList())
                // A null page leaves the list as it was but still rebuilds the sections.
                nudgesData.value = updated
                transformData(updated)
            }, { })
    }

    fun loadNudgeDetails(alert: AlertMinifiedResponse) {
        // alertId is preferred and id is the fallback; with both null nothing loads and isLoading
        // stays unchanged.
        val docId = alert.alertId ?: alert.id ?: return
        isLoading.value = true
        viewModelScope.launch {
            val wrapper = repository.getNudgeDetail(docId, false)
            if (wrapper != null) nudgeDetailsData.value = wrapper else alertDetailsError.value = true
            isLoading.value = false
        }
    }

    // Groups the nudges under one header per day, newest first
    fun transformData(list: List<AlertMinifiedResponse>) {
        val format = SimpleDateFormat("MMM dd, yyyy")
        val items = mutableListOf<Any>()
        var lastDate: String? = null
        // A null createdTime sorts as 0, placing such nudges after those with positive times;
        // headers come from createdTimeDateForGrouping, so days stay together only while it agrees
        // with createdTime.
        for (nudge in list.sortedByDescending { it.createdTime ?: 0L }) {
            val date = format.format(nudge.createdTimeDateForGrouping)
            // A header is added each time the formatted day differs from the previous nudge's:
            // days X, X, Y give header X, two nudges, header Y, one nudge.
            if (date != lastDate) {
                items.add(AlertSectionHeader(title = date))
                lastDate = date
            }
            items.add(nudge)
        }
        // postValue lets this run from the live-query callback, off the main thread.
        sectionItemsData.postValue(items)
    }

    companion object {
        /**
         * Unknown document fields are ignored instead of failing the conversion.
         */
        private val mapper = ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

        @JvmStatic
        fun onActiveAlertsChanged(viewModel: NudgesViewModel, event: LiveQuery.ChangeEvent) {
            val rows = event.rows
            val list = mutableListOf<AlertMinifiedResponse>()
            while (rows.hasNext()) {
                val value = rows.next().value ?: continue
                list.add(mapper.convertValue(value, AlertMinifiedResponse::class.java))
            }
            viewModel.nudgesData.postValue(list)
            viewModel.transformData(list)
        }
    }
}
