/*
 * Error handler of an ask stream: it logs the time elapsed, clears the pending flag, hides the
 * loader and shows the generic ask error.
 */
package ai.cuddle.presenter

import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.salespulse.R
import io.reactivex.functions.Consumer
import java.util.Date

/** Failure of asking a question or of fetching its answer. */
class AskErrorConsumer(val startTime: Long, val presenter: AskPresenter) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        // Elapsed time is the wall clock now minus startTime; e.g. startTime 1000 and now 3500
        // logs 2500 ms.
        LoggerUtility.log(
            presenter.logTag,
            "Question failed after ${Date().time - startTime} ms: ${throwable.message}"
        )
        presenter.isAnswerPending = false
        presenter.view.hideLoader()
        presenter.view.showError(presenter.context.getString(R.string.ERROR_STATE_ASK_MESSAGE))
    }
}
