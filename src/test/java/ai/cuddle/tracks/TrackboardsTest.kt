/*
 * Drives the main screen's Board tab against the stub server. The tests list boards, open Weekly
 * review and its two tracked answers, delete, rename and refresh a board, and remove a card. From
 * an answer's detail, they drill into a pill, follow the answer, and open the curated analysis.
 * Each command goes out through a started service, so runStartedService has to run after every
 * confirmation before the server sees the request. Results are checked in three places: the
 * server's received requests, the synced user config in the main view model, and the views.
 */
package ai.cuddle.tracks

import ai.cuddle.AppTestSupport
import ai.cuddle.fragments.MultiTrackboardFragment
import ai.cuddle.salespulse.R
import ai.cuddle.salespulse.activities.MainActivity
import android.app.Service
import android.content.Intent
import android.os.Looper
import android.view.View
import ai.cuddle.dialog.DeleteTrackboardDialog
import ai.cuddle.dialog.RenameTrackDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import ai.cuddle.fragments.TrackFragmentNew
import ai.cuddle.fragments.ShowMoreFragment
import ai.cuddle.fragments.PillsBottomSheetDialogFragment
import ai.cuddle.fragments.AnswerOptionsListDialogFragment
import ai.cuddle.models.follow.FollowPermission
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog

/** Trackboards and tracked answers, from the Board tab of the main screen. */
@RunWith(RobolectricTestRunner::class)
class TrackboardsTest : AppTestSupport() {

    /**
     * The fragment is looked up on every call rather than kept, so each check sees whichever
     * fragment holds the tag at that moment.
     */
    private fun boards(main: MainActivity) =
        main.supportFragmentManager.findFragmentByTag("MULTI_TRACK_FRAGMENT") as MultiTrackboardFragment

    @Test
    fun boardTabListsTheUsersTrackboards() {
        val main = boardTab()
        // The dashboard container is checked only after the list view has become visible.
        waitFor("the trackboard list") { boards(main).binding.listView.visibility == View.VISIBLE }
        assertTrue(main.mainActivityBinding.dashboardContainer.visibility == View.VISIBLE)
        // A row must be laid out, not just held by the adapter, before its text can be read.
        laidOutRow(boards(main).binding.listView, "the board Weekly review laid out") { "Weekly review" in listTexts(it) }
    }

    @Test
    fun openingABoardShowsItsTrackedCards() {
        val main = boardTab()
        val board = openBoard(main, "Weekly review")
        trackedCards(board)
        assertEquals("Weekly review", board.binding.trackboardTitleText.text.toString())
        // Both questions tracked on the board appear as card text.
        assertTrue(listTexts(board.binding.trackedCardParents).containsAll(listOf("sales by region this year", "units sold last month")))
    }

    /** Starts the service the app asked for (Robolectric records startService but runs nothing). */
    private fun runStartedService() {
        var intent: Intent? = null
        waitFor("a started service") { shadowOf(app).nextStartedService?.also { intent = it } != null }
        // The service class is taken from the intent's component name.
        val type = Class.forName(intent!!.component!!.className) as Class<Service>
        // The arguments to startCommand are flags 0 and start id 1.
        Robolectric.buildService(type, intent).create().startCommand(0, 1)
    }

