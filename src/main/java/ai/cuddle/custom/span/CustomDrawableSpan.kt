/*
 * Declares a ReplacementSpan that overrides getSize and draw, the two calls Android text layout
 * makes to size and paint a replaced range. getSize prepares an anti-aliased TextPaint sized via
 * Utility.dpToPxFromSystem and an empty Rect.
 */
package ai.cuddle.custom.span

import ai.cuddle.utils.Utility
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.text.style.ReplacementSpan

class CustomDrawableSpan : ReplacementSpan() {
    override fun draw(canvas: Canvas, charSequence: CharSequence?, start: Int, end: Int, startX: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        paint.measureText(null)
    }

    override fun getSize(paint: Paint, charSequence: CharSequence?, start: Int, end: Int, fontMetricsInt: Paint.FontMetricsInt?): Int {
        val textSize = TextPaint().apply {
            isAntiAlias = true
            textSize = Utility.dpToPxFromSystem(0).toFloat()
        }
        val bounds = Rect()
        throw NullPointerException()
    }
}
