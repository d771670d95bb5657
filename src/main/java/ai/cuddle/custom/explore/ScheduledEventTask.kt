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
    private val taskType: Int
    private val param0: Any?
    private val param1: Any?
    private val param2: Any?
    private val param3: Any?

    // Type 0: ViewGroup, ExploreCardGridView, Rect, UserContextRelationVO
    constructor(
        parentView: ViewGroup,
        exploreCardGridView: ExploreCardGridView,
        rect: Rect,
        userContextRelationVO: UserContextRelationVO
    ) {
        taskType = 0
        param0 = parentView
        param1 = exploreCardGridView
        param2 = rect
        param3 = userContextRelationVO
    }

    // Type 2: ViewGroup, ExploreDropDownView, Rect, UserContextRelationVO
    constructor(
        parentView: ViewGroup,
        exploreDropDownView: ExploreDropDownView,
        rect: Rect,
        userContextRelationVO: UserContextRelationVO
    ) {
        taskType = 2
        param0 = parentView
        param1 = exploreDropDownView
        param2 = rect
        param3 = userContextRelationVO
    }

    override fun run() {
        when (taskType) {
            0 -> {
                val parentView = param0 as ViewGroup
                val exploreCardGridView = param1 as ExploreCardGridView
                val rect = param2 as Rect
                val userContextRelationVO = param3 as UserContextRelationVO
                val location = intArrayOf(0, 0)
                parentView.getLocationInWindow(location)
                val screenshot = Utility.saveViewScreenshot(
                    exploreCardGridView.getContext(),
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
                            exploreCardGridView.currentGroup?.groupDetail?.name
                        )
                    )
                }
            }
            2 -> {
                val parentView = param0 as ViewGroup
                val exploreDropDownView = param1 as ExploreDropDownView
                val rect = param2 as Rect
                val userContextRelationVO = param3 as UserContextRelationVO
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
