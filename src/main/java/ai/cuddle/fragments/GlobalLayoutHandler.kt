/*
 * Handles global layout passes for two ShowMore fragments and a login activity, with the
 * constructor choosing the kind. The fragment kinds store cardRoot's measured height in a fragment
 * field, which becomes null when cardRoot is null. The activity kind estimates the keyboard height
 * from the visible display frame and reports visibility on every pass, even when it has not
 * changed.
 */
package ai.cuddle.fragments

import ai.cuddle.activities.LoginActivity
import ai.cuddle.salespulse.activities.SalespulseLoginActivity
import android.graphics.Rect
import android.view.ViewTreeObserver

class GlobalLayoutHandler private constructor(
    val kind: Int,
    val target: Any
) : ViewTreeObserver.OnGlobalLayoutListener {

    constructor(fragment: ShowMoreAskFragment) : this(0, fragment)

    constructor(fragment: ShowMoreFragment) : this(1, fragment)

    constructor(activity: SalespulseLoginActivity) : this(2, activity)

    override fun onGlobalLayout() {
        when (kind) {
            0 -> {
                val fragment = target as ShowMoreAskFragment
                fragment.answerCount = fragment.binding.cardRoot?.measuredHeight
            }
            1 -> {
                val fragment = target as ShowMoreFragment
                fragment.cardHeight = fragment.binding.cardRoot?.measuredHeight
            }
            2 -> {
                val activity: LoginActivity = target as SalespulseLoginActivity
                val rect = Rect()
                activity.getBinding().rlOuter.getWindowVisibleDisplayFrame(rect)
                val rootHeight = activity.getBinding().rlOuter.rootView?.height
                // Example: a root height of 2000 and a visible bottom of 1200 give 800, above the
                // 300 threshold, so the keyboard is reported shown; a visible bottom of 1950 gives
                // 50 and is reported hidden.
                val keypadHeight = if (rootHeight != null) rootHeight - rect.bottom else null
                // The keyboard counts as shown when it covers more than 15% of the root view
                if (rootHeight != null && keypadHeight != null) {
                    if (keypadHeight > rootHeight * 0.15) {
                        activity.onKeyboardVisibilityChanged(true)
                    } else {
                        activity.onKeyboardVisibilityChanged(false)
                    }
                }
            }
        }
    }
}
