/*
 * Passes a drilldown answer to a JavaScript callback as an RxJava Consumer, with one class serving
 * as both success and error handler depending on mode.
 */
package drilldown.callbacks

import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.models.answer.Answer
import ai.cuddle.widget.callbacks.BaseJavascriptCallback
import io.reactivex.functions.Consumer

// Mode 0 handles a loaded answer; any other mode handles a load failure.
class DrilldownPillsConsumer(val callback: BaseJavascriptCallback, val mode: Int) : Consumer<Any> {

    override fun accept(t: Any) {
        when (mode) {
            // Throws ClassCastException if t is not an Answer.
            SUCCESS -> callback.postDrillDownEvent(t as Answer)

            else -> {
                LoggerUtility.logError("BaseJavascriptCallback", "Failed to load drilldown pills")
                // The error value t is discarded, and null still posts an event to the callback.
                callback.postDrillDownEvent(null)
            }
        }
    }

    companion object {
        private const val SUCCESS = 0
    }
}
