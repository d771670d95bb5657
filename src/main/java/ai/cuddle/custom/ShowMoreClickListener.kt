package ai.cuddle.custom

import android.animation.ValueAnimator
import android.util.TypedValue

/** Applies an animated text size (px) to the voice dialog's edit text. */
class ShowMoreClickListener(private val editText: CustomEditText) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, animator.animatedValue as Float)
    }
}
