/*
 * Bundles many small callbacks into one class, so one instance can act as an RxJava Consumer, an
 * annimon Stream Predicate and Consumer, and a Play services task listener. Each companion
 * constant fixes a caseId and a type parameter. accept branches on that caseId to log an error,
 * print a stack trace, clear a map entry's flag, fill a trackboard's display name, or do nothing.
 * test and onComplete do the same work for every instance, and no state is kept between calls
 * beyond the fixed caseId.
 */
package ai.cuddle

import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.models.answer.visualization.PreferredType
import ai.cuddle.models.follow.FollowResponse
import ai.cuddle.models.user.info.Trackboard
import ai.cuddle.models.user.info.UserProjects
import ai.cuddle.salespulse.R
import ai.cuddle.utils.WidgetUtil
import com.annimon.stream.function.Predicate
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.mixpanel.android.mpmetrics.MixpanelAPI
import io.reactivex.functions.Consumer
import retrofit2.Response

// Shared callback implementation; caseId selects which behaviour accept/test run.
class AskErrorConsumer<T>(private val caseId: Int) : Consumer<T>, Predicate<T>,
    OnCompleteListener<T>, com.annimon.stream.function.Consumer<T> {
    /**
     * Every branch returns WidgetUtil.isSupportedType of the element's type, whatever the caseId,
     * so t must be a PreferredType or the cast throws ClassCastException.
     */
    override fun test(t: T): Boolean {
        when (caseId) {
            3 ->{
                return WidgetUtil.isSupportedType((t as PreferredType).type)
            }
            4 ->{
                return WidgetUtil.isSupportedType((t as PreferredType).type)
            }
            5 ->{
                return WidgetUtil.isSupportedType((t as PreferredType).type)
            }
            6 ->{
                return WidgetUtil.isSupportedType((t as PreferredType).type)
            }
            7 ->{
                return WidgetUtil.isSupportedType((t as PreferredType).type)
            }
            else ->{
                return WidgetUtil.isSupportedType((t as PreferredType).type)
            }
        }
    }

    /**
     * Error branches cast t to Throwable and build the message by string concatenation, so a null
     * localizedMessage is logged as the text null. A caseId with no branch of its own, such as 29,
     * falls to the else branch.
     */
    override fun accept(t: T) {
        when (caseId) {
            0 ->{
                LoggerUtility.logError("", "Exception in checking followable " + (t as Throwable).localizedMessage)

            }
            // Prints the Throwable's stack trace instead of going through LoggerUtility.
            1 ->{
                (t as Throwable).printStackTrace()

            }
            2 ->{
                LoggerUtility.logError("", "Exception in unfollowing " + (t as Throwable).localizedMessage)

            }
            // Cases 10, 11, 13 to 18, 20 to 22 and 25 are empty, so their constants take the value
            // or error and have no effect.
            10 ->{
            }
            11 ->{
            }
            // Sets the entry's value to false, and for an entry taken from a map's entrySet this
            // writes through to that map.
            12 ->{
                (t as MutableMap.MutableEntry<Any, Boolean>).setValue(false)
            }
            13 ->{
            }
            14 ->{
            }
            15 ->{
            }
            16 ->{
            }
            17 ->{
            }
            18 ->{
            }
            19 ->{
                // Capitalizes the first letter of the trackboard name for display.
                val trackboard = t as Trackboard?
                if (trackboard?.name != null) {
                    // A null trackboard or a null name leaves displayName unchanged, and an empty
                    // name gives an empty displayName.
                    val name = trackboard.name
                    if (name != null && name.length != 0) {
                        // Only the first character is upper-cased and the rest is kept as it is,
                        // so "pipeline review" becomes "Pipeline review".
                        trackboard.displayName = Character.toUpperCase(name[0]).toString() + name.substring(1)
                    } else {
                        trackboard.displayName = ""
                    }
                }
            }
            20 ->{
            }
            21 ->{
            }
            22 ->{
            }
            23 ->{
                // Cases 23 to 28 and the else branch log the same unfollowing message, so the log
                // text does not tell these constants apart.
                LoggerUtility.logError("", "Exception in unfollowing " + (t as Throwable).localizedMessage)
            }
            24 ->{
                LoggerUtility.logError("", "Exception in unfollowing " + (t as Throwable).localizedMessage)
            }
            25 ->{
            }
            26 ->{
                LoggerUtility.logError("", "Exception in unfollowing " + (t as Throwable).localizedMessage)
            }
            27 ->{
                LoggerUtility.logError("", "Exception in unfollowing " + (t as Throwable).localizedMessage)
            }
            28 ->{
                LoggerUtility.logError("", "Exception in unfollowing " + (t as Throwable).localizedMessage)
            }
            else ->{
                LoggerUtility.logError("", "Exception in unfollowing " + (t as Throwable).localizedMessage)

            }
        }
    }

    override fun onComplete(task: Task<T>) {
        // isSuccessful is checked first, so result is read only from a task that succeeded, and a
        // null result counts as failure.
        if (task.isSuccessful && task.result != null) {
            LoggerUtility.logDebug("", "AnalyticsHelper - refresh token received")
            // The returned Mixpanel instance is not stored. The call only obtains it with the app
            // context and the token string resource.
            MixpanelAPI.getInstance(AskApplication.appContext, AskApplication.appContext.getString(R.string.mixpanle_token), true)

        } else {
            LoggerUtility.logError("", "AnalyticsHelper - Refresh token task is unsuccessful")
        }
    }

    companion object {
        @JvmField val FOLLOWABLE_CHECK_ERROR_LOGGER = AskErrorConsumer<Throwable>(0)
        @JvmField val STACK_TRACE_PRINTER = AskErrorConsumer<Throwable>(1)
        @JvmField val UNFOLLOW_ERROR_LOGGER = AskErrorConsumer<Throwable>(2)
        @JvmField val PREFERRED_TYPE_FILTER = AskErrorConsumer<PreferredType>(3)
        @JvmField val PREFERRED_TYPE_MATCHER = AskErrorConsumer<PreferredType>(4)
        @JvmField val PREFERRED_TYPE_CHECK = AskErrorConsumer<PreferredType>(5)
        @JvmField val SUPPORTED_TYPE_FILTER = AskErrorConsumer<PreferredType>(6)
        @JvmField val SUPPORTED_TYPE_MATCHER = AskErrorConsumer<PreferredType>(7)
        @JvmField val SUPPORTED_TYPE_CHECK = AskErrorConsumer<PreferredType>(8)
        @JvmField val TOKEN_REFRESH_LISTENER = AskErrorConsumer<String>(9)
        @JvmField val IGNORE_TOKEN_UPDATE_RESPONSE = AskErrorConsumer<Response<*>>(10)
        @JvmField val IGNORE_TOKEN_UPDATE_ERROR = AskErrorConsumer<Throwable>(11)
        @JvmField val IGNORE_CARD_GRID_ERROR = AskErrorConsumer<Throwable>(13)
        @JvmField val IGNORE_CAROUSEL_ERROR = AskErrorConsumer<Throwable>(14)
        @JvmField val IGNORE_PILL_ERROR = AskErrorConsumer<Throwable>(15)
        @JvmField val IGNORE_RICH_LIST_ERROR = AskErrorConsumer<Throwable>(16)
        @JvmField val IGNORE_SIMPLE_LIST_ERROR = AskErrorConsumer<Throwable>(17)
        @JvmField val IGNORE_NUDGES_CAROUSEL_ERROR = AskErrorConsumer<Throwable>(18)
        @JvmField val TRACKBOARD_NAME_CAPITALIZER = AskErrorConsumer<Trackboard>(19)
        @JvmField val IGNORE_FINGERPRINT_RESPONSE = AskErrorConsumer<Response<*>>(20)
        @JvmField val IGNORE_FINGERPRINT_ERROR = AskErrorConsumer<Throwable>(21)
        @JvmField val IGNORE_USER_PROJECTS = AskErrorConsumer<UserProjects>(22)
        @JvmField val MANAGE_NUDGES_ERROR_LOGGER = AskErrorConsumer<Throwable>(23)
        @JvmField val MANAGE_NUDGES_FOLLOW_ERROR_LOGGER = AskErrorConsumer<Throwable>(24)
        @JvmField val IGNORE_FOLLOW_RESPONSE = AskErrorConsumer<FollowResponse>(25)
        @JvmField val MANAGE_NUDGES_UNFOLLOW_ERROR_LOGGER = AskErrorConsumer<Throwable>(26)
        @JvmField val NUDGE_INFO_ERROR_LOGGER = AskErrorConsumer<Throwable>(27)
        @JvmField val NUDGE_INFO_FOLLOW_ERROR_LOGGER = AskErrorConsumer<Throwable>(28)
        @JvmField val NUDGE_INFO_UNFOLLOW_ERROR_LOGGER = AskErrorConsumer<Throwable>(29)
    }
}
