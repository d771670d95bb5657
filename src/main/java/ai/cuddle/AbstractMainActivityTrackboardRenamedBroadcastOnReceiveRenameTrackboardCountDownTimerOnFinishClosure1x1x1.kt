/*
 * Hides the activity's trackboardRenamedNotification view when the animation it listens to ends.
 */
package ai.cuddle

import android.view.View
import android.view.animation.Animation

class AbstractMainActivityTrackboardRenamedBroadcastOnReceiveRenameTrackboardCountDownTimerOnFinishClosure1x1x1(val activity: AbstractMainActivity) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        // GONE rather than INVISIBLE, so the banner frees its layout space and views below it move
        // up.
        activity.mainActivityBinding.trackboardRenamedNotification.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
