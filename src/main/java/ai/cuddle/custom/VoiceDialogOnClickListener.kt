/*
 * Routes clicks from the voice dialog's controls to the dialog and its presenter, using an integer
 * action fixed when the listener is created. Depending on the action it logs analytics, drives the
 * presenter, hides or shows the keyboard, or starts a timer. It can also submit the edited text to
 * the dialog's callbacks and close the dialog.
 */
package ai.cuddle.custom

import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.utils.Utility
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Handles the voice dialog's click actions; [action] selects which one.
 */
class VoiceDialogOnClickListener(
    private val dialog: VoiceDialog,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            // Close: cancels the presenter, releases resources, then hides the dialog; the
            // presenter calls are skipped when presenter is null.
            0 -> {
                AnalyticsHelper.logEvent("Voice_Dialog_Close")
                dialog.presenter?.cancel()
                dialog.presenter?.cancel()
                dialog.releaseResources()
                dialog.revealShow(false, dialog)
            }
            // Stop: marks the dialog as processing, then stops the presenter.
            1 -> {
                AnalyticsHelper.logEvent("Voice_Record_Stop")
                dialog.processing = true
                dialog.presenter?.stop()
            }
            2 -> {
                dialog.presenter?.startListening()
            }
            // Resets the input view and hides the keyboard before starting the timer.
            3 -> {
                dialog.resetInputView()
                Utility.hideKeyboard(dialog.binding.voiceTextEdit.context, dialog.binding.voiceTextEdit.windowToken)
                val timer = VoiceDialogTimer(dialog)
                timer.start()
            }
            4 -> {
                // Submit does nothing when the text is null or empty or no callbacks are set, so
                // no analytics are logged in that case.
                if (dialog.binding.voiceTextEdit.text.isNullOrEmpty() ||
                    dialog.callbacks == null
                ) {
                    return
                }
                AnalyticsHelper.logEvent("Voice_Output_Submit")
                AnalyticsHelper.logSegmentedEvent("Question_Asked", AnalyticsHelper.pairsToMap(
                    "From" to "Voice"
                ))
                AnalyticsHelper.trackEvent("Question Asked", AnalyticsHelper.pairsToJson(
                    "From" to "Voice"
                ))
                dialog.callbacks!!.onVoiceMessage(dialog.binding.voiceTextEdit.text.toString())
                dialog.revealShow(false, dialog)
            }
            5 -> {
                // Acts only while the text field is shown and the progress bar is gone.
                if (dialog.binding.voiceTextEdit.visibility == View.VISIBLE &&
                    dialog.binding.progressBar.visibility == View.GONE
                ) {
                    Utility.hideKeyboard(dialog.context, dialog.binding.voiceTextEdit.windowToken)
                    val timer = VoiceDialogDelay(dialog)
                    timer.start()
                }
            }
            else -> {
                AnalyticsHelper.logEvent("Voice_Output_Edit")
                val imm =
                    dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(dialog.binding.voiceTextEdit, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }
}
