/*
 * Handles taps on an explore list's show-more control by fetching more explore results and passing
 * them to AskSuccessConsumer. Each constructor packs its eight arguments into components in one
 * fixed order and records in kind whether the owner is an ExploreRichList (0) or an
 * ExploreSimpleList (1). onClick unpacks components by index and marks the owner's showMorePanel
 * as loading. It then swaps the show-more view for the progress bar and subscribes to
 * IAskService.exploreMore on an IO thread, with results delivered on the main thread.
 */
package ai.cuddle.custom.explore

import ai.cuddle.RxActions
import ai.cuddle.ResultCallback
import ai.cuddle.models.ExploreMoreRequest
import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.service.IAskService
import ai.cuddle.utils.Utility
import android.view.View
import android.view.ViewGroup
import com.transitionseverywhere.TransitionManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

class ExploreClickHandler : View.OnClickListener {

    constructor(
            owner: ExploreRichList, explorable: Any, source: String, position: Int,
            parentView: ViewGroup, animated: Boolean,
            groupResponse: GroupResponseVO?, expanded: Boolean) : super() {
        this.components = arrayOf<Any?>(owner, explorable, source, position, parentView, animated, groupResponse, expanded)
        this.kind = 0
    }

    /**
     * Holds the constructor arguments in the order owner, explorable, source, position,
     * parentView, animated, groupResponse, expanded. onClick reads them back by these indices, so
     * both constructors and both branches must keep this order.
     */
    private val components: Array<Any?>

    /**
     * Selects the onClick branch: 0 comes from the ExploreRichList constructor and 1 from the
     * ExploreSimpleList one, and no other value is ever set.
     */
    private val kind: Int

    @Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY")
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val owner = this.components[0] as ExploreRichList;
                val explorable = this.components[1]!!;
                val source = this.components[2] as String;
                val position = this.components[3] as Int;
                val parentView = this.components[4] as ViewGroup;
                val animated = this.components[5] as Boolean;
                val groupResponse = this.components[6] as GroupResponseVO?;
                val expanded = this.components[7] as Boolean;
                // a request is already running while the panel carries the loading tag
                if (owner.showMorePanel.tag.equals(owner.loadingTag)) {
                    return
                }
                // Setting the tag before the request starts makes further taps return at the guard
                // above until something replaces the tag.
                owner.showMorePanel.tag = owner.loadingTag
                TransitionManager.beginDelayedTransition(owner.showMorePanel, null);
                owner.progressBar.visibility = View.VISIBLE;
                owner.showMoreText.visibility = View.GONE;
                // retry(3) resubscribes after an error up to three times, so a failing call is
                // attempted at most four times before ResultCallback.EXPLORE_RICH_LIST_ERROR
                // receives the error. firstGroup must be non-null, or the !! throws before any
                // request is made.
                Utility.createRetrofit().create(IAskService::class.java).exploreMore(ExploreMoreRequest(Utility.getUserId(owner.context), explorable, owner.firstGroup!!)).subscribeOn(Schedulers.io()).retry(3).observeOn(AndroidSchedulers.mainThread()).subscribe(AskSuccessConsumer(owner, source, position, parentView, animated, groupResponse, expanded), ResultCallback.EXPLORE_RICH_LIST_ERROR, RxActions.EXPLORE_RICH_LIST_COMPLETE, Functions.emptyConsumer())
            }
            1 -> {
                val owner = this.components[0] as ExploreSimpleList;
                val explorable = this.components[1]!!;
                val source = this.components[2] as String;
                val position = this.components[3] as Int;
                val parentView = this.components[4] as ViewGroup;
                val animated = this.components[5] as Boolean;
                val groupResponse = this.components[6] as GroupResponseVO?;
                val expanded = this.components[7] as Boolean;
                // a request is already running while the panel carries the loading tag
                if (owner.showMorePanel.tag.equals(owner.loadingTag)) {
                    return
                }
                owner.showMorePanel.tag = owner.loadingTag
                TransitionManager.beginDelayedTransition(owner.showMorePanel, null);
                owner.progressBar.visibility = View.VISIBLE;
                owner.showMoreButton.visibility = View.GONE;
                // Follows the same flow as the rich-list branch, but the request is built from
                // baseGroup and the error and completion handlers are the simple-list ones.
                Utility.createRetrofit().create(IAskService::class.java).exploreMore(ExploreMoreRequest(Utility.getUserId(owner.context), explorable, owner.baseGroup!!)).subscribeOn(Schedulers.io()).retry(3).observeOn(AndroidSchedulers.mainThread()).subscribe(AskSuccessConsumer(owner, source, position, parentView, animated, groupResponse, expanded), ResultCallback.EXPLORE_SIMPLE_LIST_ERROR, RxActions.EXPLORE_SIMPLE_LIST_COMPLETE, Functions.emptyConsumer())
            }
        }
    }

    constructor(
            owner: ExploreSimpleList, explorable: Any, source: String, position: Int,
            parentView: ViewGroup, animated: Boolean,
            groupResponse: GroupResponseVO?, expanded: Boolean) : super() {
        this.components = arrayOf<Any?>(owner, explorable, source, position, parentView, animated, groupResponse, expanded)
        this.kind = 1
    }
}
