/*
 * Handles the result of a follow request and places dot spans into text, as one callback type that
 * works with both RxJava's and annimon stream's Consumer interfaces. Each constructor stores a
 * mode in kind and three captured values, and accept casts them back according to that mode. Mode
 * 0 takes a CanFollowResponse and sends a local broadcast. It then shows a snackbar and marks the
 * query as already followed in the presenter for the current tab. Modes 1 and 2 take an index and
 * put a dot span into a SpannableString at that index.
 */
package ai.cuddle

import ai.cuddle.custom.curatedanalysis.CuratedAnalysisCardView
import ai.cuddle.custom.span.AnswerQIDotSpan
import ai.cuddle.models.answer.Query
import ai.cuddle.models.follow.CanFollowResponse
import ai.cuddle.models.follow.FollowPermission
import ai.cuddle.salespulse.R

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.material.snackbar.Snackbar

import io.reactivex.functions.Consumer

class FollowCompletionHandler : Consumer<Any?>, com.annimon.stream.function.Consumer<Any?> {
    // Selects which of the captured callbacks this instance runs
    @JvmField
    val kind: Int
    /**
     * The types in these slots depend on kind. For 0 they hold the activity, tab title and query.
     * For 1 and 2 they hold the spannable, the dot text and the target view. accept casts by kind,
     * so the slots must match the constructor that set them.
     */
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?
    @JvmField
    val third: Any?

    constructor(
        activity: AbstractMainActivity,
        tabTitle: String?,
        query: Query
    ) : super() {
        kind = 0
        first = activity
        second = tabTitle
        third = query
    }

    /**
     * Mode 1 keeps only the captured values, because accept hands the whole span placement to
     * CuratedAnalysisCardView.applyDotSpan.
     */
    constructor(
        spannable: SpannableString,
        dotText: String,
        cardView: CuratedAnalysisCardView
    ) : super() {
        kind = 1
        first = spannable
        second = dotText
        third = cardView
    }

    /**
     * Mode 2 builds the span itself in accept, and the TextView supplies the dot's size.
     */
    constructor(
        spannable: SpannableString,
        dotText: String,
        textView: TextView
    ) : super() {
        kind = 2
        first = spannable
        second = dotText
        third = textView
    }

