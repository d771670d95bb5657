/*
 * Decorates a RecyclerView in which view type 0 marks header rows. getItemOffsets reserves the big
 * divider's height above every header except the first. onDrawOver draws the row dividers and then
 * paints a sticky copy of the current section header at the top. Each frame that header is
 * inflated and bound through StickyHeaderInterface and measured by fixLayoutSize, which also
 * records headerHeight. When the next section header touches its bottom edge, the sticky header is
 * pushed upward.
 */
package ai.cuddle.custom

import ai.cuddle.salespulse.R

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * With a null interface there is no header layout, so no sticky header is drawn; dividers still
 * are.
 */
class DiagnosticsDividerDecorator(context: Context, stickyHeaderInterface: StickyHeaderInterface?) : RecyclerView.ItemDecoration() {
    /**
     * Set by fixLayoutSize, which onDrawOver always calls before getChildInContact reads it.
     */
    private var headerHeight: Int = 0
    private var smallDivider: Drawable? = ContextCompat.getDrawable(context, R.drawable.diagnostic_recyclerview_small_divider)
    private var bigDivider: Drawable? = ContextCompat.getDrawable(context, R.drawable.diagnostic_recyclerview_big_divider)
    private var stickyHeaderInterface: StickyHeaderInterface? = stickyHeaderInterface

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION) {
            // Without an adapter a row counts as type 0, i.e. a header.
            val itemViewType: Int = parent.getAdapter()?.getItemViewType(position) ?: 0
            // For example, a header at position 5 gets a top offset equal to the big divider's
            // height, and position 0 gets none.
            if (itemViewType == 0 && position != 0) {
                outRect.set(0, bigDivider?.intrinsicHeight ?: 0, 0, 0)
            } else {
                (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
                outRect.set(0, 0, 0, 0)
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left: Int = parent.paddingLeft
        val right: Int = parent.width - parent.paddingRight
        val childCount: Int = parent.childCount
        var index = 0
        // Stops before the last child because each divider depends on the child after it, so the
        // last visible child gets none.
        while (index < childCount - 1) {
            val child: View = parent.getChildAt(index)
            val childPosition = parent.getChildAdapterPosition(child)
            // A child without an adapter position (-1) is treated as a non-header.
            val isHeader = childPosition >= 0 && parent.getAdapter()?.getItemViewType(childPosition) == 0
            index += 1
            var isNextHeader = false
            if (index <= childCount - 1) {
                val nextPosition = parent.getChildAdapterPosition(parent.getChildAt(index))
                if (nextPosition >= 0) {
                    val nextItemViewType = parent.getAdapter()?.getItemViewType(nextPosition)
                    isNextHeader = nextItemViewType == 0
                }
            }

            // The divider starts just below the child and its bottom margin, filling the gap that
            // getItemOffsets reserved above a following header.
            var top: Int = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            var bottom: Int

            // Any row followed by a header gets the big divider, a non-header followed by a
            // non-header gets the small one, and a header followed by an item gets nothing.
            if (isNextHeader) {
                bottom = bigDivider?.intrinsicHeight!! + top
                bigDivider?.setBounds(left, top, right, bottom)

                bigDivider?.draw(c)
            } else if (!isHeader) {
                bottom = smallDivider?.intrinsicHeight!! + top
                smallDivider?.setBounds(left, top, right, bottom)

                smallDivider?.draw(c)
            }
        }

        //Sticky Headers
        val topChild = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return
        }
        // Defaults to position 0 when no interface is set.
        val headerPosition: Int = stickyHeaderInterface?.getHeaderPositionForItem(topChildPosition) ?: 0
        val headerView: View? = getHeaderViewForItem(headerPosition, parent)
        if (headerView != null) {
            fixLayoutSize(headerView, parent)
            var contactPoint: Int = headerView.bottom
            // Since the header is laid out at y 0, its bottom is its measured height and marks
            // where the next row touches it.
            val childInContact: View? = getChildInContact(parent, contactPoint, headerPosition)
            if (childInContact != null && stickyHeaderInterface?.isSectionHeader(parent.getChildAdapterPosition(childInContact)) == true) {
                moveHeader(c, headerView, childInContact)
                return
            }

            drawHeader(c, headerView)
        }
    }

    private fun getHeaderViewForItem(headerPosition: Int, parent: RecyclerView): View? {
        // Inflated without attaching to the parent, so a new detached header view is built on each
        // draw.
        val layoutResId: Int = stickyHeaderInterface?.getHeaderLayout(headerPosition) ?: return null
        val header = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false)
        stickyHeaderInterface?.bindHeaderData(header, headerPosition)
        return header
    }

    private fun drawHeader(c: Canvas, header: View) {
        c.save()
        c.translate(0f, 0f)
        header.draw(c)
        c.restore()
    }

    private fun moveHeader(c: Canvas, currentHeader: View, nextHeader: View) {
        c.save()
        // If the next header's top is 30 and the current header is 50 high, the header is drawn at
        // -20, so 20 px are scrolled off.
        c.translate(0f, (nextHeader.top - currentHeader.height).toFloat())
        currentHeader.draw(c)
        c.restore()
    }

    private fun getChildInContact(parent: RecyclerView, contactPoint: Int, headerPosition: Int): View? {
        var childInContact: View? = null
        for (i in 0 until parent.childCount) {
            val child: View = parent.getChildAt(i)
            val adapterPos: Int = parent.getChildAdapterPosition(child)
            // For section-header children whose index differs from headerPosition, the bottom is
            // extended by headerHeight minus the child's height.
            val heightTolerance: Int = if (headerPosition != i && stickyHeaderInterface?.isSectionHeader(adapterPos) == true) {
                headerHeight - child.height
            } else {
                0
            }

            // The tolerance applies only to children whose top is below the list's top edge.
            var childBottomPosition: Int = if (child.top > 0) {
                child.bottom + heightTolerance
            } else {
                child.bottom
            }

            // Returns the first child spanning the contact point (top at or above, bottom below
            // it), or null if none does.
            if (childBottomPosition > contactPoint) {
                if (child.top <= contactPoint) {
                    childInContact = child
                    break
                }
            }
        }
        return childInContact
    }

    private fun fixLayoutSize(view: View, parent: ViewGroup) {
        // Width is exact to the parent and height unspecified, so the header takes its natural
        // height after padding is subtracted.
        val widthSpec: Int = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec: Int = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val childWidthSpec: Int = ViewGroup.getChildMeasureSpec(
                widthSpec, parent.paddingLeft + parent.paddingRight, view.layoutParams.width)
        val childHeightSpec: Int = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.paddingTop + parent.paddingBottom, view.layoutParams.height)
        view.measure(childWidthSpec, childHeightSpec)
        headerHeight = view.measuredHeight
        // Laid out at the origin so that drawHeader and moveHeader position it by canvas
        // translation alone.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
}
