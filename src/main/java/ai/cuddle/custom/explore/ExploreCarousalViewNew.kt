/*
 * Acts as a horizontal container for explore cards and implements the explore-view callback
 * contract. Successive bindGroup calls build one accumulated group, adding only queries whose
 * insight ID is not already present. onHeightChanged and onCardMoved resize and shift the event
 * contribution strip as the tool height or card position changes. Selection state and trend events
 * go out to the ExploreView children of the inner view, so that view must be set before those
 * calls.
 */
package ai.cuddle.custom.explore

import ai.cuddle.event.wrapper.MultiMeasureTrendEvent
import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.models.answer.explore.GroupVO
import ai.cuddle.models.answer.explore.QueryVO
import ai.cuddle.models.answer.explore.UserContextRelationVO
import ai.cuddle.salespulse.R
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.fasterxml.jackson.core.JsonProcessingException

@StabilityInferred(parameters = 0)
class ExploreCarousalViewNew protected constructor() : LinearLayout(null), IExploreCustomView,
    ExploreView.IExploreViewCallback {
    /**
     * Strip that onHeightChanged resizes and onCardMoved shifts; bindGroup dereferences it with
     * !!, so it must be assigned before binding.
     */
    private var eventContribution: ConstraintLayout? = null
    private var exploreView: ExploreView? = null
    private var view: ViewGroup? = null
    /**
     * Stored by bindGroup and used by onCardMoved to centre cards, so it reads 0 until a group is
     * bound.
     */
    private var width = 0
    /**
     * Added to the tool height in onHeightChanged.
     */
    private var extraHeight =0
    private var group: GroupVO? = null

    override fun onRendered() {
    }

    /**
     * The first bound group becomes this object by reference, so later queries appended here also
     * appear in that group's own queries list.
     */
    var mergedGroup: GroupVO? = null
    override fun bindGroup(
        group: GroupVO,
        width: Int,
        parentView: ViewGroup,
        title: String,
        urlParams: Boolean,
        selectedFilter: Any,
        compareGroupResponse: GroupResponseVO?,
        showGroupTitle: Boolean,
        chartTitleEnabled: Boolean
    ) {
        this.group = group
        this.width = width
        if (mergedGroup != null) {
            // Add each query whose insight is not yet part of the merged group
            group.queries?.forEach { query ->
                if (query?.query != null && query.query?.insightID != null) {
                    // Insight IDs are compared ignoring case, so "abc" and "ABC" count as one
                    // insight. The cast requires the merged queries to be an ArrayList, because
                    // add is called on it.
                    if ((mergedGroup?.queries as ArrayList<QueryVO>).filter { insightID ->
                            insightID?.query?.insightID?.equals(query.query?.insightID, ignoreCase = true) == true
                        }.size == 0) {
                        (mergedGroup?.queries as ArrayList<QueryVO>).add(query)
                    }
                }
            }
        } else {
            mergedGroup = group
        }
        // With HORIZONTAL_MARGIN at 0, the width stays at the full width and both margins are 0.
        val lParamsCard = LayoutParams(width - HORIZONTAL_MARGIN, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = HORIZONTAL_MARGIN
            rightMargin = HORIZONTAL_MARGIN
        }

        val lParamsUpdateTitle = LayoutParams(width - HORIZONTAL_MARGIN, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = HORIZONTAL_MARGIN
            rightMargin = HORIZONTAL_MARGIN
        }

        val lParamsTitle = LayoutParams(width - HORIZONTAL_MARGIN, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = HORIZONTAL_MARGIN
            rightMargin = HORIZONTAL_MARGIN
        }

        val lParamsHead = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            leftMargin = HORIZONTAL_MARGIN
            rightMargin = HORIZONTAL_MARGIN
            gravity = Gravity.CENTER
        }

        val lParamsEvent = LayoutParams(width - HORIZONTAL_MARGIN, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = HORIZONTAL_MARGIN
            rightMargin = HORIZONTAL_MARGIN
        }

        val color = ContextCompat.getColor(context, R.color.ink)
        eventContribution!!.setBackgroundColor(color)
    }

    override fun onHeightChanged(toolHeight: Int) {
        val lpEvent = eventContribution?.layoutParams
        // For example, a toolHeight of 120 with an extraHeight of 0 gives a strip height of 120.
        lpEvent!!.height = toolHeight + extraHeight
        eventContribution?.layoutParams = lpEvent
        val lpView = view?.layoutParams
        // The inner view takes the strip's height, so the two stay the same height.
        lpView!!.height = lpEvent?.height ?: extraHeight
        view?.layoutParams = lpView
    }

    override fun onCardMoved(
        points: IntArray,
        cardViewWidth: Rect,
        groupId: ViewGroup,
        userRelation: UserContextRelationVO
    ) {
        val point = points[0]
        // Centring offset: a width of 1080 and a card width of 900 give (1080 - 900) / 2 = 90.
        val offset = (width - cardViewWidth.width()) / 2

        // Only the first coordinate is read. A point above 0 clears the end margin. Otherwise the
        // margin is |point| + offset, so a point of -200 with an offset of 90 gives 290.
        if (point > 0) {
            (eventContribution?.layoutParams as LayoutParams).marginEnd = 0
        } else {
            val distance = Math.abs(point)
            (eventContribution?.layoutParams as LayoutParams).marginEnd = distance + offset
        }
    }

    override fun onRemoved() {
    }

    @Throws(JsonProcessingException::class)
    fun multiMeasureTrendCallback(measureTrendEvent: MultiMeasureTrendEvent) {
        val children: Sequence<View?> = view!!.children
        // A child receives the event only if its tag equals this event object.
        for (child in children.filter { it is ExploreView && it.tag == measureTrendEvent }) {
            (child as ExploreView).sendTrendEvent(measureTrendEvent)
        }
    }

    override fun getSelected(): Set<String> {
        // A LinkedHashSet keeps the children's order and drops duplicate selections.
        val selected = LinkedHashSet<String>()
        for (child in view!!.children) {
            if (child is ExploreView) {
                selected.add(child.selected)
            }
        }
        return selected
    }

    override fun setSelectionMode(isSelectionMode: Boolean) {
        // Each ExploreView child gets the same mode, so all cards switch together.
        for (child in view!!.children) {
            if (child is ExploreView) {
                child.setSelectionOption(isSelectionMode)
            }
        }
    }

    companion object {
        const val HORIZONTAL_MARGIN: Int = 0
    }

}
