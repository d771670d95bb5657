/*
 * Snackbar callback that sends show-more or show-less feedback for a context relation, but only
 * when the snackbar is dismissed by timing out. Other dismiss events, such as swipes or action
 * presses, send nothing. The request is retried up to three times, subscribed on the io scheduler,
 * and its result delivered on the main thread to FeedbackSubscriber instances tagged 0 and 1.
 */
package ai.cuddle

import ai.cuddle.models.ExploreFeedbackQuery
import ai.cuddle.models.answer.explore.UserContextRelationVO
import ai.cuddle.service.IAskService
import ai.cuddle.utils.Utility

import com.google.android.material.snackbar.Snackbar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

class AbstractMainActivitySendFeedbackClosure(val vo: UserContextRelationVO?, val showMore:Boolean): Snackbar.Callback() {
    override fun onDismissed(
        snackbar: com.google.android.material.snackbar.Snackbar?,
        event: Int
    ) {
        if (event == com.google.android.material.snackbar.BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_TIMEOUT) {
            val service = Utility.createRetrofit().create(IAskService::class.java)
            var feedbackType = if (showMore) "SHOW_MORE" else "SHOW_LESS"
            // vo is forced non-null here, so a null vo throws once the timeout fires.
            service.sendExploreFeedback(ExploreFeedbackQuery(vo!!, feedbackType))
                .retry(3).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(FeedbackSubscriber(this, 0), FeedbackSubscriber(this, 1), RxActions.ON_COMPLETE, Functions.emptyConsumer())
        }
    }
}
