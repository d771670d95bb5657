/*
 * One class acts both as an RxJava consumer and as an annimon-stream predicate, and each companion
 * field is a shared instance with a kind and message fixed at construction. As a consumer, kind 0
 * casts the value to Throwable and logs the message with its text as an error; any other kind logs
 * only the message at debug level. As a predicate, test ignores kind and message entirely.
 */
package ai.cuddle

import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.models.answer.visualization.PreferredType
import ai.cuddle.models.user.info.UserProjects
import ai.cuddle.utils.WidgetUtil
import com.annimon.stream.function.Predicate
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody

/** Shared result/error consumers and visualization-type filters; kind selects the behaviour. */
class ResultCallback<T>(private val kind: Int, private val message: String) : Consumer<T>, Predicate<T> {

    /**
     * Keeps a value only when WidgetUtil supports its type; a value that is not a PreferredType
     * throws ClassCastException here.
     */
    override fun test(value: T): Boolean = WidgetUtil.isSupportedType((value as PreferredType).type)

    override fun accept(value: T) {
        when (kind) {
            // A kind 0 instance given a value that is not a Throwable throws ClassCastException at
            // this cast.
            0 -> LoggerUtility.logError("ResultCallback", message + " " + (value as Throwable).localizedMessage)
            else -> LoggerUtility.logDebug("ResultCallback", message)
        }
    }

    companion object {
        /**
         * Three filters with identical behaviour; kind 2 falls to the else branch of accept, which
         * would log an empty message.
         */
        @JvmField val preferredTypeFilter5 = ResultCallback<PreferredType>(2, "")
        @JvmField val preferredTypeFilter6 = ResultCallback<PreferredType>(2, "")
        @JvmField val preferredTypeFilter7 = ResultCallback<PreferredType>(2, "")
        @JvmField val EXPLORE_RICH_LIST_ERROR = ResultCallback<Throwable>(0, "Exception in explore rich list")
        @JvmField val EXPLORE_SIMPLE_LIST_ERROR = ResultCallback<Throwable>(0, "Exception in explore simple list")
        /**
         * Kind 1 logs only the fixed text, whatever body arrives.
         */
        @JvmField val fingerPrintDialogResult = ResultCallback<ResponseBody>(1, "Device unregistered")
        @JvmField val fingerPrintDialogError = ResultCallback<Throwable>(0, "Exception in unregistering device")
        @JvmField val userProjectsLanguageChange = ResultCallback<UserProjects>(1, "User projects received")
        @JvmField val manageNudgesFollowResponse = ResultCallback<Any?>(1, "Interest removed")
        @JvmField val manageNudgesUnfollowError = ResultCallback<Throwable>(0, "Exception in unfollowing")
        @JvmField val manageNudgesFollowError = ResultCallback<Throwable>(0, "Exception in following")
        @JvmField val manageNudgesRemoveInterestError = ResultCallback<Throwable>(0, "Exception in removing interest")
        /**
         * Same message text as manageNudgesFollowError; the two differ only by field name.
         */
        @JvmField val defaultUnfollowError = ResultCallback<Throwable>(0, "Exception in following")
        @JvmField val nudgesMoreInfoError = ResultCallback<Throwable>(0, "Exception in unfollowing")
        @JvmField val nudgesMoreInfoCanFollowError = ResultCallback<Throwable>(0, "Exception in checking followable")
    }
}
