/*
 * Draws a dashed vertical line down the middle of the view, at full height, unless drawing is
 * turned off.
 */
package ai.cuddle.custom

import ai.cuddle.salespulse.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

/** The dotted vertical line that links the steps of the pills breadcrumb. */
class CustomDottedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var shouldDraw = true

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.ui_static_base)
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density * 2
        // Each dash is as long as the 2dp stroke and each gap twice that: at density 3, that makes
        // 6px dashes and 12px gaps.
        pathEffect = DashPathEffect(floatArrayOf(strokeWidth, strokeWidth * 2), 0f)
    }

    fun setShouldDraw(shouldDraw: Boolean) {
        this.shouldDraw = shouldDraw
        // This redraws the view so the change shows at once.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // When drawing is off, the view keeps its size but draws nothing.
        if (!shouldDraw) return
        val x = width / 2f
        canvas.drawLine(x, 0f, x, height.toFloat(), paint)
    }
}
