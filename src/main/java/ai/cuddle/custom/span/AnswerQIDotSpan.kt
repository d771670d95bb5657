/*
 * Replaces a run of text with a small filled dot. getSize reserves the width of the replaced
 * characters and also measures the span's own text at textSize dp to store textHeight. draw then
 * uses textHeight to place a 2dp-radius circle above the baseline. Layout calls getSize before
 * draw, so textHeight stays 0 until then.
 */
package ai.cuddle.custom.span

import ai.cuddle.utils.Utility
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.text.style.ReplacementSpan

class AnswerQIDotSpan : ReplacementSpan {
    var textHeight = 0
    var paint: Paint? = null
    var text: String
    var textSize = 0

    constructor(color: Int, spannedText: String, textSize: Int) : super() {
        text = spannedText
        this.textSize = textSize
        paint = Paint()
        paint?.color = color
        paint?.style = Paint.Style.FILL_AND_STROKE
    }

    override fun draw(canvas: Canvas, charSequence: CharSequence?, start: Int, end: Int, startX: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val cx = startX + paint.measureText(text) / 2
        // Uses integer division: with textHeight 40 and baseline y 100, the dot centre sits at 90.
        val cy = y - textHeight / 4
        this.paint?.let { canvas.drawCircle(cx, cy.toFloat(), Utility.dpToPxFromSystem(2).toFloat(), it) }
    }

    override fun getSize(paint: Paint, charSequence: CharSequence?, start: Int, end: Int, fontMetricsInt: Paint.FontMetricsInt?): Int {
        val textSize = TextPaint().apply {
            isAntiAlias = true
            textSize = Utility.dpToPxFromSystem(this@AnswerQIDotSpan.textSize).toFloat()
        }
        val bounds = Rect()
        textSize.getTextBounds(text, 0, text.length, bounds)
        textHeight = bounds.height()
        return paint.measureText(charSequence, start, end).toInt()
    }
}
