/*
 * One click listener for the manage-nudges screen. The kind fixed at construction chooses the
 * action. Kind 0 goes back. Kind 1 logs a Learn_More event and opens the learn-more screen. Any
 * other kind logs Question_Ask and asks the host to dismiss.
 */
package ai.cuddle.fragments

import ai.cuddle.AbstractMainActivity
import ai.cuddle.analytics.AnalyticsHelper
import android.view.View

/** Clicks of the manage-nudges screen: 0 back, 1 learn more, 2 and 3 ask a question (CTA and empty state). */
class ManageNudgesClickListener(private val fragment: ManageNudgesFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Only 0 and 1 are matched; 2, 3 and any other value fall to the ask-a-question branch.
        when (kind) {
            0 -> fragment.interactionListener?.onBackClicked()
            1 -> {
                AnalyticsHelper.logSegmentedEvent("Learn_More", AnalyticsHelper.pairsToMap("From" to "manage_nudges"))
                (fragment.activity as? AbstractMainActivity)?.showNudgesLearnMore()
            }
            else -> {
                // The event is logged before the dismiss request, so it is recorded even if the
                // listener is null.
                AnalyticsHelper.logSegmentedEvent("Question_Ask", AnalyticsHelper.pairsToMap("From" to "manage_nudges"))
                fragment.interactionListener?.onDismissRequested()
            }
        }
    }
}
