/*
 * Counts quick successive finger lifts on a view and opens LogsActivity from the fragment's
 * context on the fifth.
 */
package ai.cuddle

import ai.cuddle.activities.LogsActivity
import ai.cuddle.fragments.ProfileFragment
import android.content.Intent
import android.view.MotionEvent
import android.view.View

/** Hidden gesture on the account screen's version label: several quick taps open the log screen. */
class VersionTouchListener(private val fragment: ProfileFragment) : View.OnTouchListener {

    private var tapCount = 0
    private var lastTapTime = 0L

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Every event is consumed, including null and non-lift events, so the view gets no
        // separate click.
        if (event?.action != MotionEvent.ACTION_UP) return true
        val now = event.eventTime
        // A lift within 500 ms of the previous one extends the run, and a slower one restarts it
        // at 1. For example, lifts 300 ms apart reach 5 on the fifth.
        tapCount = if (now - lastTapTime < TAP_INTERVAL) tapCount + 1 else 1
        lastTapTime = now
        if (tapCount >= TAPS_TO_OPEN) {
            tapCount = 0
            // The count is already reset, so a detached fragment simply drops the gesture.
            val context = fragment.context ?: return true
            context.startActivity(Intent(context, LogsActivity::class.java))
        }
        return true
    }

    companion object {
        private const val TAPS_TO_OPEN = 5
        private const val TAP_INTERVAL = 500L
    }
}
