/*
 * Checks the Ask tab's answer cards. card asks a question through the keyboard search action and
 * returns the holder at position 0. detail waits for the fragment tagged SHOW_MORE_ASK_FRAGMENT
 * until a caller's condition holds. Tests pick a frequency from the periodicity sheet or a pill
 * from the break-down sheet and check both the detail screen and the request the server recorded;
 * a third test recreates the activity while the sheet is open.
 */
package ai.cuddle.fragments

import ai.cuddle.AppTestSupport
import ai.cuddle.adapters.holders.AnswerViewHolder
import ai.cuddle.dialog.PeriodPillSelectionDialogFragment
import ai.cuddle.salespulse.activities.MainActivity
import android.view.View
import android.view.inputmethod.EditorInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An Ask card's interval and its Break down sheet open the card's detail on the picked answer. */
@RunWith(RobolectricTestRunner::class)
class AskCardIntervalTest : AppTestSupport() {

    /**
     * IME_ACTION_SEARCH submits the typed question as the keyboard's search key would, and the
     * wait requires position 0 of the answer list to hold an AnswerViewHolder.
     */
    private fun card(question: String): Pair<MainActivity, AnswerViewHolder> {
        val main = askTab()
        val ask = main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT") as AskFragment
        main.mainActivityBinding.askInput.setText(question)
        main.mainActivityBinding.askInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("the answer card") { ask.binding!!.answerList.findViewHolderForAdapterPosition(0) is AnswerViewHolder }
        return main to ask.binding!!.answerList.findViewHolderForAdapterPosition(0) as AnswerViewHolder
    }

    /**
     * shown is only evaluated once the fragment's view exists, so callers can read its binding
     * safely inside the condition.
     */
    private fun detail(main: MainActivity, what: String, shown: (ShowMoreAskFragment) -> Boolean): ShowMoreAskFragment {
        var detail: ShowMoreAskFragment? = null
        waitFor(what) {
            detail = main.supportFragmentManager.findFragmentByTag("SHOW_MORE_ASK_FRAGMENT") as? ShowMoreAskFragment
            detail?.view != null && shown(detail!!)
        }
        return detail!!
    }

    @Test
    fun pickingACardsIntervalAsksItAgainForThatFrequency() {
        val (main, card) = card("sales by month this year")
        // The question asks by month, so the card starts out Monthly.
        assertEquals("Monthly", card.customDateFrequencyText.frequencyTextView.text.toString())
        card.customDateFrequencyText.frequencyTextView.performClick()
        var sheet: PeriodPillSelectionDialogFragment? = null
        waitFor("the intervals") {
            sheet = main.supportFragmentManager.findFragmentByTag("PERIODICITY_SELECTION") as? PeriodPillSelectionDialogFragment
            // A holder at position 1 means the second interval row is laid out and clickable.
            sheet?.view != null && sheet!!.binding.list.findViewHolderForAdapterPosition(1) != null
        }
        val quarterly = sheet!!.binding.list.findViewHolderForAdapterPosition(1) as PeriodPillSelectionDialogFragment.ViewHolder
        assertEquals("Quarterly", quarterly.textView.text.toString())
        quarterly.itemView.performClick()

        // childCount > 0 ensures the frequency view has been filled before its text is compared.
        detail(main, "the detail by quarter") { it.binding.customDateFrequencyText.run { childCount > 0 && frequencyTextView.text.toString() == "Quarterly" } }
        // The period request body must name the picked interval in upper case, QUARTERLY.
        assertTrue(server.received().any { it.startsWith("POST /api/pills/period") && it.contains("\"periodicity\":\"QUARTERLY\"") })
    }

    @Test
    fun breakingDownACardOpensItsDetailOnThePickedPill() {
        val (main, card) = card("sales by region this year")
        // The button counts as usable only when it is both visible and has a click listener.
        waitFor("the break-down button") { card.segmentButton.run { visibility == View.VISIBLE && hasOnClickListeners() } }
        card.segmentButton.performClick()
        var sheet: PillsBottomSheetDialogFragment? = null
        waitFor("the pills sheet") {
            sheet = main.supportFragmentManager.findFragmentByTag("PillsBottomSheetDialogFragment") as? PillsBottomSheetDialogFragment
            sheet?.view != null && sheet!!.binding.pillsOptionList.findViewHolderForAdapterPosition(0) != null
        }
        val row = sheet!!.binding.pillsOptionList.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Product", row.findViewById<android.widget.TextView>(ai.cuddle.salespulse.R.id.text_pill_name).text.toString())
        row.performClick()

        // The detail title joins the measure and the picked pill with " * ".
        detail(main, "the detail by product") { it.binding.cardTitle.text.toString() == "Sales * Product" }
        // The expected label is read from the sheet's first menu entry, so the check follows the
        // sheet's own data rather than a fixed string.
        assertTrue(server.received().any { it.startsWith("POST /api/answers") && it.contains("\"label\":\"${sheet!!.menuList[0].query.label}\"") })
    }

    @Test
    fun theIntervalsSheetShowsItsIntervalsAgainOnceTheScreenIsRecreated() {
        val (main, card) = card("sales by month this year")
        card.customDateFrequencyText.frequencyTextView.performClick()
        waitFor("the intervals") { main.supportFragmentManager.findFragmentByTag("PERIODICITY_SELECTION")?.view != null }
        // recreated() returns the new activity instance, so every later lookup uses it instead of
        // main.
        val again = recreated(main)
        var sheet: PeriodPillSelectionDialogFragment? = null
        waitFor("the intervals again") {
            sheet = again.supportFragmentManager.findFragmentByTag("PERIODICITY_SELECTION") as? PeriodPillSelectionDialogFragment
            sheet?.view != null && sheet!!.binding.list.findViewHolderForAdapterPosition(1) != null
        }
        // After recreation the sheet's title reads Ask and Quarterly is still at position 1.
        assertEquals("Ask", sheet!!.binding.titleText.text.toString())
        assertEquals("Quarterly", (sheet!!.binding.list.findViewHolderForAdapterPosition(1) as PeriodPillSelectionDialogFragment.ViewHolder).textView.text.toString())
    }
}
