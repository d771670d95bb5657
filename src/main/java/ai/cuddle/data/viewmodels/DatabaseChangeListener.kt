package ai.cuddle.data.viewmodels

import androidx.lifecycle.viewModelScope
import com.couchbase.lite.Database
import kotlinx.coroutines.launch

// Hands each changed document to the event closure, which publishes events created after startTime.
internal class DatabaseChangeListener(
    private val viewModel: MainViewModel,
    private val startTime: Long
) : Database.ChangeListener {

    override fun changed(event: Database.ChangeEvent) {
        for (change in event.changes) {
            viewModel.viewModelScope.launch(block = MainViewModelObserveEventsCouchbaseDocumentsClosure1x1x1(viewModel, change, startTime))
        }
    }
}
