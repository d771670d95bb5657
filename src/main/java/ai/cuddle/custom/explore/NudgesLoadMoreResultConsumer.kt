/*
 * Consumes the next page of a NudgesCarouselView. It clears the loading state and drops the
 * show-more wrapper items even when no group arrives, then rebinds the carousel with the
 * response's first group and the response itself.
 */
package ai.cuddle.custom.explore

import ai.cuddle.models.answer.explore.GroupResponseVO
import android.view.View
import android.view.ViewGroup
import io.reactivex.functions.Consumer

/** Binds the next page of the nudges carousel ("show more") into the carousel that asked for it. */
class NudgesLoadMoreResultConsumer(
    private val view: NudgesCarouselView, private val source: String, private val index: Int,
    private val parentView: ViewGroup, private val forceRefresh: Boolean
) : Consumer<GroupResponseVO> {

    override fun accept(response: GroupResponseVO) {
        view.progressBar.visibility = View.GONE
        view.showMoreText.visibility = View.VISIBLE
        view.answerWrappers.removeAll { it.isShowMore }
        val group = response.groups?.firstOrNull() ?: return
        // Without an explorable in the response, the carousel's own explorable is used, and it
        // must then be non-null.
        view.bindGroup(group, index, parentView, source, false, response.explorable ?: view.explorable!!,
            response, false, forceRefresh)
    }
}
