/*
 * Checks that the interpretation line under an answer can be corrected. A clickable span on the
 * measure, business object or topic opens a picker dialog in the Ask fragment's child fragments.
 * Picking a row asks the same question again with feedback. Each test asks once, taps a span,
 * picks a row, then waits for exactly two question POSTs. It checks the second's body and the
 * interpretation text updated in place.
 */
package ai.cuddle.fragments

import ai.cuddle.AppTestSupport
import ai.cuddle.adapters.holders.AnswerViewHolder
import ai.cuddle.salespulse.R
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** See how the question was understood and correct its measure, business object or curated-analysis topic:
 *  the question is asked again with the feedback. */
@RunWith(RobolectricTestRunner::class)
class InterpretationTest : AppTestSupport() {

    /** Asks [question] on the Ask tab: its fragment and the interpretation line, once shown. */
    private fun interpretationOf(question: String): Pair<AskFragment, TextView> {
        val main = askTab()
        main.mainActivityBinding.askInput.setText(question)
        main.mainActivityBinding.askInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val fragment = main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT") as AskFragment
        // The line is only read once visible, so its spans exist.
        waitFor("the interpretation") { fragment.binding!!.interpretationText.visibility == View.VISIBLE }
        return fragment to fragment.binding!!.interpretationText
    }

    /** The first [count] rows of the picker that the Ask tab opened under [tag]. */
    private fun pickerRows(fragment: AskFragment, tag: String, count: Int): List<RecyclerView.ViewHolder> {
        // list is reassigned on every poll because the picker dialog may be attached after the
        // span's click.
        var list: RecyclerView? = null
        waitFor("the rows of $tag") {
            list = fragment.childFragmentManager.findFragmentByTag(tag)?.view?.findViewById(R.id.list)
            // Waiting for the holder at count − 1 means the first count rows are all bound.
            // findViewHolderForAdapterPosition returns null for rows not laid out.
            list?.findViewHolderForAdapterPosition(count - 1) != null
        }
        // The !! here cannot fail once the wait passed, unless the list changed in between.
        return (0 until count).map { list!!.findViewHolderForAdapterPosition(it)!! }
    }

    /** The title of the first answer card, once shown. */
    private fun firstCardTitle(fragment: AskFragment): String {
        val list = fragment.binding!!.answerList
        waitFor("the answer card") { list.findViewHolderForAdapterPosition(0) is AnswerViewHolder }
        return (list.findViewHolderForAdapterPosition(0) as AnswerViewHolder).cardTitle.text.toString()
    }

    /** The question as the server received it the second time (asked again with the feedback). */
    private fun askedAgain(): String {
        // Exactly two POSTs: the original question and the one with feedback.
        waitFor("the question asked again") { server.received().count { it.startsWith("POST /api/questions") } == 2 }
        // last picks the second, corrected request.
        return server.received().last { it.startsWith("POST /api/questions") }
    }

    @Test
    fun correctedMeasureIsAskedAgainWithFeedback() {
        val (fragment, understood) = interpretationOf("sales by region")
        // The expected text joins measure and attribute with " * ".
        assertEquals("Sales * Region", understood.text.toString())

        (understood.text as Spanned).getSpans(0, understood.text.length, ClickableSpan::class.java).single().onClick(understood)
        // Row index 1 is the alternative measure; the cast fails if the picker uses another holder
        // type.
        val row = pickerRows(fragment, "MeasureInterpretationListDialogFragment", 2)[1] as MeasureInterpretationListDialogFragment.ViewHolder
        assertEquals("Units Sold", row.tv.text.toString())
        row.tv.performClick()

        val corrected = askedAgain()
        assertTrue(corrected, corrected.contains("\"query\":\"sales by region\""))
        // The regex needs a feedback object containing a change whose new object has entity
        // "units". [^}]* stops the match at the new object's closing brace, so an entity in a
        // later object does not count.
        assertTrue(corrected, Regex("\"feedback\":\\{.*\"change\":\\{.*\"new\":\\{[^}]*\"entity\":\"units\"").containsMatchIn(corrected))
        // The same TextView is reused, so the poll reads the updated text on the view captured
        // earlier.
        waitFor("the corrected interpretation") { understood.text.toString() == "Units Sold * Region" }
        assertTrue(firstCardTitle(fragment).contains("Units Sold"))
    }

    @Test
    fun correctedBusinessObjectIsAskedAgain() {
        val (fragment, understood) = interpretationOf("sales for North")
        assertEquals("Sales * North", understood.text.toString())

        val text = understood.text as Spanned
        // Several spans can exist here; single with a predicate picks the one whose covered text
        // is exactly "North".
        text.getSpans(0, text.length, ClickableSpan::class.java).single { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) == "North" }.onClick(understood)
        val rows = pickerRows(fragment, "BOInterpretationListDialogFragment", 3).map { it as BOInterpretationListDialogFragment.ViewHolder }
        // The picker lists the alternatives in this order, with the current value first.
        assertEquals(listOf("North", "South", "West"), rows.map { it.label.text.toString() })
        // rows[1] is "South", the value expected in the corrected line.
        rows[1].label.performClick()

        val corrected = askedAgain()
        assertTrue(corrected, corrected.contains("\"query\":\"sales for North\""))
        // The change must be typed as a business-object change; the new value itself is checked
        // through the line's text.
        assertTrue(corrected, Regex("\"change\":\\{.*\"type\":\"BUSINESS_OBJECT\"").containsMatchIn(corrected))
        waitFor("the corrected interpretation") { understood.text.toString() == "Sales * South" }
    }

    @Test
    fun pickedCuratedAnalysisTopicIsAskedAgainWithFeedback() {
        val (fragment, understood) = interpretationOf("how is North doing")
        assertEquals("Customer analysis for North", understood.text.toString())

        (understood.text as Spanned).getSpans(0, understood.text.length, ClickableSpan::class.java).single().onClick(understood)
        // The topic picker has one row, the other region's analysis.
        val row = pickerRows(fragment, "TopicInterpretationListDialogFragment", 1)[0] as TopicInterpretationListDialogFragment.ViewHolder
        assertEquals("Customer analysis for South", row.textView.text.toString())
        row.textView.performClick()

        val changed = askedAgain()
        assertTrue(changed, changed.contains("\"query\":\"how is North doing\""))
        assertTrue(changed, Regex("\"change\":\\{.*\"type\":\"CURATED_ANALYSIS_CHANGE\"").containsMatchIn(changed))
        waitFor("the new topic") { understood.text.toString() == "Customer analysis for South" }
        // After the topic change the first card still concerns the Sales measure.
        assertTrue(firstCardTitle(fragment).contains("Sales"))
    }
}
