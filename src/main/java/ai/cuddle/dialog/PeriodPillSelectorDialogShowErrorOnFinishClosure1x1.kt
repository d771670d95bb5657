/*
 * Sets the dialog's error panel to GONE once its animation ends, so the panel no longer takes
 * layout space. Start and repeat do nothing.
 */
package ai.cuddle.dialog

import android.view.View
import android.view.animation.Animation

/** Hides the error panel once its slide-out animation ends. */
class PeriodPillSelectorDialogShowErrorOnFinishClosure1x1(private val dialog: PeriodPillSelectorDialog) :
    Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        dialog.binding.errorPanel.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
