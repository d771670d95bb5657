/*
 * Drives a tracked card on a board through its options menu into EditAnswerActivity, switches the
 * answer's visualization and saves it. The started intent is taken from the main activity and the
 * editor is built from it. The test then waits on the editor fragment, the save button and the
 * server's received requests, in that order, because each step loads asynchronously. It ends by
 * checking that the editor finished with RESULT_OK.
 */
package ai.cuddle.activities

import ai.cuddle.AppTestSupport
import ai.cuddle.fragments.AnswerOptionsListDialogFragment
import ai.cuddle.fragments.ShowMoreFragment
import android.app.Activity
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Edit a tracked answer (a board card's "Edit answer" -> EditAnswerActivity -> save). */
@RunWith(RobolectricTestRunner::class)
class EditAnswerTest : AppTestSupport() {

    @Test
    fun editingATrackedAnswerSavesItsVisualization() {
        val main = boardTab()
        val board = openBoard(main, "Weekly review")
        trackedCards(board)
        // The menu belongs to the first tracked card, and the option is found by its title rather
        // than a fixed position, so a reordered menu still reaches "Edit answer".
        val menu = trackedCardMenu(main, board.binding.trackedCardParents.getChildAt(0))
        val rows = menu.menuItems.map { it.titleText }
        (menu.binding.list.findViewHolderForAdapterPosition(rows.indexOf("Edit answer")) as AnswerOptionsListDialogFragment.ViewHolder).loadedView.performClick()

        val started = shadowOf(main).nextStartedActivity
        assertEquals(EditAnswerActivity::class.java.name, started.component!!.className)
        // Robolectric only records a started intent and does not launch it, so the editor activity
        // is built from that intent here.
        val edit = Robolectric.buildActivity(EditAnswerActivity::class.java, started).setup().get()
        waitFor("the answer in the editor") {
            (edit.supportFragmentManager.findFragmentByTag("SHOW_MORE_EDIT_FRAGMENT") as? ShowMoreFragment)?.let { it.view != null && it.binding.visualisationLayout.childCount > 0 } == true
        }
        val editor = edit.supportFragmentManager.findFragmentByTag("SHOW_MORE_EDIT_FRAGMENT") as ShowMoreFragment
        // Only the ImageView children of the visualisation layout are kept as icons, so other
        // child views never shift which icon is last.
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
