/*
 * An item decoration that puts a thin divider drawable between rows. With a null context there is
 * no drawable, so no space is reserved and nothing is drawn.
 */
package ai.cuddle.custom

import ai.cuddle.salespulse.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/** A thin line between the rows of a list. */
class DividerDecorator(context: Context?) : RecyclerView.ItemDecoration() {
    private val divider: Drawable? = context?.let { ContextCompat.getDrawable(it, R.drawable.recyclerview_divider_light) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Space goes above every row except the first; a row with no position (-1) gets none
        // either.
        if (position > 0) outRect.set(0, divider?.intrinsicHeight ?: 0, 0, 0) else outRect.set(0, 0, 0, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        // Loops over visible children, not adapter positions, and skips the last visible one; each
        // line sits under a child, in the gap reserved above the next row.
        for (index in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(index)
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            drawable.setBounds(left, top, right, top + drawable.intrinsicHeight)
            drawable.draw(c)
        }
    }
}
