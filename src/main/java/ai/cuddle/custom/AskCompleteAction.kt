package ai.cuddle.custom

import android.view.View

/** When the voice dialog's layout moves (keyboard shown or hidden), the anchored tooltip is taken down. */
class AskCompleteAction(private val dialog: VoiceDialog) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        if (bottom != oldBottom) dialog.dismissTooltip()
    }
}
