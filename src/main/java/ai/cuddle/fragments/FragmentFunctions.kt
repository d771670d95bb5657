/*
 * Bundles several small stream and animation callbacks into one class whose integer kind picks the
 * behaviour at call time. The companion holds one shared instance per kind, and each interface
 * method branches on kind with when, falling to a default branch for any kind it does not list.
 * Instances hold no state beyond kind, so one singleton can be reused by many subscribers.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.forceupdate.AppVersion
import ai.cuddle.utils.Utility

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.SimpleLottieValueCallback
import com.annimon.stream.function.Function
import com.annimon.stream.function.Predicate
import com.annimon.stream.function.ToIntFunction

import io.reactivex.functions.Consumer
import io.reactivex.internal.operators.observable.ObservableJust

/**
 * Shared callback object; [kind] selects the behaviour each implemented interface method applies.
 */
class FragmentFunctions(val kind: Int) : SimpleLottieValueCallback<Any>, Consumer<Any>, Function<Any, Any>, io.reactivex.functions.Function<Any, Any>, Predicate<Any>, ToIntFunction<Any> {
    /**
     * Kinds run from 0 to 29 with no repeats. The when branches match on these values, so a new
     * constant needs an unused kind, or it takes the branches of the kind it repeats.
     */
    companion object {
        val MORE_PILLS_ASK_ERROR = FragmentFunctions(0)
        val MAP_ENTRY_KEY = FragmentFunctions(1)
        val SHOW_MORE_PILLS_ERROR = FragmentFunctions(2)
        val TRACK_UPDATE_ERROR = FragmentFunctions(3)
        val CAN_FOLLOW_ERROR = FragmentFunctions(4)
        val SUGGESTED_QUESTIONS_ERROR = FragmentFunctions(5)
        val JUST_OBSERVABLE = FragmentFunctions(6)
        val ANSWER_RESPONSE_CHECK = FragmentFunctions(7)
        val ANSWER_ERROR_CHECK = FragmentFunctions(8)
        val ANSWER_NO_CONTENT = FragmentFunctions(9)
        val ANSWER_RESPONSE_OK = FragmentFunctions(10)
        val ANSWER_ERROR_CHECK_B = FragmentFunctions(11)
        val ANSWER_DOCUMENT_CHECK = FragmentFunctions(12)
        val ANSWER_RESPONSE_OK_B = FragmentFunctions(13)
        val ANSWER_ERROR_CHECK_C = FragmentFunctions(14)
        val FOLLOW_UP_EXPLORABLE_ERROR = FragmentFunctions(15)
        val ANSWER_RESPONSE_OK_C = FragmentFunctions(16)
        val ANSWER_ERROR_CHECK_D = FragmentFunctions(17)
        val ANSWER_DOCUMENT_CHECK_B = FragmentFunctions(18)
        val ANSWER_RESPONSE_CHECK_B = FragmentFunctions(19)
        val ANSWER_ERROR_FALLBACK = FragmentFunctions(20)
        val TEXT05_COLOR_FILTER = FragmentFunctions(21)
        val UI_INTERACTIVE_COLOR_FILTER = FragmentFunctions(22)
        val ADD_TO_TRACK_ERROR = FragmentFunctions(23)
        val GENERIC_JUST_CONSUMER = FragmentFunctions(24)
        val DELETE_TRACKBOARD_ERROR = FragmentFunctions(25)
        val IGNORED_RESPONSE = FragmentFunctions(26)
        val SILENT_ERROR = FragmentFunctions(27)
        val REMOVE_FROM_TRACK_ERROR = FragmentFunctions(28)
        val RENAME_TRACKBOARD_ERROR = FragmentFunctions(29)
    }

