/*
 * Checks driver analysis, reached from the offer that MainActivity's driver-analysis bottom view
 * shows after an answer. The analyse helper asks, taps the offer's first child and waits for both
 * the server request and the AnalysisFragment's view. The tests then read either the output cards
 * and header or the error state.
 */
package ai.cuddle.fragments

import ai.cuddle.AppTestSupport
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An answer's driver analysis, offered by the main screen's bottom view. */
@RunWith(RobolectricTestRunner::class)
class DriverAnalysisTest : AppTestSupport() {

    /** Ask tab -> [question] -> the bottom view's offer -> the analysis screen, once the server was asked. */
    private fun analyse(question: String): AnalysisFragment {
        // Each call starts from a fresh Ask tab, so the helper can be used once per test.
        val main = askTab()
        main.mainActivityBinding.askInput.setText(question)
        main.mainActivityBinding.askInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val offer = main.mainActivityBinding.driverAnalysisBottomView
        // The offer is the bottom view's first child. It must be a TextView, or the cast in the
        // next line throws.
        waitFor("the driver-analysis offer") { offer.childCount > 0 }
        assertEquals("What drove $question?", (offer.getChildAt(0) as TextView).text.toString())
        offer.getChildAt(0).performClick()
        // The request body must contain the question text as sent.
        waitFor("the analysis request") { server.received().any { it.startsWith("POST /api/analysis/drivers") && question in it } }
        // Waits for the view, not just the fragment, since its binding is read right after.
        waitFor("the analysis screen") { (main.supportFragmentManager.findFragmentByTag("ANALYSIS_FRAGMENT") as? AnalysisFragment)?.view != null }
        return main.supportFragmentManager.findFragmentByTag("ANALYSIS_FRAGMENT") as AnalysisFragment
    }

    /**
     * Unlike a shown-only filter, this collects every TextView, visible or not, in depth-first
     * order.
     */
    private fun texts(v: View): List<String> = if (v is TextView) listOf(v.text.toString())
        else if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()

    @Test
    fun theBottomViewOpensTheAnswersDriversOneCardPerAttribute() {
        val analysis = analyse("sales by region this year")
        waitFor("the driver cards") { analysis.binding.analysisOutputView.childCount > 0 }
        assertEquals(View.GONE, analysis.binding.loadingPanel.visibility)
        assertEquals(View.VISIBLE, analysis.binding.analysisOutputScrollView.visibility)
        // the header: the periods compared and the change, coloured by its sentiment
        assertEquals("2025 YTD vs 2024 YTD", analysis.binding.mainAnswerPeriod.text.toString())
        // The change is shown signed and currency-formatted, and must match exactly.
        assertEquals("+$9,721", analysis.binding.valueText.text.toString())
        // The resource colour is resolved through the app context and compared as an int with the
        // text's current colour.
        assertEquals(app.getColor(ai.cuddle.salespulse.R.color.sentiment_green), analysis.binding.valueText.currentTextColor)
        val titles = texts(analysis.binding.analysisOutputView).filter { "moved Sales most" in it }
        // substringBefore(":") keeps the attribute name in front of each card title. The list
        // order checks the cards' order: a title "Region: … moved Sales most" gives "Region".
        assertEquals(listOf("Region", "Product", "Channel"), titles.map { it.substringBefore(":") })
    }

    @Test
    fun withoutAnEarlierPeriodToCompareTheScreenSaysWhy() {
        val analysis = analyse("sales last year")
        waitFor("the error") { analysis.binding.errorState.visibility == View.VISIBLE }
        assertEquals(View.GONE, analysis.binding.analysisOutputScrollView.visibility)
        // The trailing space is part of the exact expected text.
        assertEquals("There is no data for 2023 to compare 2024 with. Try again ", analysis.binding.errorStateMessage.text.toString())
    }
}
