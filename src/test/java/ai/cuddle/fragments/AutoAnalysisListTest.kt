/*
 * Tests the auto-analysis list, a Compose screen, by reading its semantics tree instead of views.
 * nodes walks every window's Compose roots; texts lists all the text, node finds one node by text,
 * click invokes the nearest OnClick up the parent chain, and swipeLeft sends raw touch events.
 * mainScreen logs in and launches, and analyse posts analyses straight to the server with the
 * stored token so the list has rows. The tests filter, open and delete rows, check the one-time
 * intro, and recreate the activity with the sections sheet open.
 */
package ai.cuddle.fragments

import ai.cuddle.AppTestSupport
import ai.cuddle.models.auth.LoginResponse
import ai.cuddle.models.onboarding.OnboardingHelper
import ai.cuddle.salespulse.R
import ai.cuddle.salespulse.activities.MainActivity
import ai.cuddle.salespulse.activities.SplashActivity
import ai.cuddle.service.IAuthenticationServices
import ai.cuddle.utils.Utility
import ai.cuddle.widget.callbacks.BaseJavascriptCallback
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The auto-analysis list (filter, search), opening one analysis, deleting one. */
@RunWith(RobolectricTestRunner::class)
class AutoAnalysisListTest : AppTestSupport() {

    @Test
    fun listFiltersSearchesOpensAndDeletesAnalyses() {
        val main = mainScreen()
        analyse("sales by region this year")
        analyse("units sold by product last quarter")
        // This question has nothing measurable, and it is the analysis the list later counts under
        // Failed (1).
        analyse("nothing measurable here")
        // the list lives on the Profile tab (opened there by a notification or after starting an analysis)
        main.mainActivityBinding.bottomNavigation.selectedItemId = R.id.navigation_profile
        main.openAutoAnalysisList(null)
        waitFor("the list") { texts(main).any { it.startsWith("Why did units sold by product") } } // the rows on screen, newest first
        // texts(main).toString() is the failure message, listing every text on screen.
        assertTrue(texts(main).toString(), texts(main).contains("All (3)"))
        assertTrue(server.received().contains("GET /api/auto-analysis"))

        // filter by status, then search by title
        click(main, "Failed (1)")
        // After the filter, only the failed analysis may remain: its row is shown and the
        // units-sold row is gone.
        waitFor("the failed ones") { texts(main).contains("Why did nothing measurable here change?") && !texts(main).any { it.startsWith("Why did units sold") } }
        click(main, "All (3)")
        waitFor("all again") { texts(main).any { it.startsWith("Why did units sold") } }

        // a completed row opens its detail page
        click(main, "Why did units sold by product last quarter change?")
        val fragment = main.autoAnalysisListFragment!!
        waitFor("the detail page") { fragment.binding!!.detailPageView.visibility == View.VISIBLE }
        // The detail is a WebView loading the server's mobile embed page; the shadow reports the
        // last URL loaded.
        assertEquals(server.baseUrl.trimEnd('/') + "/embed/analysis/mobile/index.html",
            org.robolectric.Shadows.shadowOf(fragment.binding!!.detailPageView).lastLoadedUrl)
        // Back navigation from the detail is delivered as the event object itself, tagged with the
        // list fragment's tag.
        fragment.onAnalysisBackPressed(ai.cuddle.event.wrapper.AnalysisBackPressEvent("AUTO_ANALYSIS_LIST_FRAGMENT"))
        waitFor("the list again") { fragment.binding!!.detailPageView.visibility == View.GONE }

        // swipe a row left, confirm the delete
        swipeLeft(main, "Why did units sold by product last quarter change?")
        // The delete confirmation is recognised by its title string.
        waitFor("the delete question") { texts(main).contains(main.getString(R.string.AUTOANALYSIS_LIST_DELETE_ALERT_TILE)) }
        click(main, main.getString(R.string.ALERT_BTN_DELETE))
        waitFor("the delete") { server.received().any { it.startsWith("DELETE /api/auto-analysis/") } }
        waitFor("the row gone") { !texts(main).contains("Why did units sold by product last quarter change?") }

        // the row that took its place is the one deleted next, once it has slid back in line with the others
        waitFor("the rows in line") { node(main, "Why did sales by region this year change?").second.boundsInRoot.left == node(main, "Why did nothing measurable here change?").second.boundsInRoot.left }
        swipeLeft(main, "Why did sales by region this year change?")
        waitFor("the delete question again") { texts(main).contains(main.getString(R.string.AUTOANALYSIS_LIST_DELETE_ALERT_TILE)) }
        click(main, main.getString(R.string.ALERT_BTN_DELETE))
        waitFor("the second delete") { server.received().count { it.startsWith("DELETE /api/auto-analysis/") } == 2 }
        // distinct() on the request lines gives 2 only if the two DELETE paths differ, so two
        // different analyses were deleted.
        assertEquals(2, server.received().filter { it.startsWith("DELETE /api/auto-analysis/") }.distinct().size)
    }

