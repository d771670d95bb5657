package ai.cuddle

import android.animation.ValueAnimator

class ActivityColorUpdateListener(
        private val activity: AbstractMainActivity,
        private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> activity.window.statusBarColor = animator.animatedValue as Int

            else -> {
                activity.binding.animSearchView.setBackgroundColor(animator.animatedValue as Int)
                activity.binding.toolbar.setBackgroundColor(animator.animatedValue as Int)
            }
        }
    }
}
