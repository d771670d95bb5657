package ai.cuddle

import ai.cuddle.dialog.CuratedAnalysisBOSelectionDialog
import ai.cuddle.fragments.AnswerOptionsListDialogFragment
import ai.cuddle.fragments.AskFragment
import ai.cuddle.fragments.MultiTrackboardFragment
import ai.cuddle.fragments.ShowMoreAskFragment
import ai.cuddle.fragments.TrackFragmentNew
import ai.cuddle.salespulse.R
import ai.cuddle.salespulse.activities.MainActivity
import ai.cuddle.salespulse.activities.SplashActivity
import ai.cuddle.service.IAuthenticationServices
import ai.cuddle.stubserver.StubServer
import ai.cuddle.utils.EnvironmentPropertyUtil
import ai.cuddle.utils.Utility
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.After
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers

/** The stand-in server for a test, and the waits that the app's background work needs under Robolectric. */
abstract class AppTestSupport {
    val server = StubServer().apply { start(Integer.getInteger("stub.port", 0)) }
    val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() = server.stop()

    companion object {
        /** The app builds its WebSocket client when it starts, before the test's server: trust the server's
         *  certificate JVM-wide first, as the server's start does (a device trusts the real one). */
        @BeforeClass
        @JvmStatic
        fun trustServerBeforeAppStarts() = StubServer().run { start(0); stop() }
    }

    /** Runs the main looper until [done] holds (the app's network calls run on background threads). */
    fun waitFor(what: String, seconds: Int = 15, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** The texts in [view] as it is laid out. */
    fun shownTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** [activity] re-created as the system does on a rotation: its fragments come back through their no-argument constructors. */
    fun <T : Activity> recreated(activity: T): T =
        ReflectionHelpers.getField<ActivityController<T>>(shadowOf(activity), "controller").recreate().get()

    /** Waits for the activity that [from] starts, and starts it. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: Intent? = null
        waitFor("${type.simpleName} to start") { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        if (intent!!.component!!.className != type.name) fail("started ${intent!!.component} instead of ${type.name}")
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Tells the listeners of the device's network (WorkManager's network constraint) that it is connected, as
     *  Android does when it validates a network; Robolectric reports the network but calls no listener. */
    fun networkUp() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val network = connectivity.activeNetwork!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
        shadowOf(connectivity).networkCallbacks.forEach {
            it.onAvailable(network)
            it.onCapabilitiesChanged(network, capabilities)
        }
    }

    /** A user who logged in to the stand-in server just now (the tokens that a login stores, too). */
    fun logIn() {
        signIn()
        val response = Utility.createRetrofit().create(IAuthenticationServices::class.java)
            .login(null, "CUDDLE", "maria@example.com", "Tr4ck-Sales!", "password", null).execute().body()!!
        Utility.onLoginSuccess(response)
    }

