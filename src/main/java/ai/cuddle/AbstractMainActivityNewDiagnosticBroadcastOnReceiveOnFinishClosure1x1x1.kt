/*
 * Hides the activity's newDiagnosticNotification view when an animation it listens to ends.
 */
package ai.cuddle

import android.view.View
import android.view.animation.Animation

class AbstractMainActivityNewDiagnosticBroadcastOnReceiveOnFinishClosure1x1x1(val activity: AbstractMainActivity) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        // GONE rather than INVISIBLE, so the view also stops taking layout space.
        activity.mainActivityBinding.newDiagnosticNotification.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
