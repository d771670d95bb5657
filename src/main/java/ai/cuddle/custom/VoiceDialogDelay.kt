package ai.cuddle.custom

import android.os.CountDownTimer
import android.view.View

/** Once the keyboard is hidden, resets the voice dialog's input and shows the send button. */
class VoiceDialogDelay(private val dialog: VoiceDialog) : CountDownTimer(300, 100) {
    override fun onFinish() {
        dialog.resetInputView()
        dialog.binding.sendButton.visibility = View.VISIBLE
    }

    override fun onTick(millisUntilFinished: Long) {}
}
