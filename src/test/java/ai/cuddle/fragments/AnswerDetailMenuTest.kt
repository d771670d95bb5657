/*
 * Tests the three actions of the answer detail menu. detailMenuRow opens a question's detail
 * through openDetail, taps the detail's more button, waits for the options dialog to bind its
 * first row, and clicks the row with the given title. sentIntent then takes the next activity the
 * main screen started and unwraps the chooser. Share and Feedback assert on the unwrapped send
 * intent. View detail checks the request sent to the server and what the additional information
 * dialog shows.
 */
package ai.cuddle.fragments

import ai.cuddle.AbstractMainActivity
import ai.cuddle.AppTestSupport
import ai.cuddle.dialog.AdditionalInformationDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The detail screen's menu (feedback by e-mail, share, more information). */
@RunWith(RobolectricTestRunner::class)
class AnswerDetailMenuTest : AppTestSupport() {

    /** Main screen -> typed question -> the card's title (the detail) -> the detail's "more" -> the menu row [row]. */
    private fun detailMenuRow(question: String, row: String): Pair<AbstractMainActivity, ShowMoreAskFragment> {
        val (main, detail) = openDetail(question)
        detail.binding.showMoreOptions.performClick()
        var menu: AnswerOptionsListDialogFragment? = null
        waitFor("the detail's menu") {
            // The safe cast lets the lookup give null while the dialog is not yet added. The
            // condition holds only once its view exists and adapter position 0 is bound, so row
            // view holders can be fetched.
            menu = main.supportFragmentManager.findFragmentByTag("AnswerOptionsListDialogFragment") as AnswerOptionsListDialogFragment?
            menu?.view != null && menu!!.binding.list.findViewHolderForAdapterPosition(0) != null
        }
        val titles = menu!!.menuItems.map { it.titleText }
        (menu!!.binding.list.findViewHolderForAdapterPosition(titles.indexOf(row)) as AnswerOptionsListDialogFragment.ViewHolder).loadedView.performClick()
        return main to detail
    }

    /** The chooser the screen started: the ACTION_SEND intent inside it. */
    private fun sentIntent(main: AbstractMainActivity): Intent {
        var chooser: Intent? = null
        // nextStartedActivity consumes the recorded intent, so each test reads the chooser once;
        // null means nothing has been started yet.
        waitFor("the share chooser") { chooser = shadowOf(main).nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        // The untyped getParcelableExtra result is force-unwrapped, so a chooser without
        // EXTRA_INTENT fails here with a NullPointerException.
        @Suppress("DEPRECATION")
        return chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun shareSendsAScreenshotOfTheChartWithTheAnswersTitle() {
        val (main, detail) = detailMenuRow("sales by region this year", "Share")
        val send = sentIntent(main)
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/png", send.type)
        assertEquals("Sales . Region . 2025 YTD", send.getStringExtra(Intent.EXTRA_SUBJECT))
        @Suppress("DEPRECATION")
        assertEquals("content://ai.cuddle.salespulse.provider/screenshots/cuddle_screenshot.png", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
        // Sharing must also hide the detail's share panel; the test ends only after it becomes
        // GONE.
        waitFor("the share panel to close") { detail.binding.sharePanel.visibility == View.GONE }
    }

    @Test
    fun feedbackMailsTheScreenshotToSupport() {
        val (main, _) = detailMenuRow("sales by region this year", "Feedback")
        val send = sentIntent(main)
        assertEquals("text/email", send.type)
        assertArrayEquals(arrayOf("support@example.com"), send.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT)!!.startsWith("Feedback (v"))
    }

    @Test
    fun viewDetailShowsTheMoreInformationOfTheAnswer() {
        val (main, _) = detailMenuRow("sales by region this year", "View detail")
        var dialog: AdditionalInformationDialog? = null
        waitFor("the more information") {
            dialog = main.supportFragmentManager.findFragmentByTag("AdditionalInformationDialog") as AdditionalInformationDialog?
            dialog?.adapter?.items?.isNotEmpty() == true
        }
        // The additional information request is matched by its path and by the question text
        // inside its body.
        assertTrue(server.received().any { it.startsWith("POST /api/answers/additional-info") && it.contains("sales by region this year") })
        assertEquals("Sales", dialog!!.adapter!!.items!![0].title)
        assertEquals(View.VISIBLE, dialog!!.binding.additionalInfoRecyclerView.visibility)
        // trim() ignores any whitespace around the displayed period.
        assertEquals("2025 YTD", dialog!!.binding.interpretedPeriodDisplayText.text.toString().trim())
    }
}
