package ai.cuddle

import ai.cuddle.salespulse.R
import android.view.View
import android.view.animation.AnimationUtils

/**
 * When the countdown built with 3000 and 1000 finishes, the project-added text slides out toward
 * the bottom, and a dismiss listener runs after the slide.
 */
class AbstractMainActivityShowNewProjectAddedNotificationClosure(val activity: AbstractMainActivity) : ICustomCountDownTimer(3000, 1000) {
    override fun onFinish() {
        // A text that is no longer visible is left alone, with no animation and no listener.
        if(activity.mainActivityBinding.projectAddedText.visibility == View.VISIBLE) {
            val animation = AnimationUtils.loadAnimation(
                AskApplication.appContext,
                R.anim.slide_bottom_out
            )
            activity.mainActivityBinding.projectAddedText.startAnimation(animation)
            animation.setAnimationListener(AbstractMainActivityDismissAddedNewProjectNotificationClosure(activity))
        }
    }
}
