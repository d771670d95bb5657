/*
 * Handles a successful next-page response for an explore list. It swaps the progress bar back to
 * the show-more control, then rebinds the response's first group using the position, parent and
 * flags captured when the request was made.
 */
package ai.cuddle.custom.explore

import ai.cuddle.models.answer.explore.GroupResponseVO
import android.view.View
import android.view.ViewGroup
import io.reactivex.functions.Consumer

/** Binds the next page of an explore list ("show more") into the list that asked for it. */
class AskSuccessConsumer(
    private val owner: IExploreCustomView, private val source: String, private val position: Int,
    private val parentView: ViewGroup, private val animated: Boolean,
    private val groupResponse: GroupResponseVO?, private val expanded: Boolean
) : Consumer<GroupResponseVO> {

    override fun accept(response: GroupResponseVO) {
        when (owner) {
            is ExploreRichList -> {
                owner.progressBar.visibility = View.GONE
                owner.showMoreText.visibility = View.VISIBLE
            }
            is ExploreSimpleList -> {
                owner.progressBar.visibility = View.GONE
                owner.showMoreButton.visibility = View.VISIBLE
            }
        }
        // With no groups the list keeps its content, and only the loading state above is cleared.
        val group = response.groups?.firstOrNull() ?: return
        // Selection stays on only for a rich list whose selectionFlag is exactly true; a null flag
        // counts as off.
        owner.bindGroup(group, position, parentView, source, animated, response.explorable ?: Any(),
            groupResponse, owner is ExploreRichList && owner.selectionFlag == true, expanded)
    }
}
