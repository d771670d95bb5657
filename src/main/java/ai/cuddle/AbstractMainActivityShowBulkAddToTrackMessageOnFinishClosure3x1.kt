/*
 * Hides the activity's bulkAddToTrackSecondaryMessage view once the animation it listens to ends;
 * the start and repeat callbacks do nothing.
 */
package ai.cuddle

import android.view.View
import android.view.animation.Animation

class AbstractMainActivityShowBulkAddToTrackMessageOnFinishClosure3x1(val activity: AbstractMainActivity) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        activity.mainActivityBinding.bulkAddToTrackSecondaryMessage.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
