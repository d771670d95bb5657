package ai.cuddle.custom

import android.os.CountDownTimer
import android.view.View

/** After the voice dialog's input is reset and the keyboard hidden, brings the send button back. */
class VoiceDialogTimer(private val dialog: VoiceDialog) : CountDownTimer(300, 100) {
    override fun onFinish() {
        dialog.binding.sendButton.visibility = View.VISIBLE
    }

    override fun onTick(millisUntilFinished: Long) {}
}
