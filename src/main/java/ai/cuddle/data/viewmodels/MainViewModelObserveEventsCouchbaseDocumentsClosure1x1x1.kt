package ai.cuddle.data.viewmodels

import ai.cuddle.models.EventCouchbaseDoc
import ai.cuddle.utils.Utility
import com.couchbase.lite.DocumentChange
import kotlinx.coroutines.CoroutineScope

internal class MainViewModelObserveEventsCouchbaseDocumentsClosure1x1x1(
    private val viewModel: MainViewModel,
    private val change: DocumentChange,
    private val cutoffTime: Long
) : suspend (CoroutineScope) -> Unit {

    // Publishes the changed event document when it was created after the cutoff time;
    // a missing creation time counts as 0.
    override suspend fun invoke(scope: CoroutineScope) {
        val doc = Utility.createObjectMapper().readValue(
            change.addedRevision.body.jsonString, EventCouchbaseDoc::class.java
        )
        if (cutoffTime < (doc.created?.toLong() ?: 0L)) {
            viewModel.mutableEventDoc.setValue(doc)
        }
    }
}