    /** The list's first opening shows the auto-analysis intro; its button sets the server's flag, which comes
     *  back in the synced user config, so the next opening shows the list alone. */
    @Test
    fun theListsFirstOpeningShowsTheIntroOnce() {
        val main = boardTab()
        main.mainActivityBinding.bottomNavigation.selectedItemId = R.id.navigation_profile
        main.openAutoAnalysisList(null)
        waitFor("the intro") { texts(main).contains(main.getString(R.string.AUTOANALYSIS_ONBOARDING_TITLE_1)) }
        click(main, main.getString(R.string.AUTOANALYSIS_ONBOARDING_BTN_1))
        // The flag request must name both autoAnalysis and mobile.
        waitFor("the flag sent") { server.received().any { it.startsWith("POST /api/onboarding/flags") && "autoAnalysis" in it && "mobile" in it } }
        // The list is reopened only after the flag has come back through the synced config.
        waitFor("the flag synced back") { OnboardingHelper.checkIfOnboardingSet(OnboardingHelper.AUTO_ANALYSIS) }
        main.openAutoAnalysisList(null)
        // On the second opening the list fragment is shown and no fragment tagged
        // AUTO_ANALYSIS_ONBOARDING exists.
        waitFor("the list again") { main.autoAnalysisListFragment?.view != null && main.supportFragmentManager.findFragmentByTag("AUTO_ANALYSIS_ONBOARDING") == null }
        assertTrue(texts(main).none { it == main.getString(R.string.AUTOANALYSIS_ONBOARDING_TITLE_1) })
    }

    @Test
    fun theSectionsSheetClosesWhenTheScreenIsRecreated() {
        val main = mainScreen()
        analyse("units sold by product last quarter")
        main.mainActivityBinding.bottomNavigation.selectedItemId = R.id.navigation_profile
        main.openAutoAnalysisList(null)
        waitFor("the row") { texts(main).contains("Why did units sold by product last quarter change?") }
        click(main, "Why did units sold by product last quarter change?")
        val page = main.autoAnalysisListFragment!!.binding!!.detailPageView
        waitFor("the detail page") { page.visibility == View.VISIBLE }
        (shadowOf(page).getJavascriptInterface("cuddleV2") as BaseJavascriptCallback).showAutoAnalysisSections("[{\"label\":\"Summary\"}]")
        waitFor("the sections sheet") { main.supportFragmentManager.findFragmentByTag("AUTO_ANALYSIS_SECTIONS")?.view != null }
        val again = recreated(main)
        waitFor("the sheet closed") { again.supportFragmentManager.findFragmentByTag("AUTO_ANALYSIS_SECTIONS") == null }
        // After recreation the sheet is gone while the list fragment is resumed again.
        assertTrue(again.supportFragmentManager.findFragmentByTag("AUTO_ANALYSIS_LIST_FRAGMENT")!!.isResumed)
    }

