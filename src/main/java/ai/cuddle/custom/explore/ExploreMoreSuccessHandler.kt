/*
 * Consumes the next page of an ExploreCardGridView. It hides the grid's progress bar, shows its
 * show-more text, clears the loading tag and rebinds the grid with the response's first group.
 */
package ai.cuddle.custom.explore

import ai.cuddle.models.answer.explore.GroupResponseVO
import android.view.View
import android.view.ViewGroup
import io.reactivex.functions.Consumer

/** Binds the next page of an explore card grid ("show more") into the grid. */
class ExploreMoreSuccessHandler(
    private val gridView: ExploreCardGridView,
    private val source: String,
    private val width: Int,
    private val parent: ViewGroup,
    private val fetchFlag: Boolean
) : Consumer<GroupResponseVO> {

    override fun accept(response: GroupResponseVO) {
        gridView.binding.progressBarInGrid.visibility = View.GONE
        gridView.binding.showMoreTextInGrid.visibility = View.VISIBLE
        // Clearing the tag lets ShowMoreClickListener start another fetch, since it ignores clicks
        // while the tag equals loadingTag.
        gridView.showMorePanel.tag = null
        val group = response.groups?.firstOrNull() ?: return
        gridView.bindGroup(group, width, parent, source, fetchFlag, response.explorable ?: gridView.lastAnswer ?: Any(),
            gridView.groupResponse, gridView.removeWhenEmpty ?: false, gridView.autoExpand ?: false)
    }
}
