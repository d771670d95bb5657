/*
 * Opens a pills bottom sheet when a breakdown control is tapped, unless the bulk add-to-track
 * message is on screen. The type fixed at construction picks the content: 0 shows the
 * BENCHMARK_ACROSS pills titled Benchmark, and any other value shows the BY_PILL pills.
 */
package ai.cuddle.fragments

import ai.cuddle.models.Pills
import ai.cuddle.salespulse.R

import android.view.View

class BreakdownClickListener(val fragment: ShowMoreAskFragment, val pillsByKey: HashMap<String, ArrayList<Pills>>?, val type: Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        when(type){
            0 -> {
                if (fragment.binding.bulkAddToTrackMessageContainer.root.visibility != View.VISIBLE) {
                    fragment.interactionListener?.showPillsBottomSheet(
                        pillsByKey?.get("BENCHMARK_ACROSS") as ArrayList<Pills>,
                        fragment.sourceTag,
                        "Benchmark"
                    )

                }
            }
            else -> {
                if (fragment.binding.bulkAddToTrackMessageContainer.root.visibility != View.VISIBLE) {
                    // Without a context, such as when the fragment is detached, the title falls
                    // back to the literal "Break down by".
                    fragment.interactionListener?.showPillsBottomSheet(
                        pillsByKey?.get("BY_PILL") as ArrayList<Pills>,
                        fragment.sourceTag,
                        fragment.context?.getString(R.string.ASK_CARD_BOTTOM_SHEET_BREAK_DOWN_BY_TITLE) ?: "Break down by"
                    )
                }
            }

        }
    }

}
