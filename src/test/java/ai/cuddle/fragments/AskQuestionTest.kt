/*
 * Covers the Ask tab from the keyboard's point of view. A question is put in the activity's ask
 * input and the search editor action is fired. The test then polls the answer list or the error
 * text and checks the request lines the stub server recorded. Every test starts from a fresh
 * askTab(), so no test relies on an earlier one's answers. The fragment is found by its tag, never
 * through a field of the activity.
 */
package ai.cuddle.fragments

import ai.cuddle.AppTestSupport
import ai.cuddle.adapters.holders.AnswerViewHolder
import ai.cuddle.salespulse.activities.MainActivity
import android.view.View
import android.view.inputmethod.EditorInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Ask a typed question on the Ask tab and see its answer card (interpretation, period, value), or the error. */
@RunWith(RobolectricTestRunner::class)
class AskQuestionTest : AppTestSupport() {

    private fun ask(main: MainActivity, text: String) {
        // Setting the text alone sends nothing; the next line fires the editor action that submits
        // it.
        main.mainActivityBinding.askInput.setText(text)
        // IME_ACTION_SEARCH is what the keyboard's search key would send, so submission goes
        // through the input's own editor-action listener.
        main.mainActivityBinding.askInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * The cast throws ClassCastException if the fragment under this tag is not an AskFragment. It
     * throws NullPointerException-style errors if no fragment is attached yet.
     */
    private fun askFragment(main: MainActivity) = main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT") as AskFragment

    @Test
    fun typedQuestionShowsAnswerCard() {
        val main = askTab()
        ask(main, "sales by region last year")
        val list = askFragment(main).binding!!.answerList
        // Only an AnswerViewHolder at position 0 ends the wait; a holder of any other type there
        // does not count.
        waitFor("the answer card") { list.findViewHolderForAdapterPosition(0) is AnswerViewHolder }
        // Request lines are matched as raw text, so the JSON key must appear exactly as
        // "query":"…" with no spacing or escaping differences.
        assertTrue(server.received().any { it.startsWith("POST /api/questions") && it.contains("\"query\":\"sales by region last year\"") })
        val card = list.findViewHolderForAdapterPosition(0) as AnswerViewHolder
        assertTrue(card.cardTitle.text.toString(), card.cardTitle.text.contains("Sales", ignoreCase = true))
        assertTrue(card.dateTitle.text.toString(), card.dateTitle.text.isNotEmpty())
        assertEquals(View.VISIBLE, card.chart.visibility)
        assertTrue(card.chart.childCount > 0)
    }

    @Test
    fun emptyQuestionIsNotSent() {
        val main = askTab()
        ask(main, "")
        // Checked at once after submitting, with no wait; an empty question must not even start
        // the loader.
        assertFalse(askFragment(main).binding!!.answerLoader.visibility == View.VISIBLE)
        // The fixed one-second pause gives a request that was wrongly sent time to reach the stub
        // server. Without it, the next check could pass only because the request had not arrived
        // yet.
        Thread.sleep(1000)
        assertFalse(server.received().any { it.startsWith("POST /api/questions") })
    }

    @Test
    fun unanswerableQuestionShowsError() {
        val main = askTab()
        ask(main, "what is the weather")
        val fragment = askFragment(main)
        waitFor("the error") { fragment.binding!!.errorStateText.visibility == View.VISIBLE }
        // startsWith lets the server's message continue after the quoted question; only its
        // opening is fixed.
        assertTrue(fragment.binding!!.errorStateText.text.startsWith("No measure found in \"what is the weather\""))
    }
}
