/*
 * Covers nudges on the Insights tab end to end against the server. logInAndSync logs in through
 * the app's authentication service and waits for the sync password. followOnServer posts a follow
 * and returns the id of the nudge document it yields, which is "nudge::" followed by the followId.
 * mainScreen starts at the splash activity and reaches MainActivity, and insightsTab switches the
 * bottom navigation to the diagnostic fragment. The tests then read the adapter's
 * AlertMinifiedResponse items and the laid-out rows. They check ordering, opening, deleting one
 * nudge or a whole day, manage and unfollow, more info, the help page, and a push-driven
 * background refresh.
 */
package ai.cuddle.nudges

import ai.cuddle.AbstractMainActivity
import ai.cuddle.AppTestSupport
import ai.cuddle.dialog.DiagnosticsMoreInfoDialog
import ai.cuddle.fragments.DiagnosticFragment
import ai.cuddle.fragments.DiagnosticFragmentEnableSwipeToDeleteCallbackClosure
import ai.cuddle.fragments.DiagnosticFragmentEnableSwipeToDeleteCallbackGestureListenerClosure1x1
import ai.cuddle.fragments.NudgesLearnMore
import ai.cuddle.fragments.ShowMoreDiagnosticFragment
import ai.cuddle.models.alert.AlertSectionHeader
import android.view.MotionEvent
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ai.cuddle.fragments.ManageNudgesFragment
import ai.cuddle.models.follow.ManageNudgesOverflowMenu
import androidx.recyclerview.widget.RecyclerView
import ai.cuddle.salespulse.R
import ai.cuddle.salespulse.activities.MainActivity
import ai.cuddle.salespulse.activities.SplashActivity
import ai.cuddle.service.IAuthenticationServices
import ai.cuddle.utils.Utility
import ai.cuddle.models.alert.AlertMinifiedResponse
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import com.fasterxml.jackson.databind.ObjectMapper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem

/** Nudges, follows and alerts. */
@RunWith(RobolectricTestRunner::class)
class NudgesTest : AppTestSupport() {

    private fun logInAndSync() {
        signIn()
        val auth = Utility.createRetrofit().create(IAuthenticationServices::class.java)
        // The login uses the password grant with a Basic header; the !! fails the test if the
        // reply has no body.
        val response = auth.login(Utility.getBasicAuthHeader("YOUR_CLIENT_ID", "x"), "CUDDLE", "maria@example.com", "Tr4ck-Sales!", "password", null)
            .execute().body()!!
        // The login reply is stored the way a successful sign-in would store it, before the
        // network is reported up.
        Utility.onLoginSuccess(response)
        networkUp()
        Utility.scheduleCouchbasePasswordRetrieval()  // what a login schedules
        // Waiting for the stored password keeps the tests from starting before the scheduled
        // retrieval has finished.
        waitFor("the sync password") { Utility.getStringPreference(app, "PREF_COUCHBASE_PASSWORD", null) != null }
    }

    /** Follows a question on the server (what an earlier session of the user did), so it sends a nudge document. */
    private fun followOnServer(question: String): String {
        val body = """{"event":"follow","username":"maria@example.com","userId":"u-1001","query":{"question":"$question"}}"""
        val request = Request.Builder().url(server.baseUrl + "api/follow").post(body.toRequestBody("application/json".toMediaType())).build()
        val reply = Utility.createRetrofit().callFactory().newCall(request).execute().body!!.string()
        // Jackson's path() never throws on a missing field. A reply of
        // {"follow":{"followId":"f-7"}} gives "nudge::f-7", while a reply without that field gives
        // "nudge::" because asText of a missing node is empty.
        return "nudge::" + ObjectMapper().readTree(reply).path("follow").path("followId").asText()
    }

    private fun mainScreen(): MainActivity {
        // setup() takes the splash activity through create, start and resume, so it can go on to
        // MainActivity.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return next(splash, MainActivity::class.java)
    }

