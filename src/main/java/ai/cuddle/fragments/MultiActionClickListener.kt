/*
 * Routes a click to one of several screen-specific handlers chosen by an integer code fixed at
 * construction. Each public constructor ties one host type and one payload type to a code, and the
 * private constructor stores both as Any, so the casts in onClick succeed only because the
 * constructor and the branch use the same code. List-dialog branches read the clicked row's
 * adapter position to pick an item, pass it to the host's listener and then close the dialog. The
 * other branches open an explore query, launch an auto-analysis check in a coroutine, restore a
 * settings layout, or show a dialog about failed refreshes.
 */
package ai.cuddle.fragments

import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.custom.tracks.TrackedCardView
import ai.cuddle.models.alert.AlertResponse
import ai.cuddle.models.answer.Query
import ai.cuddle.utils.Utility
import ai.cuddle.utils.showDialogSafely

import android.view.View

import androidx.core.view.forEach

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// action selects the handler; host is the owning screen and payload the item it acts on
class MultiActionClickListener private constructor(private val action: Int, private val host: Any, private val payload: Any) : View.OnClickListener {

    /**
     * The number passed here is the only link to the matching branch in onClick; if one is changed
     * without the other, the cast in that branch throws ClassCastException.
     */
    constructor(host: ShowMoreDiagnosticFragment, payload: AlertResponse) : this(8, host, payload)
    constructor(host: ShowMoreAskFragment, payload: Query) : this(7, host, payload)
    constructor(host: ShowMoreFragment, payload: Query) : this(9, host, payload)
    constructor(host: TopicInterpretationListDialogFragment, payload: TopicInterpretationListDialogFragment.ViewHolder) : this(4, host, payload)
    constructor(host: MeasureInterpretationListDialogFragment, payload: MeasureInterpretationListDialogFragment.ViewHolder) : this(3, host, payload)
    constructor(host: FeedbackOptionsListDialogFragment, payload: FeedbackOptionsListDialogFragment.ViewHolder) : this(2, host, payload)
    constructor(host: BOInterpretationListDialogFragment, payload: BOInterpretationListDialogFragment.ViewHolder) : this(1, host, payload)
    constructor(host: AnswerOptionsListDialogFragment, payload: AnswerOptionsListDialogFragment.ViewHolder) : this(0, host, payload)
    constructor(host: ColumnSettingsBottomSheet, payload: View) : this(5, host, payload)
    constructor(host: MultiTrackboardFragment, payload: List<*>) : this(6, host, payload)
    constructor(host: TrackFragmentNew, payload: List<*>) : this(10, host, payload)

