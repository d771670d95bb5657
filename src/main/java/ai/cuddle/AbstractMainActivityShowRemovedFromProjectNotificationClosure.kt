/*
 * A timer that starts on construction and, three seconds later, calls hideBottomView if
 * projectRemovedLayout is still visible.
 */
package ai.cuddle

import android.view.View

class AbstractMainActivityShowRemovedFromProjectNotificationClosure(val activity: AbstractMainActivity) : ICustomCountDownTimer(3000, 1000) {
    override fun onFinish() {
        if (activity.mainActivityBinding.projectRemovedLayout.visibility == View.VISIBLE) {
            activity.hideBottomView()
        }
    }
}
