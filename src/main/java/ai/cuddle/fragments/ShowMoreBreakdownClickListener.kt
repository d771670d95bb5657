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
        when(actionIndex) {
            0 -> {
                if (fragment.binding.bulkAddToTrackMessageContainer.root.visibility != View.VISIBLE) {
                    fragment.interactionListener?.showPillsBottomSheet(pillGroups?.get("BENCHMARK_ACROSS") as ArrayList<Pills>, fragment.sourceTag, "Benchmark")
                }
            }
            else -> {
                if (fragment.binding.bulkAddToTrackMessageContainer.root.visibility != View.VISIBLE) {
                    fragment.interactionListener?.showPillsBottomSheet(pillGroups?.get("BY_PILL") as ArrayList<Pills>, fragment.sourceTag, fragment.context?.getString(R.string.ASK_CARD_BOTTOM_SHEET_BREAK_DOWN_BY_TITLE)?:"Break down by")
                }
            }
        }

    }
}
