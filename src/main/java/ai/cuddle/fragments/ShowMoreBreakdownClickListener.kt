/*
 * Handles a tap by opening a pills bottom sheet through the fragment's interaction listener,
 * choosing the pill group by the fixed action index.
 */
package ai.cuddle.fragments

import ai.cuddle.models.Pills
import ai.cuddle.salespulse.R

import android.view.View

/**
 * Implements all the Click listener for ShowmoreFragment implementation
 */

class ShowMoreBreakdownClickListener(private val fragment: ShowMoreFragment,
                                     private val pillGroups: HashMap<String, ArrayList<Pills>>?,
                                     private val actionIndex: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Index 0 opens the BENCHMARK_ACROSS group, and any other index, such as 1 or -1, opens
        // BY_PILL.
        when(actionIndex) {
            0 -> {
                // Taps do nothing while the bulk add-to-track message is visible, and a null map
                // or absent key also opens nothing.
                if (fragment.binding.bulkAddToTrackMessageContainer.root.visibility != View.VISIBLE) {
                    pillGroups?.get("BENCHMARK_ACROSS")?.let { fragment.interactionListener?.showPillsBottomSheet(it, fragment.sourceTag, "Benchmark") }
                }
            }
            else -> {
                if (fragment.binding.bulkAddToTrackMessageContainer.root.visibility != View.VISIBLE) {
                    // The title falls back to a fixed string when the fragment has no context.
                    pillGroups?.get("BY_PILL")?.let { fragment.interactionListener?.showPillsBottomSheet(it, fragment.sourceTag, fragment.context?.getString(R.string.ASK_CARD_BOTTOM_SHEET_BREAK_DOWN_BY_TITLE)?:"Break down by") }
                }
            }
        }

    }
}
