/*
 * Scales a text run by a fixed factor, raises it and sets letter spacing to 0.5, both when text is
 * measured and when it is drawn.
 */
package ai.cuddle.custom.span

import ai.cuddle.utils.Utility
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class TopRelativeSizeSpan constructor(private val proportion: Float) : MetricAffectingSpan() {
    override fun updateDrawState(textPaint: TextPaint?) {
        textPaint?.let { tp ->
            tp.textSize = proportion * tp.textSize
            // Subtracting raises the text, since a negative baseline shift moves it upward; the
            // result is truncated to whole pixels.
            tp.baselineShift = (tp.baselineShift - Utility.dpToPxFromSystem(4)).toInt()
            tp.letterSpacing = 0.5f
        }
    }

    /**
     * Repeats the draw-time changes so layout reserves the same size and offset that drawing uses.
     */
    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.textSize = proportion * textPaint.textSize
        textPaint.baselineShift = (textPaint.baselineShift - Utility.dpToPxFromSystem(4)).toInt()
        textPaint.letterSpacing = 0.5f
    }

}
