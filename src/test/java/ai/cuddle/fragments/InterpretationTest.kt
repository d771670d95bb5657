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

/** Issue 7, J6: see how the question was understood and correct its measure: the question is asked again with the feedback. */
@RunWith(RobolectricTestRunner::class)
class InterpretationTest : AppTestSupport() {

    @Test
    fun correctedMeasureIsAskedAgainWithFeedback() {
        val main = askTab()
        main.mainActivityBinding.askInput.setText("sales by region")
        main.mainActivityBinding.askInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val fragment = main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT") as AskFragment
        val understood = fragment.binding!!.interpretationText
        waitFor("the interpretation") { understood.visibility == View.VISIBLE }
        assertEquals("Sales * Region", understood.text.toString())

        (understood.text as Spanned).getSpans(0, understood.text.length, ClickableSpan::class.java).single().onClick(understood)
        var picker: MeasureInterpretationListDialogFragment? = null
        waitFor("the measures to pick from") {
            picker = fragment.childFragmentManager.findFragmentByTag("MeasureInterpretationListDialogFragment") as MeasureInterpretationListDialogFragment?
            picker?.view != null && picker!!.binding.list.findViewHolderForAdapterPosition(1) != null
        }
        val row = picker!!.binding.list.findViewHolderForAdapterPosition(1) as MeasureInterpretationListDialogFragment.ViewHolder
        assertEquals("Units Sold", row.tv.text.toString())
        row.tv.performClick()

        waitFor("the corrected question") { server.received().count { it.startsWith("POST /api/questions") } == 2 }
        val corrected = server.received().last { it.startsWith("POST /api/questions") }
        assertTrue(corrected, corrected.contains("\"query\":\"sales by region\""))
        assertTrue(corrected, Regex("\"feedback\":\\{.*\"change\":\\{.*\"new\":\\{[^}]*\"entity\":\"units\"").containsMatchIn(corrected))
        waitFor("the corrected interpretation") { understood.text.toString() == "Units Sold * Region" }
        val list = fragment.binding!!.answerList
        waitFor("the answer card") { list.findViewHolderForAdapterPosition(0) is AnswerViewHolder }
        val card = list.findViewHolderForAdapterPosition(0) as AnswerViewHolder
        assertTrue(card.cardTitle.text.toString(), card.cardTitle.text.contains("Units Sold"))
    }

    @Test
    fun correctedBusinessObjectIsAskedAgain() {
        val main = askTab()
        main.mainActivityBinding.askInput.setText("sales for North")
        main.mainActivityBinding.askInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val fragment = main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT") as AskFragment
        val understood = fragment.binding!!.interpretationText
        waitFor("the interpretation") { understood.visibility == View.VISIBLE }
        assertEquals("Sales * North", understood.text.toString())

        val text = understood.text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java).single { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) == "North" }.onClick(understood)
        var picker: BOInterpretationListDialogFragment? = null
        waitFor("the regions to pick from") {
            picker = fragment.childFragmentManager.findFragmentByTag("BOInterpretationListDialogFragment") as BOInterpretationListDialogFragment?
            picker?.view != null && picker!!.binding.list.findViewHolderForAdapterPosition(2) != null
        }
        val rows = (0..2).map { picker!!.binding.list.findViewHolderForAdapterPosition(it) as BOInterpretationListDialogFragment.ViewHolder }
        assertEquals(listOf("North", "South", "West"), rows.map { it.label.text.toString() })
        rows[1].label.performClick()

        waitFor("the corrected question") { server.received().count { it.startsWith("POST /api/questions") } == 2 }
        val corrected = server.received().last { it.startsWith("POST /api/questions") }
        assertTrue(corrected, corrected.contains("\"query\":\"sales for North\""))
        assertTrue(corrected, Regex("\"change\":\\{.*\"type\":\"BUSINESS_OBJECT\"").containsMatchIn(corrected))
        waitFor("the corrected interpretation") { understood.text.toString() == "Sales * South" }
    }
}
