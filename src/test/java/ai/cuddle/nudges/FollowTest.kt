/*
 * Drives following and unfollowing a business area from an answer card's overflow menu. ask
 * submits a question, then waits for the first card and for its follow permission to be known.
 * openMenu taps the card's more button and accepts only a menu fragment different from the
 * previous one, and row reads that menu's view holders. One test follows, checks the request and
 * the snackbar, then unfollows through the confirmation dialog and waits for the permission to
 * return to ALLOW_FOLLOW. The other test follows five questions directly on the server first. The
 * menu row then shows the limit and leads to the manage screen without sending a follow.
 */
package ai.cuddle.nudges

import ai.cuddle.AppTestSupport
import ai.cuddle.models.follow.FollowPermission
import ai.cuddle.adapters.holders.AnswerViewHolder
import ai.cuddle.dialog.UnFollowConfirmationDialog
import ai.cuddle.fragments.AnswerOptionsListDialogFragment
import ai.cuddle.fragments.AskFragment
import ai.cuddle.salespulse.R
import ai.cuddle.salespulse.activities.MainActivity
import ai.cuddle.utils.Utility
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Follow / unfollow a business area from an answer card's menu on the Ask tab. */
@RunWith(RobolectricTestRunner::class)
class FollowTest : AppTestSupport() {

    private fun ask(main: MainActivity, question: String): AnswerViewHolder {
        main.mainActivityBinding.askInput.setText(question)
        main.mainActivityBinding.askInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val ask = main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT") as AskFragment
        val list = ask.binding!!.answerList
        waitFor("the answer card") { list.findViewHolderForAdapterPosition(0) is AnswerViewHolder }
        // The menu is opened only after followPermission is set on the first answer domain, since
        // the first menu row depends on it.
        waitFor("the follow check") { ask.answerDomains.getOrNull(0)?.followPermission != null }
        return list.findViewHolderForAdapterPosition(0) as AnswerViewHolder
    }

    /** Opens the card's menu (a new one each time) and returns its rows' (title, subtitle). */
    private fun openMenu(main: MainActivity, card: AnswerViewHolder): AnswerOptionsListDialogFragment {
        // The previous menu, if any, is remembered so the wait accepts only a newly added fragment
        // under the same tag, never the old one.
        val before = main.supportFragmentManager.findFragmentByTag("AnswerOptionsListDialogFragment")
        card.moreButton.performClick()
        var menu: AnswerOptionsListDialogFragment? = null
        waitFor("the card menu") {
            menu = main.supportFragmentManager.findFragmentByTag("AnswerOptionsListDialogFragment") as AnswerOptionsListDialogFragment?
            menu !== before && menu?.view != null && menu!!.binding.list.findViewHolderForAdapterPosition(0) != null
        }
        return menu!!
    }

    private fun row(menu: AnswerOptionsListDialogFragment, i: Int) = menu.binding.list.findViewHolderForAdapterPosition(i) as AnswerOptionsListDialogFragment.ViewHolder

    /**
     * Collects the text of every TextView under a view, depth first. It is used to find the
     * snackbar message anywhere in the window.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun followThenUnfollowFromTheAnswerCardMenu() {
        val main = askTab()
        val card = ask(main, "sales last year")

        val menu = openMenu(main, card)
        assertEquals("Follow", row(menu, 0).titleView.text.toString())
        row(menu, 0).loadedView.performClick()
        // The " {" after the path requires the request to have a JSON body. The follow event must
        // also carry a query field.
        waitFor("the follow request") { server.received().any { it.startsWith("POST /api/follow {") && it.contains("\"event\":\"follow\"") && it.contains("\"query\"") } }
        waitFor("the snackbar") { texts(main.window.decorView).contains(main.getString(R.string.FOLLOW_ACTION_MESSAGE_NOW_FOLLOWING)) }

        val followed = openMenu(main, card)
        assertEquals("Unfollow", row(followed, 0).titleView.text.toString())
        row(followed, 0).loadedView.performClick()
        var confirm: UnFollowConfirmationDialog? = null
        waitFor("the unfollow confirmation") {
            confirm = main.supportFragmentManager.findFragmentByTag("UnFollowConfirmationDialog") as UnFollowConfirmationDialog?
            confirm?.isResumed == true
        }
        assertEquals(main.getString(R.string.ASK_CARD_ALERT_UNFOLLOW_MESSAGE), confirm!!.binding.textView2.text.toString())
        confirm!!.binding.viewNudges.performClick()
        // This domain's followId must appear in the last follow request, which ties the unfollow
        // to this card.
        val domain = (main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT") as AskFragment).answerDomains[0]
        val followId = domain.followId
        waitFor("the unfollow request") { server.received().any { it.startsWith("POST /api/follow {") && it.contains("\"event\":\"unfollow\"") } }
        assertTrue(server.received().last { it.startsWith("POST /api/follow {") }.contains("\"followId\":\"$followId\""))
        // its snackbar waits behind the follow's; the card's menu is built from what the reply sets
        waitFor("the unfollow reply") { domain.followPermission == FollowPermission.ALLOW_FOLLOW }
        // The menu is rebuilt from the reply, so a fresh menu shows "Follow" again.
        assertEquals("Follow", row(openMenu(main, card), 0).titleView.text.toString())
    }

    /**
     * Posts a follow straight to the server through the app's own HTTP client, bypassing the UI.
     */
    private fun followOnServer(question: String) {
        val body = """{"event":"follow","username":"maria@example.com","userId":"u-1001","query":{"question":"$question"}}"""
        val request = Request.Builder().url(server.baseUrl + "api/follow").post(body.toRequestBody("application/json".toMediaType())).build()
        // Retrofit's callFactory sends a raw OkHttp call. execute blocks until the reply arrives,
        // and close releases it without reading the body.
        Utility.createRetrofit().callFactory().newCall(request).execute().close()
    }

    /** At the follow limit the row is greyed with "Already following N business areas. Manage"; a tap opens the manage screen. */
    @Test
    fun atTheFollowLimitTheRowLeadsToManage() {
        logIn()
        listOf("sales this year", "units sold last month", "discount last quarter", "sales by region last year", "units by channel this year")
            .forEach { followOnServer(it) }
        val main = askTab()
        // With five follows already on the server, the limit value 5 has to reach MAX_FOLLOW_COUNT
        // before the menu is opened.
        waitFor("the follow limit") { Utility.getIntPreference(main, "MAX_FOLLOW_COUNT", 0) == 5 }
        val menu = openMenu(main, ask(main, "sales last year"))
        assertEquals("Already following 5 business areas. Manage", row(menu, 0).subtitleView.text.toString())
        row(menu, 0).loadedView.performClick()
        waitFor("the manage screen") { main.supportFragmentManager.findFragmentByTag("MANAGE_NUDGES_FRAGMENT")?.isResumed == true }
        // The tap must only navigate: no follow request may name the question just asked.
        assertTrue(server.received().none { it.startsWith("POST /api/follow {") && it.contains("sales last year") })
    }
}
