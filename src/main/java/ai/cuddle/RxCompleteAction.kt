package ai.cuddle

import ai.cuddle.common.utils.LoggerUtility
import io.reactivex.functions.Action

/** End of the explore card grid's "show more" request. */
class RxCompleteAction private constructor() : Action {

    override fun run() {
        LoggerUtility.logDebug("ExploreCardGridView", "Explore more completed")
    }

    companion object {
        @JvmField val INSTANCE = RxCompleteAction()
    }
}
