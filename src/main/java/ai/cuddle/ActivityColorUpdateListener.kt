/*
 * Applies each animation frame's color either to the status bar or, for any other mode, to both
 * the search view and toolbar backgrounds.
 */
package ai.cuddle

import android.animation.ValueAnimator

class ActivityColorUpdateListener(
        private val activity: AbstractMainActivity,
        private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            // Mode 0 targets the status bar. animatedValue must be an Int color, or the cast
            // throws.
            0 -> activity.window.statusBarColor = animator.animatedValue as Int

            else -> {
                activity.mainActivityBinding.animSearchView.setBackgroundColor(animator.animatedValue as Int)
                activity.mainActivityBinding.toolbar.setBackgroundColor(animator.animatedValue as Int)
            }
        }
    }
}
