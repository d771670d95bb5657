package ai.cuddle.fragments

import ai.cuddle.AppTestSupport
import ai.cuddle.adapters.holders.AnswerViewHolder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 19 (issue 7, J6): a question that fits a curated analysis shows its topic; another topic is asked again with the feedback. */
@RunWith(RobolectricTestRunner::class)
class CuratedTopicChangeTest : AppTestSupport() {

    @Test
    fun pickedTopicIsAskedAgainWithFeedback() {
        val main = askTab()
        main.mainActivityBinding.askInput.setText("how is North doing")
        main.mainActivityBinding.askInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val fragment = main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT") as AskFragment
        val understood = fragment.binding!!.interpretationText
        waitFor("the curated analysis") { understood.visibility == View.VISIBLE }
        assertEquals("Customer analysis for North", understood.text.toString())

        (understood.text as Spanned).getSpans(0, understood.text.length, ClickableSpan::class.java).single().onClick(understood)
        var picker: TopicInterpretationListDialogFragment? = null
        waitFor("the topics to pick from") {
            picker = fragment.childFragmentManager.findFragmentByTag("TopicInterpretationListDialogFragment") as TopicInterpretationListDialogFragment?
            picker?.view != null && picker!!.binding.list.findViewHolderForAdapterPosition(0) != null
        }
        val row = picker!!.binding.list.findViewHolderForAdapterPosition(0) as TopicInterpretationListDialogFragment.ViewHolder
        assertEquals("Customer analysis for South", row.textView.text.toString())
        row.textView.performClick()

        waitFor("the question asked again") { server.received().count { it.startsWith("POST /api/questions") } == 2 }
        val changed = server.received().last { it.startsWith("POST /api/questions") }
        assertTrue(changed, changed.contains("\"query\":\"how is North doing\""))
        assertTrue(changed, Regex("\"change\":\\{.*\"type\":\"CURATED_ANALYSIS_CHANGE\"").containsMatchIn(changed))
        waitFor("the new topic") { understood.text.toString() == "Customer analysis for South" }
        val list = fragment.binding!!.answerList
        waitFor("the answer card") { list.findViewHolderForAdapterPosition(0) is AnswerViewHolder }
        assertTrue((list.findViewHolderForAdapterPosition(0) as AnswerViewHolder).cardTitle.text.contains("Sales"))
    }
}
