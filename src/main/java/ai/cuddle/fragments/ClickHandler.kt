/*
 * Routes a click to one of several actions on a DiagnosticFragment, chosen by the kind fixed at
 * construction. Kinds 0 and 1 log a Question_Ask event and go back, kinds 3 and 4 log a Learn_More
 * event and dismiss, kind 2 turns tracks off, and any other value reselects the tab.
 */
package ai.cuddle.fragments

import ai.cuddle.analytics.AnalyticsHelper
import android.view.View

class ClickHandler(
    val fragment: DiagnosticFragment,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                AnalyticsHelper.logSegmentedEvent(
                    "Question_Ask",
                    AnalyticsHelper.pairsToMap(
                        "From" to "empty_nudge"
                    )
                )
                // The event is logged before this call, so it is recorded even when the fragment
                // has no listener and nothing else happens.
                fragment.listener?.onBack()
            }
            1 -> {
                AnalyticsHelper.logSegmentedEvent(
                    "Question_Ask",
                    AnalyticsHelper.pairsToMap(
                        "From" to "empty_nudge"
                    )
                )
                fragment.listener?.onBack()
            }
            2 -> fragment.listener?.onTracksToggled(false)
            3 -> {
                AnalyticsHelper.logSegmentedEvent(
                    "Learn_More",
                    AnalyticsHelper.pairsToMap(
                        "From" to "empty_nudge"
                    )
                )
                fragment.listener?.onDismiss()
            }
            4 -> {
                AnalyticsHelper.logSegmentedEvent(
                    "Learn_More",
                    AnalyticsHelper.pairsToMap(
                        "From" to "empty_nudge"
                    )
                )
                fragment.listener?.onDismiss()
            }
            else -> fragment.onTabReselected()
        }
    }
}
