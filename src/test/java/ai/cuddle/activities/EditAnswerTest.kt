package ai.cuddle.activities

import ai.cuddle.AppTestSupport
import ai.cuddle.fragments.AnswerOptionsListDialogFragment
import ai.cuddle.fragments.MultiTrackboardFragment
import ai.cuddle.fragments.ShowMoreFragment
import ai.cuddle.fragments.TrackFragmentNew
import ai.cuddle.salespulse.R
import ai.cuddle.salespulse.activities.MainActivity
import ai.cuddle.salespulse.activities.SplashActivity
import ai.cuddle.utils.Utility
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/** Issue 8, J14: edit a tracked answer (a board card's "Edit answer" -> EditAnswerActivity -> save). */
@RunWith(RobolectricTestRunner::class)
class EditAnswerTest : AppTestSupport() {

    /** A signed-in user with the synced boards, on the main screen's Board tab, the board [name] open. */
    private fun board(name: String): Pair<MainActivity, TrackFragmentNew> {
        logIn()
        networkUp()
        waitFor("the sync password") { Utility.getStringPreference(app, "PREF_COUCHBASE_PASSWORD", null) != null }
        val main = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), MainActivity::class.java)
        waitFor("the main screen") { main.supportFragmentManager.findFragmentByTag("MULTI_TRACK_FRAGMENT")?.view != null }
        val nav = main.mainActivityBinding.bottomNavigation
        if (nav.menu.findItem(R.id.navigation_dashboard) != null) nav.selectedItemId = R.id.navigation_dashboard
        else main.navigationListener.onNavigationItemSelected(RoboMenuItem(R.id.navigation_dashboard))
        val list = (main.supportFragmentManager.findFragmentByTag("MULTI_TRACK_FRAGMENT") as MultiTrackboardFragment).binding.listView
        waitFor("the board $name") { texts(list).contains(name) }
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(name) }.findViewById<View>(R.id.cardView)!!.performClick()
        waitFor("the board page") { (main.supportFragmentManager.findFragmentByTag("TRACK_FRAGMENT") as? TrackFragmentNew)?.view != null }
        return main to main.supportFragmentManager.findFragmentByTag("TRACK_FRAGMENT") as TrackFragmentNew
    }

    private fun texts(view: View): List<String> = when (view) {
        is RecyclerView -> { view.measure(0, 0); view.layout(0, 0, 1000, 2000); (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } }
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun editingATrackedAnswerSavesItsVisualization() {
        val (main, board) = board("Weekly review")
        waitFor("the tracked cards") { board.binding.trackedCardParents.childCount == 2 }
        val card = board.binding.trackedCardParents.getChildAt(0)
        waitFor("the card's menu button") { card.findViewById<View>(R.id.moreBtn)?.visibility == View.VISIBLE }
        card.findViewById<View>(R.id.moreBtn)!!.performClick()
        var menu: AnswerOptionsListDialogFragment? = null
        waitFor("the card's menu") {
            menu = main.supportFragmentManager.findFragmentByTag("AnswerOptionsListDialogFragment") as AnswerOptionsListDialogFragment?
            menu?.view != null && menu!!.menuItems.none { it.titleText == "Loading" } && menu!!.binding.list.findViewHolderForAdapterPosition(0) != null
        }
        val rows = menu!!.menuItems.map { it.titleText }
        (menu!!.binding.list.findViewHolderForAdapterPosition(rows.indexOf("Edit answer")) as AnswerOptionsListDialogFragment.ViewHolder).loadedView.performClick()

        val started = shadowOf(main).nextStartedActivity
        assertEquals(EditAnswerActivity::class.java.name, started.component!!.className)
        val edit = Robolectric.buildActivity(EditAnswerActivity::class.java, started).setup().get()
        waitFor("the answer in the editor") {
            (edit.supportFragmentManager.findFragmentByTag("SHOW_MORE_EDIT_FRAGMENT") as? ShowMoreFragment)?.let { it.view != null && it.binding.visualisationLayout.childCount > 0 } == true
        }
        val editor = edit.supportFragmentManager.findFragmentByTag("SHOW_MORE_EDIT_FRAGMENT") as ShowMoreFragment
        val icons = (0 until editor.binding.visualisationLayout.childCount).map { editor.binding.visualisationLayout.getChildAt(it) }.filterIsInstance<ImageView>()
        icons.last().performClick() // bar | table
        waitFor("the save button on") { edit.editAnswerActivityBinding.saveBtn.isButtonEnable }
        edit.editAnswerActivityBinding.saveBtn.performClick()
        waitFor("the saved visualization") {
            server.received().any { it.startsWith("POST /api/insights/visualization-state") && it.contains("\"selectedVisualization\":\"table\"") && it.contains("Weekly review") }
        }
        waitFor("the editor to close") { edit.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
    }
}