    /**
     * Logs in as the default user and launches from the splash screen, but stores no names or
     * welcome flag; the wait only needs PROFILE_FRAGMENT to exist.
     */
    private fun mainScreen(): MainActivity {
        signIn()
        val service = Utility.createRetrofit().create(IAuthenticationServices::class.java)
        val creds = Utility.getBasicAuthHeader("CLIENT_ID_PLACEHOLDER", Utility.getSignatureHash(
            app.packageManager.getPackageInfo("ai.cuddle.salespulse", android.content.pm.PackageManager.GET_SIGNATURES)))
        val login: LoginResponse = service.login(creds, "CUDDLE", "maria@example.com", "Tr4ck-Sales!", "password", null).execute().body()!!
        Utility.onLoginSuccess(login)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val main = next(splash, MainActivity::class.java)
        waitFor("the main screen after the welcome") { main.supportFragmentManager.findFragmentByTag("PROFILE_FRAGMENT") != null }
        return main
    }

    /** An analysis the user started before (what starting one from an answer's detail screen posts). */
    private fun analyse(question: String) {
        // The stored token is sent unchanged if it already starts with Bearer, otherwise the
        // prefix is added; for example "abc" goes out as "Bearer abc".
        val token = Utility.getStringPreference(app, "SHARED_PREF_ACCESS_TOKEN_KEY", null)!!
        // The question is inserted into the JSON without escaping, so callers pass plain text with
        // no quotes or backslashes.
        val body = """{"document":{"query":{"question":"$question"}},"userId":"u-1001"}"""
        // use() closes the response, and each post must succeed.
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl.trimEnd('/') + "/api/auto-analysis?userId=u-1001")
            .header("Authorization", if (token.startsWith("Bearer")) token else "Bearer $token")
            .post(body.toRequestBody("application/json".toMediaType())).build()).execute().use { assertTrue(it.isSuccessful) }
    }

    /**
     * A ViewRootForTest is returned as is and its children are not searched; a ViewGroup yields
     * its children's roots, and any other view yields none.
     */
    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * main is unused: the search covers every window view the window manager holds, so sheets and
     * dialogs in their own windows are included. Each root's unmerged semantics tree is walked
     * depth-first, parent before children.
     */
    private fun nodes(@Suppress("UNUSED_PARAMETER") main: MainActivity): List<Pair<ViewRootForTest, SemanticsNode>> {
        fun walk(root: ViewRootForTest, n: SemanticsNode): List<Pair<ViewRootForTest, SemanticsNode>> =
            listOf(root to n) + n.children.flatMap { walk(root, it) }
        return android.view.WindowManagerGlobal.getInstance().windowViews.flatMap { roots(it) }.flatMap { walk(it, it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    /**
     * A node can carry several text values; all of them are flattened into one list in tree order,
     * duplicates kept.
     */
    private fun texts(main: MainActivity) = nodes(main).flatMap { (_, n) -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }

    /**
     * first() throws NoSuchElementException if no node carries exactly this text.
     */
    private fun node(main: MainActivity, text: String) =
        nodes(main).first { (_, n) -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }

    /**
     * From each node with exactly this text, the parent chain is climbed, starting at the node
     * itself, to the first node with an OnClick action; the first match in tree order is invoked,
     * and first() throws if there is none.
     */
    private fun click(main: MainActivity, text: String) {
        val clickable = nodes(main).filter { (_, n) -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
            .mapNotNull { (_, n) -> generateSequence(n) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null } }
        clickable.first().config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * The swipe starts 10 px in from the root view's right edge at the row's vertical centre and
     * moves left in ten steps 16 ms apart, then lifts at x = 10 at 176 ms. For a view 1080 px wide
     * it goes 1070, 962, 854 and so on down to -10.
     */
    private fun swipeLeft(main: MainActivity, text: String) {
        val (root, n) = node(main, text)
        val view = root.view
        val b = n.boundsInRoot
        val y = b.center.y
        val start = view.width - 10f
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, start, y, 0))
        for (i in 1..10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, start - i * view.width / 10f, y, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, 10f, y, 0))
    }
}