    private fun insightsTab(main: AbstractMainActivity): DiagnosticFragment {
        // The tab fragments must exist before one is shown. Selecting navigation_diagnostic with a
        // RoboMenuItem calls the same listener a real tap would.
        waitFor("the main screen's tabs") { main.supportFragmentManager.findFragmentByTag("DIAGNOSTIC_FRAGMENT")?.view != null }
        main.navigationListener.onNavigationItemSelected(RoboMenuItem(R.id.navigation_diagnostic))
        return main.supportFragmentManager.findFragmentByTag("DIAGNOSTIC_FRAGMENT") as DiagnosticFragment
    }

    /**
     * Only alert items with an id are kept; section headers and other item types are skipped. The
     * result is in adapter order.
     */
    private fun rowIds(list: DiagnosticFragment): List<String> =
        list.adapter?.items.orEmpty().filterIsInstance<AlertMinifiedResponse>().mapNotNull { it.id }

    /**
     * Reads only the child views currently attached to the RecyclerView, so rows outside the
     * laid-out area are missing. Each row contributes its unread text when it has one.
     */
    private fun rowTexts(list: DiagnosticFragment): List<String> {
        val recycler = list.binding.diagnosticRecyclerView
        return (0 until recycler.childCount).mapNotNull { recycler.getChildAt(it).findViewById<TextView>(R.id.unreadNotificationText)?.text?.toString() }
    }

    /** The synced nudges are listed on the Insights tab, newest first; opening one shows its detail and marks it read. */
    @Test
    fun insightsTabListsSyncedNudgesNewestFirstAndOpeningOneMarksItRead() {
        logInAndSync()
        val older = followOnServer("sales by region this year")
        val newer = followOnServer("units sold last month")
        val main = mainScreen()
        val list = insightsTab(main)
        // (rows of earlier tests may stay below: the app's repository is a process-wide singleton)
        waitFor("the nudge rows") { rowIds(list).containsAll(listOf(older, newer)) }
        // Newest first: the later follow's nudge must come before the earlier one at the top of
        // the list.
        assertEquals(listOf(newer, older), rowIds(list).take(2))
        waitFor("the rows laid out") { rowTexts(list).size >= 2 }
        // Each row shows the followed question together with its value, formatted with thousands
        // separators and, for sales, a currency sign.
        assertEquals(listOf("units sold last month: 4,093", "sales by region this year: \$23,301"), rowTexts(list).take(2))

        // The detail fetched below must be the newer nudge, so that nudge's row sits at child
        // index 1 rather than 0.
        list.binding.diagnosticRecyclerView.getChildAt(1).performClick()
        waitFor("the nudge detail") { main.supportFragmentManager.findFragmentByTag("SHOW_MORE_DIAGNOSTIC_FRAGMENT")?.isResumed == true }
        // Opening the nudge is expected to mark it read on the server and to fetch its details.
        waitFor("the read mark") { server.received().contains("PUT /api/nudges/read") }
        waitFor("the nudge's details") { server.received().contains("GET /api/nudges/$newer") }
    }

    /** Deleting a nudge asks for confirmation, tells the server and drops the row. */
    @Test
    fun deletingANudgeAsksThenDeletesItOnTheServer() {
        logInAndSync()
        val nudge = followOnServer("sales by region this year")
        val main = mainScreen()
        val list = insightsTab(main)
        waitFor("the nudge row") { rowIds(list).contains(nudge) }

        // The position passed is the nudge's index among all adapter items, headers included.
        list.showDeleteDialog(nudge, list.adapter!!.items!!.indexOfFirst { (it as? AlertMinifiedResponse)?.id == nudge }, null)  // a tap on a swiped row's delete area
        waitFor("the confirmation") { list.deleteDialog?.isResumed == true }
        val dialog = list.deleteDialog!!.requireView()
        assertEquals(main.getString(R.string.DELETE_NUDGE_DIALOG_MESSAGE), dialog.findViewById<TextView>(R.id.cuddle_message_dialog)!!.text.toString())
        dialog.findViewById<View>(R.id.positive_button_cuddle_dialog)!!.performClick()
        // A single DELETE to the user's nudges collection is expected once the dialog is
        // confirmed.
        waitFor("the delete request") { server.received().contains("DELETE /api/users/u-1001/nudges") }
        waitFor("the row to go") { !rowIds(list).contains(nudge) }
        assertEquals(null, main.supportFragmentManager.findFragmentByTag("NUDGES_LEARN_MORE_FRAGMENT"))  // the list stays
    }

