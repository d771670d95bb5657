/*
 * Hides the activity's timeZoneChangeNotification view when the animation it listens to ends.
 */
package ai.cuddle

import android.view.View
import android.view.animation.Animation

class AbstractMainActivityTimeZoneChangeBroadcastOnReceiveTimezoneCountDownTimerOnFinishClosure1x1x1(val activity: AbstractMainActivity) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        // GONE rather than INVISIBLE, so the banner frees its layout space and views below it move
        // up.
        activity.mainActivityBinding.timeZoneChangeNotification.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
