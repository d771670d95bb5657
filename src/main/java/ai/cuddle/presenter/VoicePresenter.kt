/*
 * Tracks one listening session for the voice dialog. Starting sets the flag and timestamp and runs
 * a start task at once; stopping posts a stop task to the main looper; cancel clears the state and
 * drops pending posts.
 */
package ai.cuddle.presenter

import ai.cuddle.views.VoiceDialogView
import android.content.Context
import android.os.Handler
import android.os.Looper

/** Runs one speech recognition for the voice dialog (Azure Speech SDK, see [VoiceTask]). */
class VoicePresenter(val view: VoiceDialogView, val context: Context) {

    val handler = Handler(Looper.getMainLooper())

    @Volatile
    var isListening = false

    var lastEventTime = 0L

    fun startListening() {
        isListening = true
        lastEventTime = System.currentTimeMillis()
        view.showListeningState()
        VoiceTask(this, 0).run()
    }

    fun stop() {
        stopListening()
    }

    fun stopListening() {
        handler.post(VoiceTask(this, 1))
    }

    fun cancel() {
        isListening = false
        lastEventTime = 0L
        // Removes every pending callback, so a posted stop that has not yet run is dropped.
        handler.removeCallbacksAndMessages(null)
    }

    fun shouldSkipTimeout(): Boolean = !isListening
}
