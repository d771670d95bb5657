/*
 * Controls left swipes on the diagnostic list, where only DiagnosticViewHolder and
 * DiagnosticSectionViewHolder rows can be swiped. While a row is being swiped, onChildDraw paints
 * a red area and a delete icon behind it and moves the row by only a damped fraction of the
 * finger's travel. onSwiped records which row was swiped and changes the swipe threshold. The init
 * block sets up a gesture detector and puts a touch listener on the recycler view. That listener
 * forwards touches that land on the right-hand delete region of the recorded row. Both callbacks
 * and the listener share swipedPosition and the fragment's paints and sizes.
 */
package ai.cuddle.fragments

import ai.cuddle.adapters.holders.DiagnosticSectionViewHolder
import ai.cuddle.adapters.holders.DiagnosticViewHolder
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipe-left callback of the diagnostic list: draws a delete area behind the swiped row
 * and forwards touches on that area to a gesture detector.
 */
class DiagnosticFragmentEnableSwipeToDeleteCallbackClosure(val fragment: DiagnosticFragment) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
    /**
     * -1 means no row has been swiped. The touch listener ignores every touch while this value is
     * negative.
     */
    var swipedPosition = -1
    var buttonWidth: Int = Utility.dpToPxFromSystem(56)
    /**
     * This starts at 0.5. After the first swipe, onSwiped replaces it with half of buttonWidth in
     * pixels.
     */
    var swipeThreshold = 0.5f
    var gestureDetector: GestureDetector? = null
    override fun onMove(
        recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder
    ): Boolean {
        // Dragging to reorder rows is not supported, and the constructor already passes 0 as the
        // drag flags.
        return false
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Only these two holder types get the LEFT swipe flag from the constructor. Every other
        // row returns 0, so it cannot be swiped at all.
        return if (viewHolder is DiagnosticViewHolder || viewHolder is DiagnosticSectionViewHolder) {
            super.getMovementFlags(recyclerView, viewHolder)
        } else {
            0
        }
    }

    override fun getSwipeVelocityThreshold(defaultValue: Float): Float {
        // A fling speed above this value is treated as this value, so multiplying the default by 5
        // raises that cap.
        return defaultValue * 5.0f
    }

    override fun getSwipeEscapeVelocity(defaultValue: Float): Float {
        // This is the minimum fling speed that counts as a swipe, so a tenth of the default lets
        // slow flings dismiss a row.
        return defaultValue * 0.1f
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        return swipeThreshold
    }

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        var translationX = dX
        val position = viewHolder.adapterPosition
        // A negative adapter position means the holder is no longer bound. The position is stored
        // and the method returns before super, so the row is not translated in this frame.
        if (position < 0) {
            swipedPosition = position
            return
        }
        // While swiping left, the row only moves by a fraction of the button width over a red delete area.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            val itemView = viewHolder.itemView
            val height = itemView.bottom.toFloat() - itemView.top
            val width = height / 2.toFloat()
            // Half of the row height is added to the top, so this is the row's vertical centre.
            // For example, top 200 and bottom 320 give a centre of 260.
            val iconTopCoordinate = itemView.top.toFloat() + width
            fragment.strokePaint.color = Color.parseColor("#ffffff")
            fragment.strokePaint.alpha = fragment.pageSize
            if (dX < 0) {
                fragment.bgPaint.color = Color.parseColor("#e03724")
                // The row moves only buttonWidth times the swiped fraction of its width. For
                // example, buttonWidth 168, width 1080 and dX -540 give -84 px, while the red
                // rectangle still spans the full 540 px.
                translationX = buttonWidth * dX / itemView.width.toFloat()
                c.drawRect(
                    RectF(
                        itemView.right
                            .toFloat() + dX, itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom.toFloat()
                    ),
                    fragment.bgPaint
                )
                // The icon is decoded on every draw call and scaled into the target rectangle
                // below.
                val bitmap = BitmapFactory.decodeResource(
                    fragment.resources, R.drawable.ic_notification_delete
                )

                // The icon's right edge sits half a corner radius in from the row's right edge.
                // The box is iconSize + 6dp wide and iconSize + 3dp tall, and it extends above the
                // vertical centre by the extra 3dp.
                c.drawBitmap(
                    bitmap,
                    null,
                    RectF(
                        itemView.right.toFloat() - fragment.iconSize - (fragment.cornerRadius / 2f + Utility.dpToPxFromSystem(
                            6
                        )) ,
                        iconTopCoordinate - fragment.iconSize / 2f - Utility.dpToPxFromSystem(3) ,
                        itemView.right.toFloat() - fragment.cornerRadius / 2f,
                        iconTopCoordinate + fragment.iconSize / 2f
                    ),
                    fragment.bgPaint
                )
            }
        }
        // Only the damped value is passed on, so ItemTouchHelper places the row by translationX.
        // In every case other than a left swipe, dX passes through unchanged.
        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The touch listener reads this position to find the row whose delete area was revealed.
        swipedPosition = viewHolder.adapterPosition
        swipeThreshold = buttonWidth * 0.5f
    }

    init {
        // The listener receives both the fragment and this callback, so it can act on
        // swipedPosition.
        gestureDetector = GestureDetector(
            fragment.context,
            DiagnosticFragmentEnableSwipeToDeleteCallbackGestureListenerClosure1x1(fragment, this)
        )

        // Touches on the delete area of the swiped row go to the gesture detector.
        val onTouchListener = View.OnTouchListener { view, event ->
            if (swipedPosition < 0) return@OnTouchListener false
            val point = Point(event.rawX.toInt(), event.rawY.toInt())
            // If the row is off screen the holder is null and the rect stays empty, so the
            // vertical test below fails and nothing is forwarded.
            val swipedHolder = fragment.binding.diagnosticRecyclerView?.findViewHolderForAdapterPosition(swipedPosition)
            val swipedItem: View? = swipedHolder?.itemView
            val rect = Rect()
            swipedItem?.getGlobalVisibleRect(rect)
            val originalWidth: Float = (swipedItem?.width ?: 0).toFloat()
            // The delete region starts at the row width minus the icon and two corner radii. For
            // example, width 1080, iconSize 72 and cornerRadius 24 give 960, so only touches with
            // x above 960 count.
            val deleteLeft: Int = (originalWidth - fragment.iconSize - fragment.cornerRadius * 2).toInt()
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                    if (rect.top < point.y && rect.bottom > point.y && point.x > deleteLeft) {
                        gestureDetector!!.onTouchEvent(event)
                        // The event is forwarded but not consumed, so the RecyclerView still
                        // handles the same touch.
                        return@OnTouchListener false
                    }
                }

                else -> {}
            }
            false
        }
        // This replaces any touch listener already set on the recycler view, and it is installed
        // once, when the callback is built.
        fragment.binding.diagnosticRecyclerView?.setOnTouchListener(onTouchListener)
    }
}
