/*
 * When the countdown built with 5000 and 1000 finishes, the trackboard-renamed notification slides
 * out to the left, and the listener attached afterwards, built from the same activity, handles the
 * end of that slide.
 */
package ai.cuddle

import ai.cuddle.salespulse.R
import android.view.animation.AnimationUtils

class AbstractMainActivityTrackboardRenamedBroadcastOnReceiveRenameTrackboardCountDownTimerClosure1x1(val activity: AbstractMainActivity) : ICustomCountDownTimer(5000, 1000) {
    override fun onFinish() {
        val animation = AnimationUtils.loadAnimation(
            AskApplication.appContext,
            R.anim.slide_left_out
        )
        activity.mainActivityBinding.trackboardRenamedNotification.startAnimation(animation)
        animation.setAnimationListener(AbstractMainActivityTrackboardRenamedBroadcastOnReceiveRenameTrackboardCountDownTimerOnFinishClosure1x1x1(activity))
    }
}
