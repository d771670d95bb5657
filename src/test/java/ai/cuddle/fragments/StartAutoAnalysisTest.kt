/*
 * Checks that an answer's detail screen can start an auto analysis. The test first waits for the
 * org setting to reach preferences, then asks a question and opens the first card's detail. It
 * then waits, in order, for the eligibility POST that names the question, for the button to be
 * visible and clickable, for the start POST, and for the auto-analysis list fragment's WebView to
 * show. Finally it checks that the WebView loaded the embedded mobile analysis page under the
 * server's base URL.
 */
package ai.cuddle.fragments

import ai.cuddle.AppTestSupport
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import android.view.View
import android.view.inputmethod.EditorInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Starting an auto analysis from an answer's detail screen. */
@RunWith(RobolectricTestRunner::class)
class StartAutoAnalysisTest : AppTestSupport() {

    @Test
    fun theAnswersAutoAnalysisButtonStartsOneAndOpensIt() {
        val main = askTab()
        // the org setting AUTO_ANALYSIS (a Boolean) turns the feature on
        waitFor("the org setting") { Utility.getBooleanPreference(app, "PREF_IS_AUTO_ANALYSIS_ENABLED", false) }
        val ask = main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT") as AskFragment
        main.mainActivityBinding.askInput.setText("sales by region this year")
        main.mainActivityBinding.askInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("the answer card") { (ask.binding?.answerList?.childCount ?: 0) > 0 }
        ask.binding!!.answerList.getChildAt(0).findViewById<View>(R.id.cardTitle)!!.performClick()
        waitFor("the detail") { (main.supportFragmentManager.findFragmentByTag("SHOW_MORE_ASK_FRAGMENT") as? ShowMoreAskFragment)?.binding?.cardRoot?.visibility == View.VISIBLE }
        val detail = main.supportFragmentManager.findFragmentByTag("SHOW_MORE_ASK_FRAGMENT") as ShowMoreAskFragment

        val button = detail.binding.analysisPanel.autoAnalysisButton
        waitFor("the eligibility check") { server.received().any { it.startsWith("POST /api/auto-analysis/applicable") && "sales by region this year" in it } }
        // Visibility alone is not enough. The button also needs a click listener, because
        // performClick on a view without one does nothing.
        waitFor("the auto-analysis button") { button.visibility == View.VISIBLE && button.hasOnClickListeners() }
        button.performClick()
        // The trailing space after the path separates the start request from the "/applicable"
        // check above, which shares the same path stem.
        waitFor("the analysis started") { server.received().any { it.startsWith("POST /api/auto-analysis ") && "sales by region this year" in it } }
        waitFor("its detail page") { main.autoAnalysisListFragment?.binding?.detailPageView?.visibility == View.VISIBLE }
        // trimEnd('/') drops any trailing slash from the base URL before the path is appended, so
        // the joined URL has exactly one slash at that point.
        assertEquals(server.baseUrl.trimEnd('/') + "/embed/analysis/mobile/index.html",
            shadowOf(main.autoAnalysisListFragment!!.binding!!.detailPageView).lastLoadedUrl)
    }
}
