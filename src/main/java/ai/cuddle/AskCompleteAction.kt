package ai.cuddle

import ai.cuddle.common.utils.LoggerUtility
import io.reactivex.functions.Action

/** Completion of the explore "show more" requests of the nudges carousel and the explore pills. */
class AskCompleteAction(private val name: String) : Action {

    override fun run() {
        LoggerUtility.logDebug("AskCompleteAction", "$name explore more completed")
    }

    companion object {
        @JvmField val nudgesCarouselComplete = AskCompleteAction("Nudges carousel")
        @JvmField val explorePillComplete = AskCompleteAction("Explore pill")
    }
}
