package ai.cuddle

import ai.cuddle.common.utils.LoggerUtility
import io.reactivex.functions.Consumer

/** Result (kind 0) or error (kind 1) of sending explore feedback after its undo snackbar timed out. */
class FeedbackSubscriber(private val closure: AbstractMainActivitySendFeedbackClosure, private val kind: Int) : Consumer<Any?> {

    override fun accept(value: Any?) {
        if (kind == 0) {
            LoggerUtility.logDebug("FeedbackSubscriber", "Explore feedback sent, show more = " + closure.showMore)
        } else {
            LoggerUtility.logError("FeedbackSubscriber", "Exception in sending explore feedback " + (value as? Throwable)?.localizedMessage)
        }
    }
}
