/*
 * Hands download work between the foreground and a background service. While observed, it stops
 * DownloadSchedulerService and watches the repository's download flow through
 * LoginLiveDataObserver. When the last observer leaves, it stops watching and checks up to
 * downloadQueueLimit queued items off the main thread, scheduling the service only if some are
 * waiting.
 */
package ai.cuddle.livedata

import ai.cuddle.AskApplication
import ai.cuddle.activities.LoginLiveDataObserver
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.data.Result
import ai.cuddle.service.ondemand.DownloadSchedulerService

import android.content.Context
import android.os.Bundle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadSchedulerLiveData(
    val lifecycleOwner: LifecycleOwner,
    private val context: Context,
    private val downloadQueueLimit: Int
) :
    MutableLiveData<Int>() {

    private val logTag = this::class.java.simpleName

    /**
     * Lazy keeps one LiveData instance, so removeObservers in onInactive detaches from the same
     * object that onActive observed.
     */
    private val downloadLiveData by lazy {
        AskApplication.cuddleRepository.downloadFlow().asLiveData(Dispatchers.Default)
    }

    override fun onActive() {
        // STOP SERVICE IF ALREADY RUNNING
        context.stopServiceIfRunning(DownloadSchedulerService::class)
        LoggerUtility.log(logTag, "onActive called")
        downloadLiveData.observe(lifecycleOwner, LoginLiveDataObserver(this))
    }

    override fun onInactive() {
        LoggerUtility.log(logTag, "onInActive called")
        downloadLiveData.removeObservers(lifecycleOwner)
        // This scope belongs to no lifecycle, so the queue check still runs after the owner goes
        // inactive.
        CoroutineScope(Dispatchers.IO).launch {
            val getDownloadQueueResult =
                AskApplication.cuddleRepository.getDownloadQueueItems(downloadQueueLimit)
            // A failed lookup or an empty queue leaves the service unscheduled.
            if (getDownloadQueueResult is Result.Success) {
                if (getDownloadQueueResult.data.isNotEmpty()) {
                    // items are waiting in the download queue, schedule the background download
                    val bundle = Bundle()
                    bundle.putInt("DOWNLOAD_QUEUE_LIMIT", downloadQueueLimit)
                    context.scheduleServiceIfNotRunning(DownloadSchedulerService::class, bundle)
                }
            }
        }
    }
}
