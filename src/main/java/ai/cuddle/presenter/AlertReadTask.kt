package ai.cuddle.presenter

import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.viewmodel.AlertViewModel

/** Runs an alert view model's request off the main thread: 0 = mark a nudge read, 2 = background refresh. */
class AlertReadTask(private val viewModel: AlertViewModel, private val kind: Int) : Runnable {

    override fun run() {
        try {
            viewModel.fetch()
        } catch (e: Exception) {
            LoggerUtility.logError(viewModel.tag, "Alert request $kind failed " + e.localizedMessage)
        }
    }
}
