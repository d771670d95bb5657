/*
 * Checks two onboarding tips that follow a typed question on the Ask tab under Robolectric. Both
 * tests submit the same question with the search editor action and wait for the first answer card.
 * The first test finds the card-options tip inside that card's view, taps its done button, and
 * expects the tip hidden and a POST to the onboarding flags endpoint. The second test taps the
 * card title to open the detail fragment, waits for the curated-analysis tip, dismisses it, and
 * expects a local preference to be set.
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

/** Tooltips and the server's onboarding flags: the card-options tip on an answer card, the curated-analysis tip on its detail screen. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTipTest : AppTestSupport() {

    @Test
    fun cardOptionsTipDoneSetsTheServersOnboardingFlag() {
        val main = askTab()
        val ask = main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT") as AskFragment
        main.mainActivityBinding.askInput.setText("sales by region this year")
        // The search editor action is what submits the typed text; the answer list is then polled
        // until it has at least one child view.
        main.mainActivityBinding.askInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("the answer card") { (ask.binding?.answerList?.childCount ?: 0) > 0 }
        // The tip is looked up inside the first card's own view, so it belongs to that card; the
        // !! fails the test at once if the card has no such view.
        val tip = ask.binding!!.answerList.getChildAt(0).findViewById<View>(R.id.cardUpdateOnboardin1)!!
        waitFor("the card-options tip") { tip.visibility == View.VISIBLE }
        tip.findViewById<View>(R.id.onboardingUpdateDoneButton)!!.performClick()
        assertEquals(View.GONE, tip.visibility)
        // The request log is the only proof that the flag reached the server. One recorded request
        // must carry the path prefix, the flag name and "mobile" together.
        waitFor("the flag sent") { server.received().any { it.startsWith("POST /api/onboarding/flags") && "CardOptionUpdate1" in it && "mobile" in it } }
    }

    @Test
    fun curatedAnalysisTipShowsOnTheDetailUntilDone() {
        val main = askTab()
        val ask = main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT") as AskFragment
        main.mainActivityBinding.askInput.setText("sales by region this year")
        main.mainActivityBinding.askInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("the answer card") { (ask.binding?.answerList?.childCount ?: 0) > 0 }
        ask.binding!!.answerList.getChildAt(0).findViewById<View>(R.id.cardTitle)!!.performClick()
        // The as? cast and the ?. chain keep the check false until the detail fragment exists and
        // its card root is visible; the hard cast on the next line runs only after that.
        waitFor("the detail") { (main.supportFragmentManager.findFragmentByTag("SHOW_MORE_ASK_FRAGMENT") as? ShowMoreAskFragment)?.binding?.cardRoot?.visibility == View.VISIBLE }
        val detail = main.supportFragmentManager.findFragmentByTag("SHOW_MORE_ASK_FRAGMENT") as ShowMoreAskFragment
        // the answer has attributes (regions): the curated-analysis button and its tip
        waitFor("the tip") { detail.binding.customIndicatorForOnboarding.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, detail.binding.analysisPanel.curatedAnalysisOpenBoBtn.visibility)
        detail.binding.doneButton.performClick()
        assertEquals(View.GONE, detail.binding.customIndicatorForOnboarding.visibility)
        // Unlike the card tip, this dismissal is checked in local preferences, not in the server's
        // request log.
        assertTrue(Utility.getBooleanPreference(app, "PREF_ONBOARDING_CURATED_ANALYSIS", false))
    }
}
