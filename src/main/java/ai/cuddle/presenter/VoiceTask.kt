/*
 * Runs one step of a speech recognition flow chosen by selector, and the steps hand off to each
 * other by creating new VoiceTask instances. Step 0 starts step 2 on a new thread. Step 2 builds
 * the speech config from the stored subscription key and the voice URL, waits for one recognition,
 * and posts the follow-up steps to the main looper, where the view is touched. Step 1 resets the
 * presenter's listening flag and last event time.
 */
package ai.cuddle.presenter

import ai.cuddle.activities.DispatchRunnable
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.utils.Utility
import android.os.Handler
import android.os.Looper
import com.microsoft.cognitiveservices.speech.ResultReason
import com.microsoft.cognitiveservices.speech.SpeechConfig
import com.microsoft.cognitiveservices.speech.SpeechRecognitionResult
import com.microsoft.cognitiveservices.speech.SpeechRecognizer
import java.util.concurrent.Future

/** Voice recognition steps of [VoicePresenter]; [selector] picks the step to run. */
class VoiceTask(val presenter: VoicePresenter, val selector: Int) :
    Runnable {
  override fun run() {
    when (selector) {
      0 -> {
        // Step 2 blocks on Future.get, so it runs on its own thread rather than the caller's.
        Thread(VoiceTask(presenter, 2)).start()
      }
      1 -> {
        presenter.isListening = false
        presenter.lastEventTime = 0L
        presenter.view.stopListening()
      }
      2 -> {
        // The region is the host part between "https://" and the first dot of the voice URL
        var region = Utility.getVoiceUrl(presenter.context).substring(Utility.getVoiceUrl(presenter.context).indexOf("https://") + 8,Utility.getVoiceUrl(presenter.context).indexOf("."))
        LoggerUtility.logDebug("Voice Presenter", "REgion is " + region)
        var speechConfig: SpeechConfig =
            SpeechConfig.fromSubscription(Utility.getStringPreference(presenter.context, "VOICE_SUBSCRIPTION_KEY",null),region)
        // The endpoint id is everything after the first "=" in the voice URL. If there is no "=",
        // indexOf returns -1, the start becomes 0, and the whole URL is used.
        val endpointId = Utility.getVoiceUrl(
        presenter.context).substring(Utility.getVoiceUrl(
        presenter.context).indexOf("=") + 1)
        LoggerUtility.logDebug("",
          "Speech SDK Endpoint id " + endpointId)
        speechConfig.setEndpointId(endpointId)
        var speechRecognizer: SpeechRecognizer = SpeechRecognizer(speechConfig)
        var submit: Future<SpeechRecognitionResult>? = speechRecognizer.recognizeOnceAsync()
        // get blocks this thread until the single recognition ends.
        var recognitionResult: SpeechRecognitionResult? = if(submit==null) null else submit.get()
        speechRecognizer.close()
        speechConfig.close()
        // Step 5 is posted before the result is checked, so on both success and failure the view
        // passes through its listening and processing states before the outcome post queued after
        // it runs.
        Handler(Looper.getMainLooper()).post(VoiceTask(presenter,5))
        // Only RecognizedSpeech counts as success. A null future, a null result or any other
        // reason posts step 6, which falls to the else branch and shows the failed state.
        if ((if(recognitionResult==null) null else recognitionResult.getReason()) === ResultReason.RecognizedSpeech) {
            LoggerUtility.logDebug("", "Speech SDK Success response " + recognitionResult!!.getText())
          Handler(Looper.getMainLooper()).post(DispatchRunnable(presenter,recognitionResult))
        } else {
          Handler(Looper.getMainLooper()).post(VoiceTask(presenter,6))
        }
      }
      3 -> {
        // Steps 3 and 4 do the same as any unlisted selector.
        presenter.view.showFailedState()
      }
      4 -> {
        presenter.view.showFailedState()
      }
      5 -> {
        presenter.isListening = true
        presenter.view.showListeningState()
        presenter.view.showProcessingState()
      }
      else -> {
        presenter.view.showFailedState()
      }
    }
  }
}
