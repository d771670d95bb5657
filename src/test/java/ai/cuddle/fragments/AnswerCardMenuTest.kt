/*
 * Drives the Ask tab from a typed question to answer feedback. It submits the question with the
 * search action and waits for the first answer card and its follow check. It then opens the card's
 * menu, asserts its rows in order, taps Helpful, and runs the started feedback service so that its
 * command reaches the test server.
 */
package ai.cuddle.fragments

import ai.cuddle.AppTestSupport
import ai.cuddle.adapters.holders.AnswerViewHolder
import ai.cuddle.salespulse.activities.MainActivity
import ai.cuddle.service.AnswerFeedbackService
import android.view.inputmethod.EditorInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The answer card's menu on the Ask tab (rows, and "Helpful" sends the answer feedback command). */
@RunWith(RobolectricTestRunner::class)
class AnswerCardMenuTest : AppTestSupport() {

    @Test
    fun cardMenuShowsRowsAndHelpfulSendsFeedback() {
        val main = askTab()
        main.mainActivityBinding.askInput.setText("sales last year")
        main.mainActivityBinding.askInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val ask = main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT") as AskFragment
        val list = ask.binding!!.answerList
        waitFor("the answer card") { list.findViewHolderForAdapterPosition(0) is AnswerViewHolder }
        // Waiting until the first answer domain has a followPermission means the menu is opened
        // only after that value is set.
        waitFor("the follow check") { ask.answerDomains.getOrNull(0)?.followPermission != null }

        (list.findViewHolderForAdapterPosition(0) as AnswerViewHolder).moreButton.performClick()
        var menu: AnswerOptionsListDialogFragment? = null
        waitFor("the card menu") {
            menu = main.supportFragmentManager.findFragmentByTag("AnswerOptionsListDialogFragment") as AnswerOptionsListDialogFragment?
            menu?.view != null && menu!!.binding.list.findViewHolderForAdapterPosition(0) != null
        }
        val titles = menu!!.menuItems.map { it.titleText }
        assertEquals(listOf("Follow", "Helpful", "Not helpful", "Add to board"), titles)

        (menu!!.binding.list.findViewHolderForAdapterPosition(titles.indexOf("Helpful")) as AnswerOptionsListDialogFragment.ViewHolder).loadedView.performClick()
        // Robolectric records started services instead of running them. The intent is taken from
        // the shadow, and the service is built and given one start command by hand.
        val started = shadowOf(main).nextStartedService
        assertEquals(AnswerFeedbackService::class.java.name, started.component!!.className)
        Robolectric.buildService(AnswerFeedbackService::class.java, started).create().startCommand(0, 1)
        waitFor("the feedback command") { server.received().any { it.startsWith("POST /api/commands") && it.contains("feedback_up") } }
        // The assertion checks the last matching POST, so an earlier command carrying another user
        // id would not satisfy it.
        assertTrue(server.received().last { it.startsWith("POST /api/commands") }.contains("\"userID\":\"u-1001\""))
    }
}
