/*
 * Routes soft-keyboard editor actions from one of four screens to that screen's own search
 * handling. Each constructor sets kind (0 to 3) and target together, and onEditorAction casts
 * target back to the matching type based on kind. For the main activity's ask box, a search action
 * does several things: it logs analytics about the auto-suggested entities, appends a timestamped
 * entry to the shared LoggerUtility, resets the presenter's interpretation, posts a QuestionEvent
 * on the default EventBus and closes the auto-suggest socket. The dialog and transaction screens
 * filter or search on their typed text. The bottom sheet's handling is handed to a function called
 * on the ColumnSettingsBottomSheet type.
 */
package ai.cuddle

import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.dialog.CuratedAnalysisBOSelectionDialog
import ai.cuddle.event.wrapper.QuestionEvent
import ai.cuddle.fragments.ColumnSettingsBottomSheet
import ai.cuddle.fragments.TransactionDetailFragment
import ai.cuddle.utils.Utility
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Editor action listener shared by several screens; [kind] selects which screen's
 * input is handled and [target] is that screen.
 */
class EditorActionListener : TextView.OnEditorActionListener {
    /**
     * Set only by the constructors, to 0 for the activity, 1 for the dialog, 2 for the bottom
     * sheet and 3 for the fragment; it must stay in step with the runtime type of target or the
     * casts below fail.
     */
    val kind: Int
    /**
     * Held as Any, so every branch casts it back to the type its kind implies.
     */
    val target: Any

    constructor(activity: AbstractMainActivity) {
        kind = 0
        target = activity
    }

    constructor(dialog: CuratedAnalysisBOSelectionDialog) {
        kind = 1
        target = dialog
    }

    constructor(sheet: ColumnSettingsBottomSheet) {
        kind = 2
        target = sheet
    }

    constructor(fragment: TransactionDetailFragment) {
        kind = 3
        target = fragment
    }

    /**
     * Returning false leaves the action to the framework's default handling, while returning true
     * marks it as consumed; only kind 2 returns true.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (kind) {
            0 -> {
                val activity = target as AbstractMainActivity
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (activity.mainActivityBinding.askInput?.text != null &&
                        activity.mainActivityBinding.askInput.text?.isNotEmpty() == true
                    ) {
                        // The segmented event is logged before any check on the auto-suggest
                        // items, so every non-empty search counts as a question.
                        val map = AnalyticsHelper.pairsToMap(Pair("From", "Ask"))
                        AnalyticsHelper.logSegmentedEvent("Question_Asked", map)
                        val autoSugg = activity.mainActivityBinding.askInput

                        val values = ArrayList<Pair<String, String>>()
                        values.add(Pair("From", "Input Box"))
                        values.add(
                            Pair(
                                "Auto Suggest",
                                if (!autoSugg.autoSuggestItems.isNullOrEmpty()) "TRUE" else "FALSE"
                            )
                        )

                        // A pair for "Analysis Resolved" is added only when a CURATED_ANALYSIS
                        // item exists; otherwise the tracked event carries just From and Auto
                        // Suggest.
                        if (!autoSugg.autoSuggestItems.isEmpty()) {
                            val items = autoSugg.autoSuggestItems
                            var analysisIndex = -1
                            for (i in 0 until items.size) {
                                if (items[i].category == "CURATED_ANALYSIS") {
                                    analysisIndex = i
                                    break
                                }
                            }

                            if (analysisIndex != -1) {
                                val analysisItem = items[analysisIndex]
                                // An ALL_BO_OF_ATTRIBUTE analysis counts as resolved only if the
                                // very next item is a BUSINESS_OBJECT. For example, with items
                                // [attribute, analysis, business object], analysisIndex is 1 and
                                // items[2] gives "Successful"; if the analysis is last in the
                                // list, the result is "Unsuccessful".
                                if (analysisItem.type != null && analysisItem.type == "ALL_BO_OF_ATTRIBUTE") {
                                    if (items.size > analysisIndex + 1) {
                                        val boItem = items[analysisIndex + 1]
                                        if (boItem.category == "BUSINESS_OBJECT") {
                                            values.add(Pair("Analysis Resolved", "Successful"))
                                        } else {
                                            values.add(Pair("Analysis Resolved", "Unsuccessful"))
                                        }
                                    } else {
                                        values.add(Pair("Analysis Resolved", "Unsuccessful"))
                                    }
                                } else {
                                    // Any other analysis type, including a null type, counts as
                                    // resolved without looking at later items.
                                    values.add(Pair("Analysis Resolved", "Successful"))
                                }
                            }
                        }

                        AnalyticsHelper.trackEvent(
                            "Question Asked",
                            AnalyticsHelper.pairsToJson(*values.toTypedArray())
                        )

                        val msg = StringBuilder()
                        msg.append("Question asked -> ").append(activity.mainActivityBinding.askInput.text).append(" \n")
                        msg.append("Resolved entities -> \n")
                        // Each resolved entity goes on its own line as its label followed by its
                        // category in parentheses.
                        for (item in activity.mainActivityBinding.askInput.autoSuggestItems) {
                            msg.append(item.label).append("\t (" + item.category + ")").append("\n")
                        }
                        // Creates the shared logger on first use so later searches keep appending
                        // to the same logMessages list.
                        if (LoggerUtility.instance == null) {
                            LoggerUtility.instance = LoggerUtility()
                        }
                        val logger = LoggerUtility.instance!!
                        // The timestamp uses a 12-hour clock with an AM/PM marker and the device's
                        // default locale.
                        val timestamp = SimpleDateFormat("yyyy MMM dd hh:mm:ss a").format(Date())
                        logger.logMessages.add(logger.LogMessage(timestamp, msg.toString()))
                        // The event carries the current text and the same autoSuggestItems list
                        // read above; the socket is closed only after the event has been posted.
                        activity.askPresenter?.resetInterpretation()
                        EventBus.getDefault().post(
                            QuestionEvent(
                                activity.mainActivityBinding.askInput.text.toString(), false,
                                activity.mainActivityBinding.askInput.autoSuggestItems
                            )
                        )
                        activity.mainViewModel.repository.closeAutoSuggestSocket()
                    }
                    // The keyboard is hidden on every search action, even when the input was empty
                    // and nothing was asked.
                    Utility.hideKeyboard(
                        activity.mainActivityBinding.askInput.context,
                        activity.mainActivityBinding.askInput.windowToken
                    )
                }
                return false
            }
            1 -> {
                val dialog = target as CuratedAnalysisBOSelectionDialog
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank text, such as spaces only, leaves the current filter unchanged.
                    if (dialog.binding!!.searchText.text.isNotBlank()) {
                        dialog.filterSearch(dialog.binding!!.searchText.text.toString())
                    }
                }
                return false
            }
            2 -> {
                // Every action, whatever its actionId, goes to the bottom sheet's helper and is
                // reported as consumed.
                ColumnSettingsBottomSheet.onSearchEditorAction(target as ColumnSettingsBottomSheet, v, actionId, event)
                return true
            }
            else -> {
                // Reached for kind 3; the constructors set no other kind.
                val fragment = target as TransactionDetailFragment
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Unlike the dialog branch, whitespace-only text counts as non-empty here and
                    // triggers a search.
                    if (fragment.binding!!.dataOnCuddleSearch.text.length > 0) {
                        AnalyticsHelper.trackEvent("Search on Available Data", null)
                        fragment.viewModel?.searchForDataOnCuddle(fragment.binding!!.dataOnCuddleSearch.text.toString())
                    }
                    Utility.hideKeyboard(v!!.context, v.windowToken)
                }
                return false
            }
        }
    }
}
