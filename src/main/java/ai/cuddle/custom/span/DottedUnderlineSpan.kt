/*
 * Draws the spanned characters unchanged and adds a dashed line beneath them. The constructor
 * reads the stroke width, dash length and vertical offset from dimension resources and builds a
 * stroke Paint in the given colour. draw renders the text with the layout's paint, then strokes a
 * horizontal path offsetY below the baseline. getSize reports the range's normal width.
 */
package ai.cuddle.custom.span

import ai.cuddle.AskApplication
import ai.cuddle.salespulse.R
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.text.style.ReplacementSpan

class DottedUnderlineSpan(color: Int, spannedText: String) : ReplacementSpan() {
    var textWidth = 0f
    var text: String
    var offsetY = 0f
    var paint: Paint? = null


    init {
        this.text = spannedText
        val strokeWidth = AskApplication.getAppContext().resources.getDimension(R.dimen.stroke_width)
        val dashPathEffectValue = AskApplication.getAppContext().resources.getDimension(R.dimen.dash_path_effect)
        val bottomLineOffset = AskApplication.getAppContext().resources.getDimension(R.dimen.offset_y)
        offsetY = bottomLineOffset
        paint = Paint().apply {
            this.color = color
        }
        paint?.apply {
            style = Paint.Style.STROKE
            // Uses the same value for both the dash length and the gap, so dashes and spaces are
            // equal.
            pathEffect = DashPathEffect(floatArrayOf(dashPathEffectValue, dashPathEffectValue), 0f)
            this.strokeWidth = strokeWidth
        }
    }

    override fun draw(canvas: Canvas, charSequence: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {

        val startY = y + offsetY
        canvas.drawText(charSequence, start, end, x, y.toFloat(), paint)
        // Takes the underline length from the constructor's text measured with the layout paint,
        // not from the start..end range.
        textWidth = paint.measureText(text)

        val path = Path()
        path.moveTo(x, startY)
        path.lineTo(x + textWidth, y + offsetY)

        this.paint?.let { canvas.drawPath(path, it) }
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return paint.measureText(text, start, end).toInt()
    }

}
