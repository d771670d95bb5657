/*
 * Common contract of explore group views. AskSuccessConsumer rebinds a view through bindGroup
 * after a show-more fetch, and selection is read with getSelected and toggled with
 * setSelectionMode.
 */
package ai.cuddle.custom.explore

import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.models.answer.explore.GroupVO
import android.view.ViewGroup

/** A view that shows one explore group. */
interface IExploreCustomView {

    fun bindGroup(
        questionGroupVO: GroupVO,
        tracks: Int,
        parent: ViewGroup,
        questionIndex: String,
        isExplore: Boolean,
        explorable: Any,
        groupResponse: GroupResponseVO?,
        initialState: Boolean,
        supportsDashboard: Boolean
    )

    fun getSelected(): Set<String>

    fun setSelectionMode(isSelectionMode: Boolean)
}