    /** Picks [item] in the board page's "more" menu (the popup's items reach the page's onMenuItemClick). */
    private fun boardMenu(board: TrackFragmentNew, item: Int) {
        // The popup is opened for real, but the item is then delivered straight to onMenuItemClick
        // as a RoboMenuItem that carries only the id.
        board.binding.moreOption.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The page must still be resumed when the menu item reaches it.
        assertTrue(board.isResumed)
        board.onMenuItemClick(RoboMenuItem(item))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun deletingABoardRemovesItFromTheBoardTab() {
        val main = boardTab()
        val board = openBoard(main, "Weekly review")
        // The title's tag carries the board name once the page has bound the board. The menu
        // actions are used only after that.
        waitFor("the board's name") { board.binding.trackboardTitleText.tag == "Weekly review" }
        boardMenu(board, R.id.deleteTrackboardAction)
        val dialog = main.supportFragmentManager.findFragmentByTag("DELETE_TRACK_DIALOG") as DeleteTrackboardDialog
        // The confirmation dialog's positive button confirms the delete.
        dialog.requireView().findViewById<View>(R.id.positive_button_cuddle_dialog)!!.performClick()
        runStartedService()
        // The delete command is matched by its deleteTrackboard text in the request body.
        waitFor("the delete command") { server.received().any { it.startsWith("POST /api/commands") && it.contains("\"deleteTrackboard\"") } }
        // Weekly review is the only board, so the synced list becomes empty and the tab shows its
        // empty state.
        waitFor("the board gone from the synced config") { main.mainViewModel.userConfig.value?.trackboards?.isEmpty() == true }
        waitFor("the Board tab's list") { boards(main).view != null && boards(main).binding.emptyStateScroll.visibility == View.VISIBLE }
    }

    @Test
    fun renamingABoardRenamesItOnTheServerAndThePage() {
        val main = boardTab()
        val board = openBoard(main, "Weekly review")
        waitFor("the board's name") { board.binding.trackboardTitleText.tag == "Weekly review" }
        boardMenu(board, R.id.renameTrackboardAction)
        val dialog = main.supportFragmentManager.findFragmentByTag("RENAME_TRACK_DIALOG") as RenameTrackDialog
        // The rename button is used only once the dialog holds the user config.
        waitFor("the user config in the dialog") { dialog.userConfig != null }
        dialog.binding.inputField.editTextView.setText("Monday review")
        dialog.binding.renameButton.performClick()
        runStartedService()
        waitFor("the rename command") { server.received().any { it.startsWith("POST /api/commands") && it.contains("\"newName\":\"Monday review\"") } }
        // The page title changes to the new name after the command.
        waitFor("the new name on the page") { board.binding.trackboardTitleText.text.toString() == "Monday review" }
    }

    /** Waits up to ~45 s: the refresh-time work retries (WorkManager's 30 s back-off, real clock) while answers download. */
    private fun waitThroughRetries(what: String, done: () -> Boolean) = waitFor(what, 45, done)

    /**
     * Counts all document fetches received so far, for any insight.
     */
    private fun documentFetches() = server.received().count { it.startsWith("GET /api/insights/") && it.contains("/document") }

    @Test
    fun refreshingABoardFetchesItsAnswersAndShowsTheStatusLine() {
        val main = boardTab()
        val board = openBoard(main, "Weekly review")
        trackedCards(board)
        // Weekly review tracks two answers, so a full refresh adds at least two fetches. For
        // example, with 4 counted now, the wait ends at 6 or more.
        val before = documentFetches()
        board.binding.trackboardDetailRefreshButton.performClick()
        waitFor("the refreshing line") { board.binding.refreshStatusText.text.toString() == "Refreshing…" }
        waitFor("both answers fetched again") { documentFetches() >= before + 2 }
        // startsWith accepts any detail after the word Refreshed.
        waitThroughRetries("the refreshed line") { board.binding.refreshStatusText.text.startsWith("Refreshed") }
    }

    @Test
    fun removingACardFromABoardUntracksItOnTheServerAndThePage() {
        val main = boardTab()
        val board = openBoard(main, "Weekly review")
        trackedCards(board)
        val card = board.binding.trackedCardParents.getChildAt(0)
        // The question is read from the card itself, because the test does not fix which card
        // comes first.
        val question = listTexts(card).first { it == "sales by region this year" || it == "units sold last month" }
        card.findViewById<View>(R.id.deleteAnswerImgView)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        runStartedService()
        waitFor("the untrack command") { server.received().any { it.startsWith("POST /api/commands") && it.contains("\"untrack\"") } }
        // Two cards become one, and the removed question is no longer among the card texts.
        waitFor("one card left") { board.binding.trackedCardParents.childCount == 1 }
        assertTrue(!listTexts(board.binding.trackedCardParents).contains(question))
        // The synced config agrees: Weekly review drops from two insights to one.
        assertEquals(1, main.mainViewModel.userConfig.value!!.trackboards!!.first { it.name == "Weekly review" }.insights!!.size)
    }

    /** Board tab -> "Weekly review" -> the tracked card of "sales by region this year" -> its answer in detail. */
    private fun openTrackedAnswer(main: MainActivity): ShowMoreFragment {
        val board = openBoard(main, "Weekly review")
        trackedCards(board)
        val cards = board.binding.trackedCardParents
        (0 until cards.childCount).map { cards.getChildAt(it) }.first { "sales by region this year" in listTexts(it) }.performClick()
        var detail: ShowMoreFragment? = null
        waitFor("the answer's detail") {
            detail = main.supportFragmentManager.findFragmentByTag("SHOW_MORE_TRACK_FRAGMENT") as? ShowMoreFragment
            // The detail counts as loaded once its card title has text.
            detail?.view != null && detail!!.binding.cardTitle.text.isNotEmpty()
        }
        return detail!!
    }

    @Test
    fun tappingATrackedCardOpensItsAnswerInDetail() {
        val main = boardTab()
        val detail = openTrackedAnswer(main)
        // Opening the detail requests the answer's latest version, labelled with the card's
        // question.
        waitFor("the answer refreshed from the server") { server.received().any { it.startsWith("POST /api/answers/latest") && it.contains("\"label\":\"sales by region this year\"") } }
        // The refreshed answer's text appears somewhere in the detail.
        assertTrue(listTexts(detail.requireView()).contains("Sales * Region"))

        // drill into a pill: Break down -> the pills sheet -> a pill's answer, asked from the server
        waitFor("the break-down button") { detail.binding.segmentButton.run { visibility == View.VISIBLE && hasOnClickListeners() } }
        detail.binding.segmentButton.performClick()
        var sheet: PillsBottomSheetDialogFragment? = null
        waitFor("the pills sheet") {
            sheet = main.supportFragmentManager.findFragmentByTag("PillsBottomSheetDialogFragment") as? PillsBottomSheetDialogFragment
            sheet?.view != null && listTexts(sheet!!.binding.pillsOptionList).isNotEmpty()
        }
        // The first pill's query is kept so that its label can be matched against the request that
        // follows.
        val pill = sheet!!.menuList[0].query
        sheet!!.binding.pillsOptionList.getChildAt(0).performClick()
        // Picking a pill adds a second pill domain next to the original one. The current domain
        // has a response once the pill's answer has arrived.
        waitFor("the pill's answer") { detail.presenter!!.pillDomains.size == 2 && detail.presenter!!.currentPillsDomain!!.response != null }
        // The trailing space after /api/answers keeps requests to /api/answers/latest out of the
        // match.
        assertTrue(server.received().any { it.startsWith("POST /api/answers ") && it.contains("\"label\":\"${pill.label}\"") })
    }

    @Test
    fun followingFromATrackedAnswersDetail() {
        val main = boardTab()
        val detail = openTrackedAnswer(main)
        // The Follow row is used only after the follow check has set ALLOW_FOLLOW on the current
        // pill domain.
        waitFor("the follow check") { detail.presenter!!.currentPillsDomain!!.followPermission == FollowPermission.ALLOW_FOLLOW }
        detail.binding.showMoreOptions.performClick()
        var menu: AnswerOptionsListDialogFragment? = null
        waitFor("the detail's menu") {
            menu = main.supportFragmentManager.findFragmentByTag("AnswerOptionsListDialogFragment") as AnswerOptionsListDialogFragment?
            menu?.view != null && menu!!.binding.list.findViewHolderForAdapterPosition(0) != null
        }
        val follow = menu!!.binding.list.findViewHolderForAdapterPosition(0) as AnswerOptionsListDialogFragment.ViewHolder
        // Follow is the first row of the detail's menu.
        assertEquals("Follow", follow.titleView.text.toString())
        follow.loadedView.performClick()
        // Matching the path followed by a space and a brace picks the follow request itself rather
        // than the follow check.
        waitFor("the follow request") { server.received().any { it.startsWith("POST /api/follow {") && it.contains("\"event\":\"follow\"") } }
        // After the request, the detail's permission changes to FOLLOWING_ALREADY.
        waitFor("the detail following it") { detail.presenter!!.currentPillsDomain!!.followPermission == FollowPermission.FOLLOWING_ALREADY }
    }

    @Test
    fun aTrackedAnswersCuratedAnalysisShowsItsPanel() {
        val main = boardTab()
        val detail = openTrackedAnswer(main)
        waitFor("the curated-analysis button") { detail.binding.analysisPanel.curatedAnalysisOpenBoBtn.visibility == View.VISIBLE }
        detail.binding.analysisPanel.curatedAnalysisOpenBoBtn.performClick()
        // South is picked as the business object, so the panel's titles refer to that region.
        pickBusinessObject(main, "South")
        waitFor("the curated-analysis panel") { listTexts(detail.binding.exploreContainer).containsAll(listOf("All measures of Customer for Region South", "Sales for South in 2025 YTD")) }
        // The progress bar is hidden once the panel has loaded.
        assertEquals(View.GONE, detail.binding.progressBar.visibility)
    }

    @Test
    fun followingFromATrackedCardsMenu() {
        val main = boardTab()
        val board = openBoard(main, "Weekly review")
        trackedCards(board)
        val card = board.binding.trackedCardParents.getChildAt(0)
        val menu = trackedCardMenu(main, card)
        // A card that is not yet followed lists Follow as its first menu row.
        assertEquals("Follow", menu.menuItems[0].titleText)
        (menu.binding.list.findViewHolderForAdapterPosition(0) as AnswerOptionsListDialogFragment.ViewHolder).loadedView.performClick()
        waitFor("the follow request") { server.received().any { it.startsWith("POST /api/follow {") && it.contains("\"event\":\"follow\"") } }
        // The card's menu is opened again on every poll, so its first row shows the current follow
        // state. Unfollow there means the follow took effect.
        waitFor("the follow on the server") { trackedCardMenu(main, card).menuItems[0].titleText == "Unfollow" }
    }
}
