/*
 * Logs a failed side call of an answer, with the message chosen by kind.
 */
package ai.cuddle.presenter

import ai.cuddle.common.utils.LoggerUtility
import io.reactivex.functions.Consumer

/** Failure of a side call of an answer: 5 = latest query details, 6 = query details, 7 = can-follow check. */
class AskFailureConsumer(val presenter: AskPresenter, val kind: Int) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        // Only kind 6 touches the view, hiding the curated analysis. Any kind other than 5 or 6 is
        // logged as a can-follow failure, so 7 and unknown kinds share that path.
        when (kind) {
            5 -> LoggerUtility.log(presenter.logTag, "Exception in fetching latest query details " + throwable.message)
            6 -> {
                LoggerUtility.log(presenter.logTag, "Exception in fetching query details " + throwable.message)
                presenter.view.setCuratedAnalysisVisible(false)
            }
            else -> LoggerUtility.log(presenter.logTag, "Exception in checking followable " + throwable.message)
        }
    }
}
