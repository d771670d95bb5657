/*
 * Locks the page's LockableScrollView while a finger is down on a table, list or trend view of
 * either detail fragment, and unlocks it on lift or cancel. The touch itself is never consumed.
 */
package ai.cuddle.fragments

import ai.cuddle.custom.LockableScrollView
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Touch on a detail screen's chart: while a table, list or trend is dragged the page does not scroll. */
class ShowMoreTouchListener private constructor(
    private val fragment: Any,
    private val viewType: String?
) : View.OnTouchListener {

    constructor(fragment: ShowMoreAskFragment, viewType: String?) : this(fragment as Any, viewType)

    constructor(fragment: ShowMoreFragment, viewType: String?) : this(fragment as Any, viewType)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val scrollView: LockableScrollView = when (fragment) {
            is ShowMoreAskFragment -> fragment.binding.scrollView
            is ShowMoreFragment -> fragment.binding.scrollView
            else -> return false
        }
        val type = viewType?.uppercase() ?: return false
        // The match is case-insensitive and on substrings: a viewType of "pivot_table" becomes
        // "PIVOT_TABLE" and locks the page. A null or "bar" type returns before the lock state
        // changes.
        if (!(type.contains("TABLE") || type.contains("LIST") || type.contains("TREND"))) return false
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> scrollView.setScrollingEnabled(false)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> scrollView.setScrollingEnabled(true)
        }
        // Returning false lets the chart still handle the gesture itself.
        return false
    }
}
