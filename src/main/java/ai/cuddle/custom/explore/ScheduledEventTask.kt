/*
 * Defers a feedback screenshot. When run, it reads where a parent view sits in the window,
 * captures that view, and posts a ShowExploreFeedbackDialogEvent on the default EventBus with the
 * image, that position, a rect's size, the relation data and a group name. Both constructors fill
 * the same untyped fields and set taskType, which run uses to cast the fields back and to choose
 * which view supplies the Context and group name.
 */
package ai.cuddle.custom.explore

import ai.cuddle.event.wrapper.ShowExploreFeedbackDialogEvent
import ai.cuddle.models.answer.explore.UserContextRelationVO
import ai.cuddle.utils.Utility

import android.graphics.Rect
import android.view.ViewGroup

import org.greenrobot.eventbus.EventBus

/**
 * Runnable shared by several deferred tasks, selected by the task type:
 *
 * Type 0: posts the feedback dialog event for a card grid view
 * Type 2: posts the feedback dialog event for a drop-down view
 */
class ScheduledEventTask : Runnable {
    /**
     * Set only by the constructors, to either 0 or 2, and it selects the branch in run.
     */
    private val taskType: Int
    /**
     * These four fields are typed Any? so one class can hold either view type; each cast in run
     * matches what the constructor for that taskType stored.
     */
    private val parentView: Any?
    private val exploreView: Any?
    private val rect: Any?
    private val userContextRelationVO: Any?

    // Type 0: ViewGroup, ExploreCardGridView, Rect, UserContextRelationVO
    constructor(
        parentView: ViewGroup,
        exploreCardGridView: ExploreCardGridView,
        rect: Rect,
        userContextRelationVO: UserContextRelationVO
    ) {
        taskType = 0
        this.parentView = parentView
        this.exploreView = exploreCardGridView
        this.rect = rect
        this.userContextRelationVO = userContextRelationVO
    }

    // Type 2: ViewGroup, ExploreDropDownView, Rect, UserContextRelationVO
    constructor(
        parentView: ViewGroup,
        exploreDropDownView: ExploreDropDownView,
        rect: Rect,
        userContextRelationVO: UserContextRelationVO
    ) {
        taskType = 2
        this.parentView = parentView
        this.exploreView = exploreDropDownView
        this.rect = rect
        this.userContextRelationVO = userContextRelationVO
    }

    override fun run() {
        when (taskType) {
            0 -> {
                val parentView = this.parentView as ViewGroup
                val exploreCardGridView = exploreView as ExploreCardGridView
                val rect = this.rect as Rect
                val userContextRelationVO = this.userContextRelationVO as UserContextRelationVO
                val location = intArrayOf(0, 0)
                // Fills location with the window x and y of parentView's top-left corner. Because
                // this is read in run, it reflects the layout when the task executes, not when it
                // was built.
                parentView.getLocationInWindow(location)
                val screenshot = Utility.saveViewScreenshot(
                    exploreCardGridView.getContext(),
                    parentView
                )
                // If no screenshot is produced, nothing is posted and the task ends with no other
                // effect.
                if (screenshot != null) {
                    // Only the rect's width and height are sent, and the position comes from
                    // parentView instead. The group name may be null through the safe calls.
                    EventBus.getDefault().post(
                        ShowExploreFeedbackDialogEvent(
                            screenshot,
                            location[0],
                            location[1],
                            rect.width(),
                            rect.height(),
                            userContextRelationVO,
                            exploreCardGridView.currentGroup?.groupDetail?.name
                        )
                    )
                }
            }
            // Same steps as type 0, except that the group name comes from the drop-down's group
            // instead of currentGroup.
            2 -> {
                val parentView = this.parentView as ViewGroup
                val exploreDropDownView = exploreView as ExploreDropDownView
                val rect = this.rect as Rect
                val userContextRelationVO = this.userContextRelationVO as UserContextRelationVO
                val location = intArrayOf(0, 0)
                parentView.getLocationInWindow(location)
                val screenshot = Utility.saveViewScreenshot(
                    exploreDropDownView.getContext(),
                    parentView
                )
                if (screenshot != null) {
                    EventBus.getDefault().post(
                        ShowExploreFeedbackDialogEvent(
                            screenshot,
                            location[0],
                            location[1],
                            rect.width(),
                            rect.height(),
                            userContextRelationVO,
                            exploreDropDownView.group?.groupDetail?.name
                        )
                    )
                }
            }
        }
    }
}