    /**
     * One override serves both the annimon and the RxJava Function interfaces because they share
     * this signature. MAP_ENTRY_KEY expects a Map.Entry and returns its key cast to a nullable
     * String; every other kind wraps the value in a single-item ObservableJust.
     */
    override fun apply(value: Any): Any? {
        return when (kind) {
            MAP_ENTRY_KEY.kind -> {
                (value as Map.Entry<*, *>).key as String?
            }
            else -> {
                ObservableJust(value)
            }
        }
    }

    /**
     * Both branches parse a colour string from the app's theme tokens and return a SRC_ATOP filter
     * that tints the animation layer. The TEXT05 branch throws if the tokens are absent, and both
     * branches throw if the parsed colour is null.
     */
    override fun getValue(frameInfo: LottieFrameInfo<Any>?): Any {
        return when (kind) {
            TEXT05_COLOR_FILTER.kind -> {
                Utility.parseColorString(AskApplication.getTokens()!!.text05).let { colorInt ->
                    PorterDuffColorFilter(colorInt!!, PorterDuff.Mode.SRC_ATOP)
                }
            }
            else -> {
                Utility.parseColorString(AskApplication.getTokens()?.uiInteractive).let { colorInt ->
                    PorterDuffColorFilter(colorInt!!, PorterDuff.Mode.SRC_ATOP)
                }
            }
        }
    }

    /**
     * The three kinds that read a message cast the value to Throwable, so they expect to receive
     * errors; the two More pills kinds log without reading the value.
     */
    override fun accept(t: Any?) {
        when (kind) {
            MORE_PILLS_ASK_ERROR.kind -> {
                LoggerUtility.logError("", "Failed to load More pills")
            }
            SHOW_MORE_PILLS_ERROR.kind -> {
                LoggerUtility.logError("", "Failed to load More pills")
            }
            CAN_FOLLOW_ERROR.kind -> {
                android.util.Log.e("", "Exception in unfollowing " + (t as Throwable).message)
            }
            SUGGESTED_QUESTIONS_ERROR.kind -> {
                val errorMsg = (t as Throwable).localizedMessage
                LoggerUtility.logError("", "Error fetching suggested questions " + errorMsg)
            }
            FOLLOW_UP_EXPLORABLE_ERROR.kind -> {
                val errorMsg = (t as Throwable).localizedMessage
                LoggerUtility.logError("ShowMoreDiagnosticsPresenter", "Exception in checking is follow up query explorable "
                        + errorMsg)
            }
            else -> {
                // The remaining kinds ignore the value.
            }
        }
    }

    /**
     * Ignores kind: the value must be an AppVersion with a non-null version, which is converted
     * with toInt.
     */
    override fun applyAsInt(value: Any?): Int {
        return (value as AppVersion).version!!.toInt()
    }

    /**
     * After the first cast, t is smart-cast to AnswerDomain for the rest of each expression. The
     * default branch covers the error-check and fallback kinds and any unlisted kind, and it
     * passes when the result carries an error.
     */
    override fun test(t: Any?): Boolean {
        return when(kind) {
            // && binds tighter than ||, so this passes a 200 with a response, or any result that
            // has a latestAnswer. For example, a 500 with a null response still passes if it has a
            // latestAnswer.
            ANSWER_RESPONSE_CHECK.kind -> {
                (t as AnswerDomain).response != null && t.resultCode == 200 || t.latestAnswer != null
            }
            ANSWER_RESPONSE_CHECK_B.kind, ANSWER_RESPONSE_OK.kind, ANSWER_RESPONSE_OK_B.kind, ANSWER_RESPONSE_OK_C.kind -> {
                (t as AnswerDomain).response != null && t.resultCode == 200
            }
            // Passes only a 204 that has no latestAnswer.
            ANSWER_NO_CONTENT.kind -> {
                (t as AnswerDomain).latestAnswer == null && t.resultCode == 204
            }
            ANSWER_DOCUMENT_CHECK.kind, ANSWER_DOCUMENT_CHECK_B.kind -> {
                (t as AnswerDomain).documentId == null
            }
            else -> {
                (t as AnswerDomain).error != null
            }
        }
    }
}
