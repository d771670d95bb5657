/*
 * A text span that draws its covered text and then strokes a straight underline below the baseline
 * in color, while also filling a rectangle in backgroundColor behind the span on each line it
 * appears in. As a ReplacementSpan, it reports its width through getSize and draws the text itself
 * in draw. As a LineBackgroundSpan, drawBackground finds the span's horizontal range within the
 * line and paints it over the full line height. The stroke paint and the vertical offset are read
 * from app resources when the span is created.
 */
package ai.cuddle.custom.span

import ai.cuddle.AskApplication
import ai.cuddle.salespulse.R
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.text.Spanned
import android.text.style.LineBackgroundSpan
import android.text.style.ReplacementSpan
import kotlin.math.roundToInt

class ColoredUnderlineAndForegroundColorSpan(var color: Int, var backgroundColor: Int, var spannedText: String) : ReplacementSpan(), LineBackgroundSpan {

    /**
     * Overwritten on every draw call with the measured width of spannedText.
     */
    var textWidth = 0f
    /**
     * Reused across drawBackground calls instead of allocating a new Rect each time.
     */
    var backgroundRect: Rect = Rect()
    var textBounds: Rect = Rect()
    /**
     * Distance below the baseline at which the underline is drawn.
     */
    var offsetY = 0f

    /**
     * Used only to stroke the underline; the text itself is drawn with the paint the framework
     * passes in.
     */
    var paint: Paint? = null

    init {
        // Resources come from the application context, so AskApplication must be initialised
        // before any span is constructed.
        val strokeWidth = AskApplication.getAppContext().resources.getDimension(R.dimen.stroke_width)
        AskApplication.getAppContext().resources.getDimension(R.dimen.dash_path_effect)
        val bottomLineOffset = AskApplication.getAppContext().resources.getDimension(R.dimen.offset_y)
        offsetY = bottomLineOffset
        // The colour is copied once here, so later assignments to color do not change the
        // underline.
        paint = Paint().apply {
            color = this@ColoredUnderlineAndForegroundColorSpan.color
        }
        paint?.apply {
            style = Paint.Style.STROKE
            this.strokeWidth = strokeWidth
        }
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {

        val startY = y.toFloat() + offsetY
        // Drawing with the framework's paint keeps the surrounding text's size and colour.
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
        // The underline length comes from spannedText, not from the start..end range, so the two
        // agree only when spannedText matches the covered text.
        textWidth = paint.measureText(spannedText)

        val path = Path()
        path.moveTo(x, startY)
        path.lineTo(x + textWidth, y.toFloat() + offsetY)
        // The path is stroked with the span's own paint, not the parameter p.
        paint.let { p -> this.paint?.let { canvas.drawPath(path, it) } }
    }

    override fun drawBackground(canvas: Canvas, paint: Paint, left: Int, right: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence, start: Int, end: Int, lineNumber: Int) {
        spannedText?.let {
            // textBounds is filled here but is not read anywhere else in this class.
            paint.getTextBounds(it, 0, it.length, textBounds)

            val spanned = text as? Spanned
            // The span's own recorded start is preferred; otherwise the first match of spannedText
            // from the line start is used. The result is clamped into the line, so a line spanning
            // 10..40 with the span at 15..22 gives 15..22, and a failed indexOf (-1) falls back to
            // start.
            val spanStart = maxOf(start, spanned?.getSpanStart(this) ?: text.indexOf(spannedText, start))
            val spanEnd = minOf(end, spanned?.getSpanEnd(this) ?: (spanStart + spannedText.length))
            val textWidth = paint.measureText(text, spanStart, spanEnd).roundToInt()

            // The left edge is the line's left plus the width of the text between the line start
            // and the span start.
            val offsetX = left + paint.measureText(text, start, spanStart).roundToInt()


            // The rectangle spans the full line height, from top to bottom.
            val backgroundRectMore = Rect(offsetX, top,
                    textWidth + offsetX, bottom )

            // The colour is restored afterwards because the same paint object goes on to draw the
            // rest of the line.
            val oldColor = paint.color
            backgroundRect.set(backgroundRectMore)
            paint.color = backgroundColor
            canvas.drawRect(backgroundRect, paint)
            paint.color = oldColor
        }

    }

    /**
     * Width is truncated to a whole pixel. fm is left unchanged, so this span does not alter the
     * line's font metrics.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return paint.measureText(text, start, end).toInt()
    }
}
