/*
 * Each test drives the app to a business-object pick that opens the curated-analysis panel on the
 * detail screen, from the Ask screen's entry or the detail screen's button. It then checks what
 * the panel shows, which requests the test server received and whether the answer is cached.
 * askTab, openDetail, pickBusinessObject, recreated, waitFor and server come from AppTestSupport.
 * The private helpers flatten a view tree into its visible strings, so assertions compare plain
 * text.
 */
package ai.cuddle.fragments

import ai.cuddle.AppTestSupport
import ai.cuddle.AskApplication
import ai.cuddle.data.Result
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A curated analysis on a business object (Ask screen entry, detail screen entry), its panel and its cache. */
@RunWith(RobolectricTestRunner::class)
class CuratedAnalysisTest : AppTestSupport() {

    @Test
    fun pickingABusinessObjectShowsItsCuratedAnalysisAndCachesItsAnswers() {
        val main = askTab()
        val ask = main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT") as AskFragment
        // Typing the question and firing the search editor action submits it the way the
        // keyboard's search key would.
        main.mainActivityBinding.askInput.setText("sales by region this year")
        main.mainActivityBinding.askInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("the curated-analysis entry") { ask.binding?.llCurrated?.visibility == View.VISIBLE }
        // The entry is only clicked once it is visible; clicking it earlier would not open the
        // business-object choice.
        ask.binding!!.llCurrated.performClick()
        pickBusinessObject(main, "North") // a region of the answer

        // The search request must carry the picked value, so the check looks for the JSON fragment
        // "filterValue":"North" in a received POST to the curated-analysis search.
        waitFor("the curated analysis search") { server.received().any { it.startsWith("POST /api/curated-analysis/search") && "\"filterValue\":\"North\"" in it } }
        waitFor("the detail screen") { main.supportFragmentManager.findFragmentByTag("SHOW_MORE_ASK_FRAGMENT") is ShowMoreAskFragment }
        val detail = main.supportFragmentManager.findFragmentByTag("SHOW_MORE_ASK_FRAGMENT") as ShowMoreAskFragment
        waitFor("the curated-analysis panel") {
            // containsAll ignores order and extra strings, so other visible texts in the panel do
            // not fail the check.
            texts(detail.binding.exploreContainer).containsAll(listOf("All measures of Customer for Region North", "Sales for North in 2025 YTD", "$23,301"))
        }
        // each card's answer is downloaded by DownloadCuratedAnalysisAnswer into the curated-analysis cache
        val insight = detail.presenter!!.currentDomain!!.curatedAnalysis!!.request!!.answerTemplates!![0].insightID!!
        waitFor("the card's answer downloaded") { server.received().contains("GET /api/insights/$insight/tracks") }
        // runBlocking lets the condition run the repository's cache check in place. The as? cast
        // treats any result other than Result.Success as not cached yet, so waiting continues.
        waitFor("the cache") { runBlocking { (AskApplication.cuddleRepository.checkIfDocumentExistsInCuratedAnalysisDB(insight) as? Result.Success)?.data == true } }
    }

    @Test
    fun theDetailScreensCuratedAnalysisButtonOpensTheSameAnalysis() {
        val (main, detail) = openDetail("sales by region this year")
        waitFor("the curated-analysis button") { detail.binding.analysisPanel.curatedAnalysisOpenBoBtn.visibility == View.VISIBLE }
        detail.binding.analysisPanel.curatedAnalysisOpenBoBtn.performClick()
        pickBusinessObject(main, "South")
        waitFor("the curated-analysis panel") { texts(detail.binding.exploreContainer).containsAll(listOf("All measures of Customer for Region South", "Sales for South in 2025 YTD")) }
        // Once the panel text appears, the progress bar must already be GONE, so loading has
        // finished rather than still showing over the result.
        assertEquals(View.GONE, detail.binding.progressBar.visibility)
    }

    @Test
    fun theBusinessObjectDialogClosesWhenTheScreenIsRecreated() {
        val (main, detail) = openDetail("sales by region this year")
        waitFor("the curated-analysis button") { detail.binding.analysisPanel.curatedAnalysisOpenBoBtn.visibility == View.VISIBLE }
        detail.binding.analysisPanel.curatedAnalysisOpenBoBtn.performClick()
        // A non-null view means the dialog is actually shown, not just added, before the activity
        // is recreated.
        waitFor("the business-object dialog") { main.supportFragmentManager.findFragmentByTag("CuratedAnalysisBOSelectionDialog")?.view != null }
        val again = recreated(main)
        waitFor("the dialog closed") { again.supportFragmentManager.findFragmentByTag("CuratedAnalysisBOSelectionDialog") == null }
        // After recreation the dialog is gone and the detail fragment is back and resumed, so
        // recreating the screen does not leave the user stuck.
        assertTrue(again.supportFragmentManager.findFragmentByTag("SHOW_MORE_ASK_FRAGMENT")!!.isResumed)
    }

    /**
     * Depth-first walk that collects every TextView, buttons included since they extend TextView.
     * Views that are neither yield nothing.
     */
    private fun textViews(v: View): List<TextView> = when (v) {
        is TextView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { textViews(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * isShown also checks ancestors, so text inside hidden containers is left out of comparisons.
     */
    private fun texts(v: View) = textViews(v).filter { it.isShown }.map { it.text.toString() }
}
