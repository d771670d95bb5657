package ai.cuddle

import android.os.SystemClock
import android.view.View

/** Click listener that ignores repeated clicks within a short interval. */
abstract class MultiClickListener : View.OnClickListener {

    private var lastClickTime = 0L

    abstract fun onSingleClick(v: View?)

    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < 1000L) return
        lastClickTime = now
        onSingleClick(v)
    }
}