    override fun onClick(v: View?) {
        when (action) {

            8 -> {
                // Each click creates a new main-thread scope, and the job it launches is neither
                // kept nor cancelled by this class.
                CoroutineScope(Dispatchers.Main).launch {
                    QueryEligibleForAutoAnalysis.qualifyForAutoAnalysis((host as ShowMoreDiagnosticFragment), payload as AlertResponse)
                }
            }

            7 -> {
                (host as ShowMoreAskFragment).onExploreClicked(payload as Query)
            }

            9 -> {
                (host as ShowMoreFragment).sendExploreQuery(payload as Query)

            }

            4 -> {
                // This bare cast smart-casts payload to the ViewHolder for the rest of the branch,
                // so adapterPosition can be read without casting again.
                payload as TopicInterpretationListDialogFragment.ViewHolder
                (host as TopicInterpretationListDialogFragment).run {
                    // When no listener is set, the click does nothing and the dialog stays open.
                    listener?.let {
                        // If topics is null, null is passed to onTopicSelected rather than an
                        // item.
                        it.onTopicSelected(topics?.get(payload.adapterPosition))
                        dismiss()
                    }
                }
            }

            3 -> {
                payload as MeasureInterpretationListDialogFragment.ViewHolder
                (host as MeasureInterpretationListDialogFragment).run {
                    // Row 0 is skipped entirely, with no event, no callback and no dismiss. For
                    // example, tapping position 2 logs Order "2" with the row's text, then passes
                    // elements[2] to the listener.
                    listener?.let { listener ->
                        if (payload.adapterPosition != 0) {
                            AnalyticsHelper.logSegmentedEvent(
                                "Dropdown_Measure_Selection",
                                AnalyticsHelper.pairsToMap(
                                    *arrayOf(
                                        Pair("Order", payload.adapterPosition.toString()),
                                        Pair("Measure", payload.tv.text.toString())
                                    )
                                )
                            )
                            listener.onMeasureSelected(elements?.get(payload.adapterPosition))
                            dismiss()
                        }
                    }

                }
            }

            2 -> {
                payload as FeedbackOptionsListDialogFragment.ViewHolder
                (host as FeedbackOptionsListDialogFragment).run {
                    listener?.let {
                        // The row's title, or "" when it is null, is sent as both the third and
                        // the sixth argument; every other argument is "" or null.
                        it.onAnswerOptionClicked("", null, menuList[payload.adapterPosition].titleText ?: "", null, null, menuList[payload.adapterPosition].titleText ?: "", null)
                        dismiss()
                    }
                }
            }

            1 -> {
                payload as BOInterpretationListDialogFragment.ViewHolder
                (host as BOInterpretationListDialogFragment).run {
                    listener?.let {
                        it.onElementSelected(elements?.get(payload.adapterPosition))
                        dialog?.dismiss()
                    }
                }
            }

            0 -> {
                payload as AnswerOptionsListDialogFragment.ViewHolder
                (host as AnswerOptionsListDialogFragment).run {
                    listener?.let {
                        // The question falls back to "". Where the feedback branch repeats the
                        // title, this call sends the row's subText (or "") as the sixth argument,
                        // along with the host's answerDomain, heading, hint and footer.
                        it.onAnswerOptionClicked(question
                            ?: "", answerDomain, menuItems[payload.adapterPosition].titleText ?: "", heading, hint,
                            menuItems[payload.adapterPosition].subText
                            ?: "",
                            footer
                        )
                        dismiss()
                    }
                }
            }

            5 -> {
                // Returns the sheet to its normal layout by showing parentLayout and hiding the
                // reset, cancel, save and reorder-help controls. The keyboard is then hidden using
                // the window token of the view given as payload.
                val reset = host as ColumnSettingsBottomSheet
                with(reset.binding) {
                    parentLayout.visibility = View.VISIBLE
                    columnReset.visibility = View.GONE
                    columnCancel.visibility = View.GONE
                    columnSave.visibility = View.GONE
                    columnReorderHelp.visibility = View.GONE
                    Utility.hideKeyboard(reset.context, (payload as View).windowToken)
                }
            }

            6 -> {
                (host as MultiTrackboardFragment).run {
                    AnalyticsHelper.trackEvent(
                        "Partial refresh info viewed",
                        AnalyticsHelper.pairsToJson(*arrayOf(Pair("On", "Grid view")))
                    )
                    val dialog = FailedTrackRefreshDialog().apply {
                        // The cast to ArrayList<String> cannot check element types at runtime, so
                        // the list is handed to the dialog as received.
                        failedTrackboardIds = payload as ArrayList<String>
                    }
                    dialog.showDialogSafely(parentFragmentManager, "Failed_Trackboard_Refresh_Dialog")
                }
            }

            10 -> {
                (host as TrackFragmentNew).run {
                    AnalyticsHelper.trackEvent(
                        "Partial refresh info viewed",
                        AnalyticsHelper.pairsToJson(*arrayOf(Pair("On", "Detailed view")))
                    )
                    val insightNameList: ArrayList<String> = ArrayList()
                    payload as ArrayList<String>
                    with(binding) {
                        // Only direct children of trackedCardParents are checked, and only
                        // TrackedCardView children whose insightID is in the failed list add a
                        // name, using a fallback text when the title is null. For example, failed
                        // ids ["a"] and cards a and b give one name.
                        trackedCardParents.forEach { curView ->
                            if (curView is TrackedCardView) {
                                if (payload.contains(curView.insightID))
                                    insightNameList.add(curView.title ?: "Couldn\u2019t load data")
                            }
                        }
                    }
                    val dialog = FailedTrackRefreshDialog().apply {
                        boardNameList = insightNameList
                        enableDoneButton = true
                    }
                    dialog.showDialogSafely(parentFragmentManager, "Failed Trackboard Refresh Dialog")
                }
            }
        }
    }
}
