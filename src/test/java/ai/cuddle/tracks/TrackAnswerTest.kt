/*
 * Asks a question on the Ask tab, opens the answer card's menu, and adds the answer to a
 * trackboard. The board is either an existing one picked from a list or a new one named in the
 * create dialog. Each test then checks the server request and the synced user config. syncedAskTab
 * waits for the sync password and the synced boards before any test acts. cardMenu opens a named
 * row of the card menu, and boardDialog and createBoardDialog open the two dialogs in turn.
 * runStartedService must run before the server can see the add request, because the app sends it
 * from a started service.
 */
package ai.cuddle.tracks

import ai.cuddle.AppTestSupport
import ai.cuddle.adapters.holders.AnswerViewHolder
import ai.cuddle.dialog.AddToTrackDialog
import ai.cuddle.dialog.CreateTrackDialog
import ai.cuddle.fragments.AnswerOptionsListDialogFragment
import ai.cuddle.fragments.AskFragment
import ai.cuddle.salespulse.R
import ai.cuddle.salespulse.activities.MainActivity
import ai.cuddle.salespulse.activities.SplashActivity
import ai.cuddle.utils.Utility
import android.app.Service
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An answer card of the Ask tab added to an existing trackboard or to a new one (and the new name's rules). */
@RunWith(RobolectricTestRunner::class)
class TrackAnswerTest : AppTestSupport() {

    /** The Ask tab of a logged-in user whose documents (the user config with the boards) are pulled. */
    private fun syncedAskTab(): MainActivity {
        logIn()
        networkUp()
        // The sync password is stored before the splash screen is built.
        waitFor("the sync password") { Utility.getStringPreference(app, "PREF_COUCHBASE_PASSWORD", null) != null }
        Utility.putBooleanPreference(app, "ONBOARDING_WELCOME_SCREEN", true)
        val main = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), MainActivity::class.java)
        waitFor("the Ask tab") { main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT")?.view != null }
        // Every test needs a synced board: Weekly review to add to, or to clash with by name.
        waitFor("the synced boards") { main.mainViewModel.userConfig.value?.trackboards?.isNotEmpty() == true }
        return main
    }

    /** Asks [question] on the Ask tab and opens the card menu's [row]. */
    private fun cardMenu(main: MainActivity, question: String, row: String) {
        main.mainActivityBinding.askInput.setText(question)
        // The keyboard's search action submits the question.
        main.mainActivityBinding.askInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = (main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT") as AskFragment).binding!!.answerList
        // Position 0 holds an AnswerViewHolder only once the answer card has been bound there.
        waitFor("the answer card") { list.findViewHolderForAdapterPosition(0) is AnswerViewHolder }
        // The menu is opened only after the follow check request has been sent.
        waitFor("the follow check") { server.received().any { it.startsWith("POST /api/follow/check") } }
        (list.findViewHolderForAdapterPosition(0) as AnswerViewHolder).moreButton.performClick()
        var menu: AnswerOptionsListDialogFragment? = null
        waitFor("the card menu") {
            menu = main.supportFragmentManager.findFragmentByTag("AnswerOptionsListDialogFragment") as AnswerOptionsListDialogFragment?
            menu?.view != null && menu!!.binding.list.findViewHolderForAdapterPosition(0) != null
        }
        // The row is looked up by title in the menu's items, and that index serves as the adapter
        // position. indexOf gives -1 for a title that is not in the menu.
        val index = menu!!.menuItems.map { it.titleText }.indexOf(row)
        (menu!!.binding.list.findViewHolderForAdapterPosition(index) as AnswerOptionsListDialogFragment.ViewHolder).loadedView.performClick()
    }

    /**
     * Returns the text of the TextView with this id inside a row. The view must exist, or the test
     * fails here.
     */
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id)!!.text.toString()

    /** Starts the service the app asked for (Robolectric records startService but runs nothing). */
    private fun runStartedService() {
        var intent: Intent? = null
        waitFor("a started service") { shadowOf(app).nextStartedService?.also { intent = it } != null }
        // The class is loaded by the name in the intent's component, so any service the app
        // started can be built.
        val type = Class.forName(intent!!.component!!.className) as Class<Service>
        // create() runs onCreate, and startCommand(0, 1) runs onStartCommand with flags 0 and
        // start id 1.
        Robolectric.buildService(type, intent).create().startCommand(0, 1)
    }

    private fun boardDialog(main: MainActivity): AddToTrackDialog {
        var dialog: AddToTrackDialog? = null
        waitFor("the board list") {
            dialog = main.supportFragmentManager.findFragmentByTag("dialog") as? AddToTrackDialog
            // The dialog counts as ready only once its board list has at least one row laid out.
            dialog?.view != null && dialog!!.requireView().findViewById<RecyclerView>(R.id.trackboardNameRecyclerView)!!.childCount > 0
        }
        return dialog!!
    }

    @Test
    fun addingAnAnswerToABoardTracksItThere() {
        val main = syncedAskTab()
        cardMenu(main, "sales last year", "Add to board")
        val dialog = boardDialog(main)
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.trackboardNameRecyclerView)!!
        // laidOutRow picks the row whose trackboardName reads Weekly review. It is tapped to
        // select it before the bottom panel is tapped.
        laidOutRow(list, "the board Weekly review") { text(it, R.id.trackboardName) == "Weekly review" }.performClick()
        dialog.requireView().findViewById<View>(R.id.bottomPanel)!!.performClick()
        runStartedService()
        // The bulk-add request names the board in its JSON body.
        waitFor("the add request") { server.received().any { it.startsWith("POST /api/trackboards/bulk-add") && it.contains("\"trackboardName\":\"Weekly review\"") } }
        waitFor("the board's banner") { main.mainActivityBinding.bulkAddToTrackMessage.text.toString() == "Weekly review" }
        assertEquals(View.VISIBLE, main.mainActivityBinding.bulkAddToTrackMessage.visibility)
        waitFor("the answer on the board in the synced config") {
            // Weekly review starts with two tracked answers, so three means the new answer has
            // been synced into the board.
            main.mainViewModel.userConfig.value?.trackboards?.first { it.name == "Weekly review" }?.insights?.size == 3
        }
    }

    /** The create-board dialog, opened from the board list's "create new" of the Ask tab's first card. */
    private fun createBoardDialog(main: MainActivity): CreateTrackDialog {
        cardMenu(main, "sales last year", "Add to board")
        // The doneTick view in the board list leads on to the create dialog.
        boardDialog(main).requireView().findViewById<View>(R.id.doneTick)!!.performClick()
        var dialog: CreateTrackDialog? = null
        waitFor("the create dialog") {
            dialog = main.supportFragmentManager.findFragmentByTag("CREATE_TRACK_DIALOG") as? CreateTrackDialog
            // The create dialog is ready only once both its view and its userConfig are set.
            dialog?.view != null && dialog!!.userConfig != null
        }
        return dialog!!
    }

    @Test
    fun creatingABoardWithTheAnswerTracksItOnTheNewBoard() {
        val main = syncedAskTab()
        val dialog = createBoardDialog(main)
        dialog.binding.c.editTextView.setText("Regional sales")
        dialog.binding.d.performClick()
        runStartedService()
        // A new board is made through a track command that carries the board's name, not through
        // bulk-add.
        waitFor("the track command") { server.received().any { it.startsWith("POST /api/commands") && it.contains("\"command\":\"track\"") } }
        assertTrue(server.received().last { it.contains("\"command\":\"track\"") }.contains("\"trackboard\":\"Regional sales\""))
        waitFor("the new board with the answer in the synced config") {
            // A new board holds only this answer, so its insight count is 1.
            main.mainViewModel.userConfig.value?.trackboards?.firstOrNull { it.name == "Regional sales" }?.insights?.size == 1
        }
    }

    @Test
    fun aNewBoardNeedsAnUnusedNameOfAtMost30Characters() {
        val main = syncedAskTab()
        val dialog = createBoardDialog(main)
        val input = dialog.binding.c
        input.editTextView.setText("")
        // Clearing the input shows the empty-name error at once, without pressing create.
        assertEquals("Name cannot be empty", input.errorTextView.text.toString())
        input.editTextView.setText("A name that is longer than thirty characters")
        // Of the 44 characters typed, the input keeps 30 and reports that the limit was reached.
        assertEquals(30, input.getText().length)
        assertEquals("Max length reached", input.errorTextView.text.toString())
        // The spaces and case differ from Weekly review, yet the name still counts as taken. The
        // message quotes the text exactly as typed, spaces included.
        input.editTextView.setText(" weekly REVIEW ")
        dialog.binding.d.performClick()
        assertEquals("A board named  weekly REVIEW  already exists", input.errorTextView.text.toString())
        // The dialog stays open and no service is started, so nothing is sent to the server.
        assertTrue(dialog.isAdded)
        assertEquals(null, shadowOf(app).peekNextStartedService())
    }
}
