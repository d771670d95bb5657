package ai.cuddle

import ai.cuddle.common.utils.LoggerUtility
import io.reactivex.functions.Consumer

/** Error of the explore card grid's "show more" request: logged only. */
class RxErrorHandler private constructor() : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        LoggerUtility.logError("ExploreCardGridView", "Explore more failed " + t.localizedMessage)
    }

    companion object {
        @JvmField val INSTANCE = RxErrorHandler()
    }
}
