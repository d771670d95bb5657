/*
 * When the countdown built with 5000 and 1000 finishes, the secondary bulk add-to-track message
 * slides out toward the bottom, and the listener attached afterwards handles the end of that
 * slide.
 */
package ai.cuddle

import ai.cuddle.salespulse.R
import android.view.animation.AnimationUtils

class AbstractMainActivityShowBulkAddToTrackMessageClosure3(val activity: AbstractMainActivity) : ICustomCountDownTimer(5000, 1000) {
    override fun onFinish() {
        val animation = AnimationUtils.loadAnimation(
            AskApplication.appContext,
            R.anim.slide_bottom_out
        )
        activity.mainActivityBinding.bulkAddToTrackSecondaryMessage.startAnimation(animation)
        animation.setAnimationListener(AbstractMainActivityShowBulkAddToTrackMessageOnFinishClosure3x1(activity))
    }
}