    /**
     * The argument's type follows kind: a CanFollowResponse for 0, and an Int index for 1 and 2.
     * Only mode 1 accepts a null index.
     */
    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                val activity = first as AbstractMainActivity
                val tabTitles = second as String?
                val query = third as Query
                val canFollowResponse = o as CanFollowResponse
                // The intent carries no extras, so receivers for this action get only the signal
                // that a follow happened.
                val intent = Intent("FOLLOW_BROADCAST_RECEIVER")
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
                val followMessageString =
                    activity.resources.getString(R.string.FOLLOW_ACTION_MESSAGE_NOW_FOLLOWING)
                val snackbar: Snackbar = activity.showSnackbar(followMessageString)
                // The action colour is set before show so that it is in place when the snackbar
                // appears.
                snackbar.setActionTextColor(
                    ContextCompat.getColor(
                        activity, R.color.snackbar_action_text_color
                    )
                )
                snackbar.show()
                // Kotlin's equals on a nullable String returns false for a null title, so a null
                // title updates no presenter and only the broadcast and snackbar happen. The Track
                // and Ask matches are case-sensitive, and the Nudges match ignores case.
                if (tabTitles.equals(
                        activity.resources.getString(R.string.TAB_CONTROLLER_TRACK_TAB_TITLE)
                    )
                ) {
                    // Each block reads the presenter again. The !! operators run only when the
                    // presenter, and in the second block also its domain, is non-null. A missing
                    // follow, followId or maxNumberOfFollowsAllowed then throws
                    // NullPointerException.
                    run {
                        val currentPillsDomain = activity.showMoreTrackPresenter?.currentPillsDomain
                        if (currentPillsDomain != null) currentPillsDomain.followPermission =
                            FollowPermission.FOLLOWING_ALREADY
                    }
                    run {
                        val currentPillsDomain = activity.showMoreTrackPresenter?.currentPillsDomain
                        if (currentPillsDomain != null) currentPillsDomain.followId = canFollowResponse.follow?.followId!!
                    }
                    // The limit is passed as text, so a maxNumberOfFollowsAllowed of 5 becomes
                    // "5".
                    run {
                        activity.showMoreTrackPresenter?.showFollowPermission(
                            query,
                            FollowPermission.FOLLOWING_ALREADY,
                            canFollowResponse.maxNumberOfFollowsAllowed!!.toString(),
                            canFollowResponse.follow?.followId!!
                        )
                    }
                } else if (tabTitles.equals(
                        activity.resources.getString(R.string.TAB_CONTROLLER_ASK_TAB_TITLE)
                    )
                ) {
                    // The fragment tag picks the Ask presenter, and any other tag updates nothing.
                    // The show-more path also gets the follow limit, but the plain Ask path does
                    // not.
                    if (activity.askFragmentTag.equals("SHOW_MORE_ASK_FRAGMENT")) {
                        run {
                            val currentPillsDomain = activity.showMoreAskPresenter?.currentDomain
                            if (currentPillsDomain != null) currentPillsDomain.followPermission =
                                FollowPermission.FOLLOWING_ALREADY
                        }
                        run {
                            val currentPillsDomain = activity.showMoreAskPresenter?.currentDomain
                            if (currentPillsDomain != null) currentPillsDomain.followId = canFollowResponse.follow?.followId!!
                        }
                        run {
                            activity.showMoreAskPresenter?.onFollowPermission(
                                query,
                                FollowPermission.FOLLOWING_ALREADY,
                                canFollowResponse.maxNumberOfFollowsAllowed!!.toString(),
                                canFollowResponse.follow?.followId!!
                            )
                        }
                    } else if (activity.askFragmentTag.equals("ASK_FRAGMENT")) {
                        activity.askPresenter?.updateFollowPermission(
                            query,
                            FollowPermission.FOLLOWING_ALREADY,
                            canFollowResponse.follow?.followId!!
                        )
                    }
                } else if (tabTitles.equals(
                        activity.resources.getString(R.string.TAB_CONTROLLER_NUDGES_TAB_TITLE),
                        ignoreCase = true
                    )
                ) {
                    // Only the show-more diagnostic fragment is updated. Under any other tag the
                    // Nudges tab gets just the broadcast and snackbar.
                    if (activity.diagnosticFragmentTag.equals("SHOW_MORE_EXP_DIAGNOSTIC_FRAGMENT")) {
                        run {
                            val currentPillsDomain =
                                activity.showMoreExpDiagnosticPresenter?.currentDomain
                            if (currentPillsDomain != null) currentPillsDomain.followPermission =
                                FollowPermission.FOLLOWING_ALREADY
                        }
                        run {
                            val currentPillsDomain =
                                activity.showMoreExpDiagnosticPresenter?.currentDomain
                            if (currentPillsDomain != null) currentPillsDomain.followId = canFollowResponse.follow?.followId!!
                        }
                        run {
                            activity.showMoreExpDiagnosticPresenter?.onFollowPermission(
                                query,
                                FollowPermission.FOLLOWING_ALREADY,
                                canFollowResponse.maxNumberOfFollowsAllowed!!.toString(),
                                canFollowResponse.follow?.followId!!
                            )
                        }
                    }
                }
            }
            // The index, null included, goes straight to applyDotSpan.
            1 -> CuratedAnalysisCardView.applyDotSpan(
                first as SpannableString,
                second as String,
                third as CuratedAnalysisCardView,
                o as Int?
            )
            else -> {
                val spannable = first as SpannableString
                val dotText = second as String
                val textView = third as TextView
                // This cast is to a non-null Int, so a null argument throws here. An index of -1
                // leaves the spannable unchanged.
                val index = o as Int
                if (index != -1) {
                    // The span covers dotText.length characters starting at index, so index 4 with
                    // a 3-character dot text covers 4 to 7. The colour comes from the application
                    // context. The size is the TextView's text size in pixels, cut down to an Int.
                    val span = AnswerQIDotSpan(
                        ContextCompat.getColor(AskApplication.appContext, R.color.dark_indigo),
                        dotText,
                        textView.textSize.toInt()
                    )
                    // 18: inclusive-inclusive span flags
                    spannable.setSpan(span, index, dotText.length + index, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
            }
        }
    }
}
