/*
 * Walks an answer's detail screen in Robolectric. Each test opens the detail for a typed question,
 * then changes the shown answer one way: an explore pill, a long-pressed explore card, the period
 * selector, a click on the chart's JavaScript bridge, the table icon or the break-down sheet. Each
 * then checks the redrawn views and the POST requests the test server received. Helpers idle the
 * main looper, collect clickable text views or every view of a tree, pick "Last year" in the
 * period selector, and fetch the chart's bridge object.
 */
package ai.cuddle.fragments

import ai.cuddle.AbstractMainActivity
import ai.cuddle.AppTestSupport
import ai.cuddle.dialog.PeriodPillSelectorDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** An answer's detail screen and exploring it, from the card of a typed question. */
@RunWith(RobolectricTestRunner::class)
class AnswerDetailTest : AppTestSupport() {

    /**
     * Each round advances the main looper by 100 ms and sleeps 20 ms of real time. With the
     * default 10 rounds, the looper moves one second and the thread waits about 200 ms.
     */
    private fun idle(times: Int = 10) = repeat(times) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }

    /**
     * Depth-first search: a TextView with a click listener is returned on its own. Any other
     * ViewGroup contributes the clickables of each child in order, and other views give nothing.
     */
    private fun clickables(v: View): List<TextView> =
        if (v is TextView && v.hasOnClickListeners()) listOf(v)
        else if (v is ViewGroup) (0 until v.childCount).flatMap { clickables(v.getChildAt(it)) } else emptyList()

    @Test
    fun detailShowsTheAnswerExploresFurtherAndBackWalksThePills() {
        val (main, detail) = openDetail("sales by region this year")
        assertEquals("Sales * Region", detail.binding.cardTitle.text.toString())
        assertEquals("2025 YTD", detail.binding.transactionDate.text.toString())
        val chart = detail.binding.chart.getChildAt(0) as WebView
        assertEquals("file:///android_asset/widget/index.html", shadowOf(chart).lastLoadedUrl)

        waitFor("the explore pills") { clickables(detail.binding.exploreContainer.binding.exploreView).isNotEmpty() }
        // The pills are collected again after the wait; first throws if no pill has the expected
        // text.
        val pill = clickables(detail.binding.exploreContainer.binding.exploreView).first { it.text == "Sales by Product in 2025 YTD" }
        pill.performClick()
        waitFor("the explored answer") { detail.binding.cardTitle.text.toString() == "Sales * Product" }
        assertTrue(server.received().any { it.startsWith("POST /api/explore/feedback") && it.contains("EXPLORE_FURTHER") })
        assertTrue(server.received().any { it.startsWith("POST /api/answers") && it.contains("Sales by Product in 2025 YTD") })

        // The first back brings the detail back to the previous answer; only the second one
        // removes the fragment and shows the Ask tab.
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals("Sales * Region", detail.binding.cardTitle.text.toString())
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        assertFalse(detail.isAdded)
        assertTrue(main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT")!!.isVisible)
    }

    @Test
    fun longPressingAnExploreCardSendsItsFeedback() {
        val (main, detail) = openDetail("units sold last month") // its other periods: single numbers, laid out as cards
        var card: ai.cuddle.custom.explore.ExploreView? = null
        waitFor("an explore card laid out") {
            // Only a long-clickable explore view with a nonzero height counts, because a card that
            // has not been measured has height 0 and no position to scroll to.
            card = views(detail.binding.exploreContainer).filterIsInstance<ai.cuddle.custom.explore.ExploreView>().firstOrNull { it.isLongClickable && it.height > 0 }
            card != null
        }
        val place = android.graphics.Rect(0, 0, card!!.width, card!!.height)
        // The rect starts in the card's own coordinates and is converted to the scroll view's, so
        // place.top is the scroll offset that brings the card's top into view.
        detail.binding.scrollView.offsetDescendantRectToMyCoords(card, place)
        detail.binding.scrollView.scrollTo(0, place.top) // the user scrolls down to the card
        idle()
        card!!.performLongClick()
        var dialog: androidx.fragment.app.DialogFragment? = null
        waitFor("the feedback dialog") {
            dialog = main.supportFragmentManager.findFragmentByTag("EXPLORE_FEEDBACK_DIALOG") as? androidx.fragment.app.DialogFragment
            // Before the dialog is shown, its dialog or window is null and the safe calls yield
            // null. The condition holds only once the positive feedback button exists in the decor
            // view.
            dialog?.dialog?.window?.decorView?.findViewById<View>(ai.cuddle.salespulse.R.id.positiveFeedback) != null
        }
        dialog!!.dialog!!.window!!.decorView.findViewById<View>(ai.cuddle.salespulse.R.id.positiveFeedback).performClick()
        waitFor("the feedback sent") { server.received().any { it.startsWith("POST /api/explore/feedback") && it.contains("SHOW_MORE") } }
    }

    /**
     * Pre-order: the view itself comes first, then every descendant, so nested explore views are
     * found too.
     */
    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** Picks "Last year" in the period selector that the screen opened. */
    private fun pickLastYear(main: AbstractMainActivity) {
        // Idling lets the selector opened by the preceding click be added before the lookup, whose
        // result is cast without a null check.
        idle()
        val dialog = main.supportFragmentManager.findFragmentByTag("PERIOD_PILL_SELECTOR") as PeriodPillSelectorDialog
        val options = dialog.binding.optionList
        waitFor("the option Last year laid out") { clickables(options).any { it.text.toString() == "Last year" } }
        clickables(options).first { it.text.toString() == "Last year" }.performClick()
        // The looper runs between the pick and Apply so that the selection is handled first.
        idle()
        dialog.binding.applyBtn.performClick()
    }

    @Test
    fun pickingAnotherPeriodAsksTheAnswerAgain() {
        val (main, detail) = openDetail("sales by region this year")
        detail.binding.transactionDate.performClick()
        pickLastYear(main)
        waitFor("the answer for the new period") { detail.binding.transactionDate.text.toString() == "2024" }
        assertTrue(server.received().any { it.startsWith("POST /api/pills/period") && it.contains("\"selectedPeriod\":\"Last year\"") })
        assertEquals("Sales * Region", detail.binding.cardTitle.text.toString())
    }

    private fun chartBridge(detail: ShowMoreAskFragment): ai.cuddle.widget.callbacks.BaseJavascriptCallback {
        waitFor("the chart") { detail.binding.chart.getChildAt(0) is WebView }
        // The tests call click on the object registered under this interface name, passing the
        // JSON of the tapped bar.
        return shadowOf(detail.binding.chart.getChildAt(0) as WebView).getJavascriptInterface("cuddleV2") as ai.cuddle.widget.callbacks.BaseJavascriptCallback
    }

    @Test
    fun tappingABarDrillsDownIntoIt() {
        val (_, detail) = openDetail("sales by region this year")
        chartBridge(detail).click("{\"region\":\"North\"}")
        waitFor("the drilled-down answer") { detail.binding.cardRoot.visibility == View.VISIBLE && detail.presenter!!.pillDomains.size == 2 }
        // The tapped JSON is sent as a string value, so the body holds its quotes escaped with
        // backslashes.
        assertTrue(server.received().any { it.startsWith("POST /api/answers/click-through") && it.contains("\"dataObject\":\"{\\\"region\\\":\\\"North\\\"}\"") })
        assertEquals("Sales for North in 2025 YTD", detail.presenter!!.currentDomain!!.query!!.label)
        assertEquals(View.GONE, detail.binding.progressBar.visibility)
    }

    @Test
    fun aFailedDrillDownShowsTheErrorStateInsteadOfTheLoader() {
        val (_, detail) = openDetail("sales by region this year")
        chartBridge(detail).click("{\"region\":\"Atlantis\"}")
        // Here the click-through is expected to fail, so the error state must become VISIBLE and
        // the progress bar must end GONE.
        waitFor("the error state") { detail.binding.errorState.root.visibility == View.VISIBLE }
        assertEquals(View.GONE, detail.binding.progressBar.visibility)
    }

    @Test
    fun choosingTheTableViewRendersTheAnswerAsATable() {
        val (_, detail) = openDetail("sales by region this year")
        val icons = (0 until detail.binding.visualisationLayout.childCount).map { detail.binding.visualisationLayout.getChildAt(it) }.filterIsInstance<android.widget.ImageView>()
        // The chart's current child is kept before the click so that an identity check can show it
        // was replaced.
        val chart = detail.binding.chart.getChildAt(0)
        icons.last().performClick() // bar | table
        idle()
        assertEquals("table", detail.presenter!!.currentDomain!!.selectedVisualization)
        assertTrue(detail.binding.chart.getChildAt(0) !== chart)
        // After the switch, the visualisation row must also hold a text view with the settings
        // label.
        val settings = (0 until detail.binding.visualisationLayout.childCount).map { detail.binding.visualisationLayout.getChildAt(it) }.filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(settings.contains(detail.getString(ai.cuddle.salespulse.R.string.VIZ_SETTINGS_CTA)))
    }

    @Test
    fun breakingDownAnAnswerAsksItForThePickedPill() {
        val (main, detail) = openDetail("sales by region this year")
        // Both conditions are required, because performClick on a visible button without a
        // listener does nothing.
        waitFor("the break-down button") { detail.binding.segmentButton.run { visibility == View.VISIBLE && hasOnClickListeners() } }
        detail.binding.segmentButton.performClick()
        var sheet: PillsBottomSheetDialogFragment? = null
        waitFor("the pills sheet") {
            sheet = main.supportFragmentManager.findFragmentByTag("PillsBottomSheetDialogFragment") as? PillsBottomSheetDialogFragment
            sheet?.view != null && sheet!!.binding.pillsOptionList.childCount > 0
        }
        assertEquals("Product", (sheet!!.binding.pillsOptionList.getChildAt(0).findViewById<TextView>(ai.cuddle.salespulse.R.id.text_pill_name)).text.toString())
        sheet!!.binding.pillsOptionList.getChildAt(0).performClick()
        waitFor("the answer by product") { detail.binding.cardTitle.text.toString() == "Sales * Product" }
        // The request is matched by the query label of menuList[0], the entry of the row that was
        // clicked.
        assertTrue(server.received().any { it.startsWith("POST /api/answers") && it.contains("\"label\":\"${sheet!!.menuList[0].query.label}\"") })
    }

    @Test
    fun pickingAPeriodOnTheCardOpensItsAnswerForThatPeriod() {
        val main = askTab()
        val ask = main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT") as AskFragment
        main.mainActivityBinding.askInput.setText("sales by region this year")
        main.mainActivityBinding.askInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        waitFor("the answer card") { ask.binding!!.answerList.findViewHolderForAdapterPosition(0) is ai.cuddle.adapters.holders.AnswerViewHolder }
        (ask.binding!!.answerList.findViewHolderForAdapterPosition(0) as ai.cuddle.adapters.holders.AnswerViewHolder).dateTitle.performClick()
        pickLastYear(main)
        var detail: ShowMoreAskFragment? = null
        waitFor("the detail on the new period") {
            detail = main.supportFragmentManager.findFragmentByTag("SHOW_MORE_ASK_FRAGMENT") as? ShowMoreAskFragment
            // The detail may be found before its view and period text are ready, so both are part
            // of the condition.
            detail?.view != null && detail!!.binding.transactionDate.text.toString() == "2024"
        }
        assertTrue(server.received().any { it.startsWith("POST /api/pills/period") && it.contains("\"selectedPeriod\":\"Last year\"") })
        assertEquals("Sales * Region", detail!!.binding.cardTitle.text.toString())
    }
}
