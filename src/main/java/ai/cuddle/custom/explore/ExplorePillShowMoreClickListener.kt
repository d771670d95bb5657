/*
 * Handles a tap on an explore pill's show-more control by swapping the label for an animated
 * loader, requesting more for the pill's explorable from the ask service, and passing the reply to
 * ExploreMoreResultHandler on the main thread. The listener keeps no state of its own, and every
 * view and flag it holds is forwarded to that handler.
 */
package ai.cuddle.custom.explore

import ai.cuddle.AskCompleteAction
import ai.cuddle.AskErrorConsumer
import ai.cuddle.models.ExploreMoreRequest
import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.redesigncomponents.UIInteractiveLoader
import ai.cuddle.service.IAskService
import ai.cuddle.utils.Utility

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.transitionseverywhere.TransitionManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

class ExplorePillShowMoreClickListener(
    private val linearLayout: LinearLayout,
    private val progressLoader: UIInteractiveLoader,
    private val showMoreText: TextView,
    private val explorePillView: ExplorePillView,
    private val explorable: Any,
    private val source: String,
    private val index: Int,
    private val parentView: ViewGroup,
    private val prefetch: Boolean,
    private val responseVO: GroupResponseVO?,
    private val showFeedback: Boolean
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Starting the delayed transition before the visibility changes makes the swap between
        // loader and label animate within linearLayout.
        TransitionManager.beginDelayedTransition(linearLayout, null)
        progressLoader.setVisibility(View.VISIBLE)
        showMoreText.setVisibility(View.INVISIBLE)
        progressLoader.playAnimation()
        val service = Utility.createRetrofit().create(
            IAskService::class.java
        )
        val userID = Utility.getUserId(explorePillView.getContext())
        // firstGroup must be set before the click; if it is null, the !! throws here, before any
        // request is made.
        val exploreMoreRequest = ExploreMoreRequest(userID, explorable, explorePillView.firstGroup!!)
        // retry(3L) resubscribes up to three times on error, so at most four calls are made.
        // Observing on the main thread lets the handler update views.
        service.exploreMore(exploreMoreRequest)
            .subscribeOn(Schedulers.io())
            .retry(3L)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ExploreMoreResultHandler(
                    linearLayout, progressLoader, showMoreText, explorePillView,
                    view, source, index, parentView, prefetch, responseVO, showFeedback
                ),
                AskErrorConsumer.IGNORE_PILL_ERROR,
                AskCompleteAction.explorePillComplete,
                Functions.emptyConsumer()
            )
    }
}
