package ai.cuddle.custom.tracks

import android.view.View

/**
 * Click listener of a tracked card: [kind] 0 = the card, 1 = the chart container, 2 = the overlay over the chart;
 * each opens the answer in detail.
 */
class CardClickListener(
    val view: TrackedCardView,
    val position: Int,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        view.openDiscover()
    }
}
