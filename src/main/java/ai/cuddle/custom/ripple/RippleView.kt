/*
 * Shows a pulsing ripple made of several filled circles centred in the layout, each one growing
 * from nothing to full size while fading out, with their start times staggered. The setters only
 * store values, and startRippleAnimation reads them to build the circles and their animators, so
 * changes take effect on the next start. animationRunning turns repeat starts into no-ops, and
 * animatorSet holds the running animators so callers can reach them.
 */
package ai.cuddle.custom.ripple

import ai.cuddle.salespulse.R
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

class RippleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    /**
     * Set to true once animation starts. While it is true, startRippleAnimation returns
     * immediately and ignores any new settings.
     */
    var animationRunning = false
    /**
     * A new set is created on every start; the public reference points to the one currently
     * playing.
     */
    var animatorSet = AnimatorSet()
    /**
     * Opaque white as an ARGB int.
     */
    private var rippleColor = 0xFFFFFFFF.toInt()
    /**
     * Length of one grow-and-fade cycle, in milliseconds.
     */
    private var rippleDuration = 3000
    /**
     * Radius in pixels; each circle view is a square twice this size.
     */
    private var rippleMaximumRadius = 200f
    private var rippleCount = 4
    private var enableColorTransition = false

    fun setEnableColorTransition(enable: Boolean) {
        enableColorTransition = enable
    }

    fun setRippleColor(color: Int) {
        rippleColor = color
    }

    fun setRippleDuration(duration: Int) {
        rippleDuration = duration
    }

    fun setRippleMaximumRadius(radius: Float) {
        rippleMaximumRadius = radius
    }

    fun setRippleCount(count: Int) {
        rippleCount = count
    }

    /** Adds [rippleCount] circles that grow from the centre and fade out, one after another, and plays them. */
    fun startRippleAnimation() {
        if (animationRunning) return
        // Removes the circles from any earlier run, along with any other children of this layout.
        removeAllViews()
        // With the default radius of 200, each circle is 400 x 400 px.
        val size = (rippleMaximumRadius * 2).toInt()
        val animators = ArrayList<Animator>()
        for (i in 0 until rippleCount) {
            val circle = View(context)
            circle.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(rippleColor)
            }
            // Starts invisible so that circles still waiting out their delay do not show as solid
            // full-size discs.
            circle.alpha = 0f
            addView(circle, RelativeLayout.LayoutParams(size, size).apply { addRule(RelativeLayout.CENTER_IN_PARENT) })
            // Stagger offsets are spread evenly over one cycle: with the defaults (3000 ms, 4
            // circles) they are 0, 750, 1500 and 2250 ms. The loop body never runs when
            // rippleCount is 0, so this never divides by zero.
            val delay = i.toLong() * rippleDuration / rippleCount
            for (animator in listOf(
                ObjectAnimator.ofFloat(circle, View.SCALE_X, 0f, 1f),
                ObjectAnimator.ofFloat(circle, View.SCALE_Y, 0f, 1f),
                ObjectAnimator.ofFloat(circle, View.ALPHA, 1f, 0f)
            )) {
                // startDelay applies only before the first cycle, so each circle keeps its phase
                // offset from the others as it repeats forever.
                animator.repeatCount = ValueAnimator.INFINITE
                animator.startDelay = delay
                animator.duration = rippleDuration.toLong()
                animators.add(animator)
            }
        }
        // All animators play together, and the staggering comes entirely from each animator's own
        // startDelay.
        animatorSet = AnimatorSet()
        animatorSet.playTogether(animators)
        animatorSet.start()
        animationRunning = true
    }

    /**
     * Gives zero-size params anchored at bottom centre, with a bottom margin taken from
     * R.dimen.margin32.
     */
    private fun getCircleViewLayoutParams(): RelativeLayout.LayoutParams {
        val size = 0;
        val layoutParams = RelativeLayout.LayoutParams(size, size);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.bottomMargin = resources.getDimension(R.dimen.margin32).toInt();
        return layoutParams
    }

    companion object {
        /**
         * Each style carries a fixed integer code, from 0 to 2.
         */
        enum class FillStyle(val type: Int) {
            FILL(0),
            STROKE(1),
            FILL_AND_STROKE(2);
        }
    }
}
