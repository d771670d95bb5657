package ai.cuddle.custom.explore

import android.view.View
import android.view.ViewGroup

/** "Show more" of an explore card grid: fetches the next cards unless a fetch is running. */
class ShowMoreClickListener(
    private val gridView: ExploreCardGridView,
    private val answer: Any,
    private val source: String,
    private val width: Int,
    private val parent: ViewGroup,
    private val fetch: Boolean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (gridView.showMorePanel.tag == gridView.loadingTag) return
        gridView.fetchMore(answer, source, width, parent, fetch)
    }
}