    /** The main screen of a logged-in user who saw the welcome before, once its Ask tab is there. */
    fun askTab(): MainActivity {
        logIn()
        Utility.putBooleanPreference(app, "ONBOARDING_WELCOME_SCREEN", true)
        val main = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), MainActivity::class.java)
        waitFor("the Ask tab") { main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT")?.view != null }
        return main
    }

    /** Main screen -> Ask tab -> typed question -> tap the card's title: the detail screen. */
    fun openDetail(question: String): Pair<AbstractMainActivity, ShowMoreAskFragment> {
        logIn()
        val main = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), MainActivity::class.java)
        waitFor("the Ask tab") { main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT")?.view != null }
        val ask = main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT") as AskFragment
        main.mainActivityBinding.askInput.setText(question)
        main.mainActivityBinding.askInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("the answer card") { (ask.binding?.answerList?.childCount ?: 0) > 0 }
        ask.binding!!.answerList.getChildAt(0).findViewById<View>(ai.cuddle.salespulse.R.id.cardTitle)!!.performClick()
        waitFor("the detail") { (main.supportFragmentManager.findFragmentByTag("SHOW_MORE_ASK_FRAGMENT") as? ShowMoreAskFragment)?.binding?.cardRoot?.visibility == View.VISIBLE }
        return main to main.supportFragmentManager.findFragmentByTag("SHOW_MORE_ASK_FRAGMENT") as ShowMoreAskFragment
    }

    /** A signed-in user (logged in as LoginActivity does) with the synced boards, on the main screen's Board tab. */
    fun boardTab(): MainActivity {
        logIn()
        networkUp()
        waitFor("the sync password") { Utility.getStringPreference(app, "PREF_COUCHBASE_PASSWORD", null) != null }
        val main = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), MainActivity::class.java)
        waitFor("the main screen") { main.supportFragmentManager.findFragmentByTag("MULTI_TRACK_FRAGMENT")?.view != null }
        val nav = main.mainActivityBinding.bottomNavigation
        if (nav.menu.findItem(R.id.navigation_dashboard) != null) nav.selectedItemId = R.id.navigation_dashboard
        else main.navigationListener.onNavigationItemSelected(RoboMenuItem(R.id.navigation_dashboard))
        return main
    }

    /** Opens the board [name] from the Board tab's list, as a tap on its row does. */
    fun openBoard(main: MainActivity, name: String): TrackFragmentNew {
        val list = (main.supportFragmentManager.findFragmentByTag("MULTI_TRACK_FRAGMENT") as MultiTrackboardFragment).binding.listView
        laidOutRow(list, "the board $name") { listTexts(it).contains(name) }.findViewById<View>(R.id.cardView)!!.performClick()
        waitFor("the board page") { (main.supportFragmentManager.findFragmentByTag("TRACK_FRAGMENT") as? TrackFragmentNew)?.view != null }
        return main.supportFragmentManager.findFragmentByTag("TRACK_FRAGMENT") as TrackFragmentNew
    }

    /** Waits for the board page's two tracked cards. The page shows each answer once its document is fetched: the
     *  board syncs, then WorkManager's document fetches run in turn, which a busy machine can stretch past one wait. */
    fun trackedCards(board: TrackFragmentNew) = waitFor("the two tracked cards", 45) { board.binding.trackedCardParents.childCount == 2 }

    /** A tracked card's menu, once its follow row is checked with the server. */
    fun trackedCardMenu(main: MainActivity, card: View): AnswerOptionsListDialogFragment {
        val before = main.supportFragmentManager.findFragmentByTag("AnswerOptionsListDialogFragment")
        waitFor("the card's menu button") { card.findViewById<View>(R.id.moreBtn)?.visibility == View.VISIBLE }
        card.findViewById<View>(R.id.moreBtn)!!.performClick()
        var menu: AnswerOptionsListDialogFragment? = null
        waitFor("the card's menu") {
            menu = main.supportFragmentManager.findFragmentByTag("AnswerOptionsListDialogFragment") as AnswerOptionsListDialogFragment?
            menu !== before && menu?.view != null && menu!!.menuItems.none { it.titleText == "Loading" } && menu!!.binding.list.findViewHolderForAdapterPosition(0) != null
        }
        return menu!!
    }

    /** The row of [list] that [match] picks, once the screen has laid it out (shown, of non-zero size). */
    fun laidOutRow(list: RecyclerView, what: String, match: (View) -> Boolean): View {
        var row: View? = null
        waitFor(what) {
            row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { list.isShown && it.width > 0 && it.height > 0 && match(it) }
            row != null
        }
        return row!!
    }

    /** The texts in [view], as the screen laid it out. */
    fun listTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { listTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** [view] and the views in it that are shown (a hidden view's children are not). */
    fun shown(view: View): Sequence<View> = if (view.visibility != View.VISIBLE) emptySequence() else sequence {
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(shown(view.getChildAt(i)))
    }

    /** The view that a tap on [view] reaches: [view] or the nearest clickable view of its row. */
    fun tapTarget(view: View): View = generateSequence(view) { it.parent as? View }.firstNotNullOfOrNull { row -> shown(row).firstOrNull { it.hasOnClickListeners() } } ?: view

    /** Picks [businessObject] in the curated-analysis dialog that the screen opened. */
    fun pickBusinessObject(main: androidx.fragment.app.FragmentActivity, businessObject: String) {
        var dialog: CuratedAnalysisBOSelectionDialog? = null
        waitFor("the business-object dialog") { dialog = main.supportFragmentManager.findFragmentByTag("CuratedAnalysisBOSelectionDialog") as? CuratedAnalysisBOSelectionDialog; dialog?.view != null }
        fun textViews(v: View): List<TextView> = if (v is TextView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { textViews(v.getChildAt(it)) } else emptyList()
        var item: View = textViews(dialog!!.requireView()).first { it.text.toString() == businessObject }
        while (!item.hasOnClickListeners()) item = item.parent as View
        item.performClick()
    }

    /** A user who logged in to the stand-in server before (what LoginActivity stores). */
    fun signIn(userId: String = "u-1001", project: String = "sales-emea") {
        EnvironmentPropertyUtil.getInstance(app).setEnvironment(server.baseUrl.trimEnd('/'))
        Utility.putStringPreference(app, "USER_ID", userId)
        Utility.putStringPreference(app, "PROJECT_NAME", project)
        Utility.putStringPreference(app, "APP_UPDATE_URL", server.baseUrl) // the update check's setting
    }
}
