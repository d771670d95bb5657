/*
 * Puts the given items into a dialog's list and swaps its progress indicator for the list. run
 * checks the dialog's runtime type. An AdditionalInformationDialog also has its progress animation
 * paused, and its glossary text is shown only when there are items. A DiagnosticsMoreInfoDialog
 * gets only the items and the visibility swap. Any other object is left unchanged.
 */
package ai.cuddle.dialog

import ai.cuddle.models.AdditionalInfo
import android.view.View
import io.reactivex.functions.Action

// onComplete of the additional-info request: shows the collected items
class AdditionalInfoErrorConsumer(private val dialog: Any, private val items: List<AdditionalInfo>) : Action {

    override fun run() {
        when (dialog) {
            is AdditionalInformationDialog -> {
                // A null adapter skips the item update, but the visibility changes below still
                // run.
                dialog.adapter?.items = items
                dialog.adapter?.notifyDataSetChanged()
                dialog.binding.progressBar2.pauseAnimation()
                dialog.binding.progressBar2.visibility = View.GONE
                dialog.binding.additionalInfoRecyclerView.visibility = View.VISIBLE
                dialog.binding.glossaryText.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
            }
            is DiagnosticsMoreInfoDialog -> {
                dialog.moreInfoAdapter?.infoItems = items
                dialog.moreInfoAdapter?.notifyDataSetChanged()
                dialog.binding.progressBar2.visibility = View.GONE
                dialog.binding.additionalInfoRecyclerView.visibility = View.VISIBLE
            }
        }
    }
}
