/*
 * Coroutine body that asks the repository for pending download-queue items, passing the activity's
 * debounce seconds as an Int, and enqueues one document fetch per item by its insight and
 * trackboard ids.
 */
package ai.cuddle

import ai.cuddle.data.Result
import ai.cuddle.utils.Utility
import kotlinx.coroutines.CoroutineScope

class AbstractMainActivityObserveDataClosure1x1(val mainActivity: AbstractMainActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val downloadQueueSyncResponse = AskApplication.cuddleRepository.getDownloadQueueItems(mainActivity.debounceSeconds.toInt())
        // An error result or an empty list enqueues nothing.
        if(downloadQueueSyncResponse is Result.Success && downloadQueueSyncResponse.data.isNotEmpty()) {
            try {
                downloadQueueSyncResponse.data.forEach { downloadQueueItem ->
                    Utility.enqueueDocumentFetch(downloadQueueItem.insightId, downloadQueueItem.trackboardId)
                }
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
        }
    }
}
