/*
 * Checks asking a question by voice on the Ask tab. With the ask button in its voice state and the
 * audio permission granted, a tap opens the voice dialog, whose text field is filled from what the
 * speech recognizer reports. SpeechRecognizer.heardText is set before the tap so the dialog
 * receives that phrase. Sending from the dialog posts the question, adds an answer card, and
 * leaves the text in the ask input.
 */
package ai.cuddle.fragments

import ai.cuddle.AppTestSupport
import ai.cuddle.adapters.holders.AnswerViewHolder
import ai.cuddle.custom.VoiceDialog
import android.Manifest
import com.microsoft.cognitiveservices.speech.SpeechRecognizer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Ask by voice on the Ask tab (the speech SDK's stand-in in stubs/ hears what the test says). */
@RunWith(RobolectricTestRunner::class)
class VoiceAskTest : AppTestSupport() {

    @Test
    fun spokenQuestionIsShownThenAsked() {
        val main = askTab()
        // The test requires the button's voice tag, so the tap below is expected to open the voice
        // dialog.
        assertEquals("TAG_VOICE", main.mainActivityBinding.askActionButton.tag)
        // RECORD_AUDIO is granted up front, so no permission prompt is expected before the dialog.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        SpeechRecognizer.heardText = "Sales by region last year."
        main.mainActivityBinding.askActionButton.performClick()
        val dialog = ShadowDialog.getLatestDialog() as VoiceDialog
        // The heard phrase ends with a period, but the field is expected without one, so the
        // trailing period is dropped on the way into the dialog.
        waitFor("the recognized text") { dialog.binding.voiceTextEdit.text.toString() == "Sales by region last year" }

        dialog.binding.sendButton.performClick()
        waitFor("the question") { server.received().any { it.startsWith("POST /api/questions") } }
        // The query must equal the shortened text exactly, the same text the field showed.
        assertTrue(server.received().any { it.startsWith("POST /api/questions") && it.contains("\"query\":\"Sales by region last year\"") })
        val list = (main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT") as AskFragment).binding!!.answerList
        waitFor("the answer card") { list.findViewHolderForAdapterPosition(0) is AnswerViewHolder }
        // The sent text is also expected in the main ask input once the card is shown.
        assertEquals("Sales by region last year", main.mainActivityBinding.askInput.text.toString())
    }
}
