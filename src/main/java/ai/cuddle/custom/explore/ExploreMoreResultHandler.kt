/*
 * Consumes the next page of pills for an ExplorePillView. It stops and hides the loader and shows
 * the show-more text again. It then detaches the layout that held the see-more pill and rebinds
 * the pill view with the response's first group.
 */
package ai.cuddle.custom.explore

import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.redesigncomponents.UIInteractiveLoader
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import io.reactivex.functions.Consumer

/** Adds the next explore pills in place of the pill view's "see more" pill. */
class ExploreMoreResultHandler(
    private val linearLayout: LinearLayout,
    private val progressLoader: UIInteractiveLoader,
    private val showMoreText: TextView,
    private val explorePillView: ExplorePillView,
    private val view: View?,
    private val source: String,
    private val index: Int,
    private val parentView: ViewGroup,
    private val prefetch: Boolean,
    private val responseVO: GroupResponseVO?,
    private val showFeedback: Boolean
) : Consumer<GroupResponseVO> {

    override fun accept(response: GroupResponseVO) {
        progressLoader.cancelAnimation()
        progressLoader.visibility = View.GONE
        showMoreText.visibility = View.VISIBLE
        // Without groups the layout stays attached, so the see-more pill remains in place.
        val group = response.groups?.firstOrNull() ?: return
        (linearLayout.parent as? ViewGroup)?.removeView(linearLayout)
        // A null selectionFlag counts as false, and a missing explorable falls back to an empty
        // Any.
        explorePillView.bindGroup(group, index, parentView, source, prefetch, response.explorable ?: Any(),
            responseVO, explorePillView.selectionFlag ?: false, showFeedback)
    }
}
