/*
 * Named RxJava Actions that write a debug line "<name> completed" under the tag RxActions when
 * run; each companion field is one shared instance with its own name.
 */
package ai.cuddle

import ai.cuddle.common.utils.LoggerUtility
import io.reactivex.functions.Action

/** Completion actions of the app's Rx requests; each only logs that its stream ended. */
class RxActions(private val name: String) : Action {

    override fun run() {
        // For example, followComplete logs "follow completed" and unfollowComplete logs "remove
        // interest completed".
        LoggerUtility.logDebug("RxActions", "$name completed")
    }

    companion object {
        @JvmField val ON_COMPLETE = RxActions("request")
        /**
         * Runs as a completion Action like the others, logging "user config completed".
         */
        @JvmField val ERROR_HANDLER = RxActions("user config")
        @JvmField val EXPLORE_RICH_LIST_COMPLETE = RxActions("explore rich list")
        @JvmField val EXPLORE_SIMPLE_LIST_COMPLETE = RxActions("explore simple list")
        @JvmField val changePasswordComplete = RxActions("change password")
        @JvmField val logoutDeviceComplete = RxActions("unregister device")
        @JvmField val followComplete = RxActions("follow")
        @JvmField val unfollowComplete = RxActions("remove interest")
        @JvmField val unfollowCompleteAlt = RxActions("unfollow")
        @JvmField val onFollowComplete = RxActions("nudge follow")
        @JvmField val onUnfollowComplete = RxActions("nudge unfollow")
        @JvmField val onCanFollowComplete = RxActions("nudge can follow")
        @JvmField val queryDetailsComplete = RxActions("latest query details")
        @JvmField val canAnswersComplete = RxActions("query details")
    }
}
