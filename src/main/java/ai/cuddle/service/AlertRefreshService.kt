/*
 * Runs a background alert refresh: doWork builds an AlertViewModel that reports back to this
 * worker, sets it to read a fixed list of alert fields, and runs it through AlertReadTask on a new
 * thread. The worker returns success without waiting for that thread, so the callbacks below may
 * fire after doWork has returned, and they only log.
 */
package ai.cuddle.service

import ai.cuddle.common.utils.Constants
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.models.vo.BaseModel
import ai.cuddle.presenter.AlertReadTask
import ai.cuddle.utils.Utility
import ai.cuddle.viewmodel.AbstractViewModel
import ai.cuddle.viewmodel.AlertViewModel
import ai.cuddle.viewmodel.IViewModelCallbacks
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters

/**
 * Background worker that refreshes the user's alerts
 */
class AlertRefreshService(context: Context, params: WorkerParameters) : Worker(context, params),
    IViewModelCallbacks {
    private val logTag = AlertRefreshService::class.java.simpleName
    private var context: Context = context

    override fun doWork(): ListenableWorker.Result {
        val alertViewModel = AlertViewModel(
            Utility.getUserId(context), this,
            Constants.REQUEST_TYPE.CB, null
        )
        alertViewModel.operation = Constants.BASE_OPERATION.READ
        alertViewModel.selectFields = "notificationText,userID,insightID,status,maxTransactionDate,_id"
        val runnable = AlertReadTask(alertViewModel, 2)
        val thread = Thread(runnable)
        thread.start()
        // Success is reported whether or not the read later fails; a failure shows only in the log
        // written by onError.
        return ListenableWorker.Result.success()
    }

    /**
     * Receives the model and view model but only logs; nothing is stored.
     */
    override fun onNext(baseModel: BaseModel?, viewModel: AbstractViewModel<*>?) {
        LoggerUtility.logDebug(logTag, "Alert refresh service onNextCalled")
    }

    override fun onComplete(baseModel: BaseModel?, viewModel: AbstractViewModel<*>?) {
        LoggerUtility.logDebug(logTag, "Alert refresh service finished")
    }

    override fun onError(baseModel: BaseModel?, viewModel: AbstractViewModel<*>?) {
        LoggerUtility.logError(logTag, "Error in alert refresh service")
    }
}
