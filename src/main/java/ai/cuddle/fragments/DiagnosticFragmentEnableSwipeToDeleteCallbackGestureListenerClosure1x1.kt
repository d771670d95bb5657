/*
 * Gesture listener for the swipe-to-delete row of DiagnosticFragment. On a single tap it reads the
 * swiped position from the swipe callback and finds that row in the adapter's items. It then asks
 * the fragment to show its delete dialog. It returns false, leaving the tap unconsumed, whenever
 * there is nothing to delete.
 */
package ai.cuddle.fragments

import ai.cuddle.models.alert.AlertMinifiedResponse
import ai.cuddle.models.alert.AlertSectionHeader
import android.view.GestureDetector
import android.view.MotionEvent

/** A tap on the delete area of the swiped row: asks to delete that nudge, or every nudge of a swiped date header. */
class DiagnosticFragmentEnableSwipeToDeleteCallbackGestureListenerClosure1x1(
    val fragment: DiagnosticFragment,
    val callback: DiagnosticFragmentEnableSwipeToDeleteCallbackClosure
) : GestureDetector.SimpleOnGestureListener() {

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val position = callback.swipedPosition
        // With no adapter, or a position outside the list (getOrNull gives null), the tap is not
        // handled.
        val items = fragment.adapter?.items ?: return false
        when (val item = items.getOrNull(position)) {
            is AlertMinifiedResponse -> fragment.showDeleteDialog(item.id ?: return false, position, null)
            is AlertSectionHeader -> {
                // A header stands for the nudges under it: the rows after it, up to the next
                // header. For example, with a header at 2, nudges at 3 and 4 and a header at 5,
                // the ids of rows 3 and 4 are joined as "id3,id4".
                val ids = items.drop(position + 1).takeWhile { it !is AlertSectionHeader }
                    .filterIsInstance<AlertMinifiedResponse>().mapNotNull { it.id }
                // An empty section offers no dialog.
                if (ids.isEmpty()) return false
                fragment.showDeleteDialog(ids.joinToString(","), position, item.title)
            }
            else -> return false
        }
        return true
    }
}