    /** The rows of a list, as the screen laid it out. */
    private fun rows(recycler: RecyclerView): List<View> = (0 until recycler.childCount).map { recycler.getChildAt(it) }

    /**
     * Returns the text of the view with the given id in each laid-out row; rows without that view
     * are skipped.
     */
    private fun labels(recycler: RecyclerView, id: Int): List<String> = rows(recycler).mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }

    /** "Manage" lists the followed business areas; unfollowing one from its menu tells the server and moves it to "previously followed". */
    @Test
    fun manageNudgesListsFollowsAndUnfollowsFromTheRowMenu() {
        logInAndSync()
        val nudge = followOnServer("sales by region this year")
        val main = mainScreen()
        val list = insightsTab(main)
        list.binding.openManage.performClick()
        waitFor("the manage screen") { main.supportFragmentManager.findFragmentByTag("MANAGE_NUDGES_FRAGMENT")?.isResumed == true }
        val manage = main.supportFragmentManager.findFragmentByTag("MANAGE_NUDGES_FRAGMENT") as ManageNudgesFragment
        // (the app's user config subject may still hold an earlier test's follow of the same question: wait for this one)
        waitFor("the followed row") { manage.followingList?.map { it.followId } == listOf(nudge.substringAfter("::")) && labels(manage.binding.followingList, R.id.following_label) == listOf("sales by region this year") }

        rows(manage.binding.followingList)[0].findViewById<View>(R.id.moreOptions)!!.performClick()
        waitFor("the row menu") { main.supportFragmentManager.findFragmentByTag("NUDGES_OVERFLOW_MENU")?.isResumed == true }
        val menu = (main.supportFragmentManager.findFragmentByTag("NUDGES_OVERFLOW_MENU") as ManageNudgesOverflowMenu).requireView().findViewById<RecyclerView>(R.id.list)!!
        val unfollow = main.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW)
        // options is a lambda, so each call re-reads the menu's children after any later layout.
        val options = { (0 until menu.childCount).map { menu.getChildAt(it).findViewById<TextView>(R.id.text)!!.text.toString() } }
        waitFor("the unfollow option") { options().contains(unfollow) }
        // The menu's child index matches the option's index because both come from the same child
        // order.
        menu.getChildAt(options().indexOf(unfollow)).findViewById<View>(R.id.loaded_view)!!.performClick()
        // The unfollow is identified by the followId inside the request body.
        waitFor("the unfollow request") { server.received().any { it.startsWith("POST /api/follow {") && it.contains("\"unfollow\"") && it.contains(nudge.substringAfter("::")) } }
        // After the unfollow, the same question is expected as the only entry in the previously
        // followed list.
        waitFor("the previously followed row") { labels(manage.binding.previouslyFollowedList, R.id.displayName) == listOf("sales by region this year") }
    }

    /** Swiping a date header deletes that day's nudges after one confirmation; the list and the nudges count follow. */
    @Test
    fun deletingADaysNudgesAsksOnceThenDeletesThemAndRecounts() {
        logInAndSync()
        val older = followOnServer("sales by region this year")
        val newer = followOnServer("units sold last month")
        val main = mainScreen()
        val list = insightsTab(main)
        waitFor("the nudge rows") { rowIds(list).containsAll(listOf(older, newer)) }
        // The count is set to 99 so that the later wait for 0 proves it was fetched again rather
        // than left unchanged.
        Utility.putIntPreference(app, "PREF_TOTAL_NUDGES_COUNT", 99)

        val items = list.adapter!!.items!!
        // This finds the header of the newer nudge's day. For items [header A, newer, older],
        // indexOfFirst gives 1, the sublist is [header A], and indexOfLast gives 0.
        val header = items.subList(0, items.indexOfFirst { (it as? AlertMinifiedResponse)?.id == newer }).indexOfLast { it is AlertSectionHeader }
        val day = (items[header] as AlertSectionHeader).title!!
        // swipedPosition is set directly, as if the header row had been swiped.
        val swipe = DiagnosticFragmentEnableSwipeToDeleteCallbackClosure(list).apply { swipedPosition = header }
        // The gesture listener receives a bare ACTION_UP at (0, 0), which counts as a tap on the
        // swiped header's delete area.
        DiagnosticFragmentEnableSwipeToDeleteCallbackGestureListenerClosure1x1(list, swipe)  // the tap on the swiped header's delete area
            .onSingleTapUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        waitFor("the confirmation") { list.deleteDialog?.isResumed == true }
        val dialog = list.deleteDialog!!.requireView()
        // The confirmation message is formatted with that day's header title.
        assertEquals(main.getString(R.string.DELETE_MULTIPLE_NUDGE_DIALOG_MESSAGE, day), dialog.findViewById<TextView>(R.id.cuddle_message_dialog)!!.text.toString())
        dialog.findViewById<View>(R.id.positive_button_cuddle_dialog)!!.performClick()

        waitFor("the delete request") { server.received().contains("DELETE /api/users/u-1001/nudges") }
        // Both nudges, one of them older, must leave the list after the single confirmation.
        waitFor("the rows to go") { !rowIds(list).contains(newer) && !rowIds(list).contains(older) }
        waitFor("the message") { ShadowToast.getTextOfLatestToast() != null }
        // the date is that of the first deleted nudge still in the list (the sync may have dropped it already)
        assertTrue(ShadowToast.getTextOfLatestToast() in listOf(day, "").map { main.getString(R.string.NUDGES_DELETED_FOR_DATE, it) })
        assertEquals(null, shadowOf(main).nextStartedActivity)  // nothing else opens (no share sheet)
        // networkUp is called on every check while the count is re-fetched, until it drops from 99
        // to 0.
        waitFor("the nudges count") { networkUp(); Utility.getIntPreference(app, "PREF_TOTAL_NUDGES_COUNT", -1) == 0 }
        assertTrue(server.received().contains("GET /api/users/u-1001/nudges/count"))
    }

    /** A nudge's "more info": what it was generated for, the glossary of its measures, and the business area it follows. */
    @Test
    fun moreInfoShowsGlossaryAndTheFollowedBusinessArea() {
        logInAndSync()
        val nudge = followOnServer("sales by region this year")
        val main = mainScreen()
        val list = insightsTab(main)
        waitFor("the nudge row") { rowIds(list).contains(nudge) }
        val position = list.adapter!!.items!!.indexOfFirst { (it as? AlertMinifiedResponse)?.id == nudge }
        // findViewHolderForAdapterPosition returns null until that position has been laid out.
        waitFor("the row laid out") { list.binding.diagnosticRecyclerView.findViewHolderForAdapterPosition(position) != null }
        list.binding.diagnosticRecyclerView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        waitFor("the nudge detail") { main.supportFragmentManager.findFragmentByTag("SHOW_MORE_DIAGNOSTIC_FRAGMENT")?.isResumed == true }
        val detail = main.supportFragmentManager.findFragmentByTag("SHOW_MORE_DIAGNOSTIC_FRAGMENT") as ShowMoreDiagnosticFragment
        // the button shows before the nudge is loaded (the list resets the detail to an empty one): wait for its summary
        waitFor("the loaded detail") { detail.binding?.moreInfo?.visibility == View.VISIBLE && detail.binding?.summaryTextView?.text?.toString() == "sales by region this year: \$23,301" }

        detail.binding!!.moreInfo.performClick()
        waitFor("the more-info dialog") { main.supportFragmentManager.findFragmentByTag("DIAGNOSTICS_MORE_INFO")?.isResumed == true }
        val info = main.supportFragmentManager.findFragmentByTag("DIAGNOSTICS_MORE_INFO") as DiagnosticsMoreInfoDialog
        waitFor("the glossary") { rows(info.binding.additionalInfoRecyclerView).isNotEmpty() }
        // The more-info dialog fetches its glossary through the additional-info endpoint.
        assertTrue(server.received().any { it.startsWith("POST /api/answers/additional-info") })
        assertTrue(rows(info.binding.additionalInfoRecyclerView).flatMap { listTexts(it) }.contains("Sales"))
        // Both the glossary rows and the rows describing what the nudge was generated for are
        // searched through all their texts.
        assertTrue(rows(info.binding.alertGeneratedForRecyclerView).flatMap { listTexts(it) }.contains("Region"))
        // The follow status is expected to show the following label, together with the followed
        // question.
        waitFor("the following status") { info.binding.followStatus.text.toString() == main.getString(R.string.NUDGE_VIEW_DETAIL_SCREEN_INFO_LABEL_IS_FOLLOWING) }
        assertEquals("sales by region this year", info.binding.followLabel.text.toString())
    }

    /** "Learn more" on the Insights tab opens the nudges help page. */
    @Test
    fun learnMoreOpensTheNudgesHelpPage() {
        // Only logIn is called, with no sync, so the Insights tab can show its empty state and its
        // learn-more button.
        logIn()
        val list = insightsTab(mainScreen())
        list.binding.learnMoreEmptyState.performClick()
        val main = list.requireActivity()
        waitFor("the help page") { main.supportFragmentManager.findFragmentByTag("NUDGES_LEARN_MORE_FRAGMENT")?.isResumed == true }
        val page = main.supportFragmentManager.findFragmentByTag("NUDGES_LEARN_MORE_FRAGMENT") as NudgesLearnMore
        // The help page's WebView must have loaded exactly the URL in the nudges_learn_more_link
        // string resource.
        assertEquals(main.getString(R.string.nudges_learn_more_link), shadowOf(page.binding.webView).lastLoadedUrl)
    }

    /** A push refreshes the stored alerts in the background (AlertRefreshService), which then schedules the removal of inactive ones. */
    @Test
    fun pushRefreshesAlertsThenSchedulesInactiveNudgesRemoval() {
        logInAndSync()
        followOnServer("sales by region this year")
        val main = mainScreen()
        waitFor("the synced nudge") { rowIds(insightsTab(main)).isNotEmpty() }
        // buildService(...).create() runs only the service's onCreate, so onMessageReceived can be
        // called directly.
        val push = Robolectric.buildService(ai.cuddle.analytics.service.CuddleV2FirebaseMessagingService::class.java).create().get()
        // The RemoteMessage is built straight from a Bundle, so no Firebase connection is
        // involved.
        push.onMessageReceived(com.google.firebase.messaging.RemoteMessage(android.os.Bundle().apply {
            putString("c.i", "m-1"); putString("title", "Sales changed"); putString("message", "Sales by region moved"); putString("c.l", "cuddle://nudges")
        }))
        val work = androidx.work.WorkManager.getInstance(app)
        // A finished WorkInfo state is SUCCEEDED, FAILED or CANCELLED; networkUp is called on each
        // check while the refresh runs.
        waitFor("the alert refresh") { networkUp(); work.getWorkInfosByTag("REFRESH_DIAGNOSTICS_WORKMANAGER_TAG").get().any { it.state.isFinished } }
        // ENQUEUED means the removal work has been scheduled but has not run yet, which is all
        // this test expects.
        waitFor("the inactive nudges removal") { work.getWorkInfosByTag("INACTIVE_NUDGES_DELETE_WORKMANAGER_TAG").get().any { it.state == androidx.work.WorkInfo.State.ENQUEUED } }
    }
}
