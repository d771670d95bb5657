/*
 * Runs an unbound background service that feeds document fetches in batches. Each start reads an
 * optional batch size from the extras, cancels any running loop and launches a new one on the
 * default dispatcher. When the repository reports an empty queue, the loop hands up to that many
 * pending items to Utility.enqueueDocumentFetch.
 */
package ai.cuddle.service.ondemand

import ai.cuddle.AskApplication
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.data.Result
import ai.cuddle.utils.Utility

import android.app.Service
import android.content.Intent
import android.os.IBinder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DownloadSchedulerService : Service() {
    private val tag = "DownloadSchedulerService"
    /**
     * Batch size passed to getDownloadQueueItems.
     */
    private var queueLimit = 10
    /**
     * Holds the single polling coroutine so a restart or onDestroy can cancel it.
     */
    var job: Job? = null
    override fun onBind(intent: Intent?): IBinder? {
        // Returning null means clients cannot bind.
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        val bundle = intent?.extras

        if (bundle != null) {
            queueLimit = bundle.getInt("DOWNLOAD_QUEUE_LIMIT",10)
            // A missing extra yields 10 and an explicit 0 is also replaced with 10.
            if(queueLimit == 0)
                queueLimit = 10
        }

        LoggerUtility.log(tag, "service started")
        // Polls every 5 seconds and queues the next batch only once the download queue is empty
        job?.cancel()
        job = CoroutineScope(Dispatchers.Default).launch {
            while (true) {
                val queueCount = AskApplication.cuddleRepository.getDownloadQueueCount()
                LoggerUtility.log(tag, "Result is $queueCount")
                // A failed count result skips this round and polls again after the delay.
                if (queueCount is Result.Success) {
                    if ((queueCount.data as Number).toInt() == 0) {
                        val notDownloadedCuddles =
                            AskApplication.cuddleRepository.getDownloadQueueItems(queueLimit)
                        if(notDownloadedCuddles is Result.Success) {
                            // An exception from one enqueue abandons the rest of the batch but
                            // keeps the loop running.
                            try {
                                for (downloadQueueItem in notDownloadedCuddles.data) {
                                    Utility.enqueueDocumentFetch(
                                        downloadQueueItem.insightId,
                                        downloadQueueItem.trackboardId
                                    )
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            LoggerUtility.log(tag, "service is stopped")
                            // A failed item lookup ends the service, and break leaves the loop at
                            // once.
                            stopSelf()
                            break
                        }
                    }
                }
                delay(5000)
            }
        }

        // On a sticky restart the intent can be null, so the limit stays at 10.
        return START_STICKY
    }



}
