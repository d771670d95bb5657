/*
 * Runs the Room DAO against an in-memory database built per test instance. Main-thread queries are
 * allowed, so every call runs synchronously in the test. One test checks that marking a board in
 * progress changes only that board's answers and that a FAILED status is reported per board. The
 * other checks that the download queue hands out only items that are not already refreshing.
 */
package ai.cuddle.data.source.local

import ai.cuddle.data.entities.DownloadQueueItem
import ai.cuddle.data.entities.DownloadedAnswersData
import androidx.room.Room
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The refresh of tracked answers (download queue and refresh status) through Room's generated DAO. */
@RunWith(RobolectricTestRunner::class)
class CuddleDAOTest {
    private val dao = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), CuddleDatabase::class.java)
        .allowMainThreadQueries().build().cuddleDAO()

    /**
     * Only the insight, board and status vary between the rows these tests insert; the other
     * constructor values are fixed.
     */
    private fun answer(insight: String, board: String, status: String) =
        DownloadedAnswersData(0, insight, board, 1L, 2L, false, status)

    @Test
    fun refreshingABoardMarksOnlyItsAnswersAndReportsItsFailures() {
        dao.insertDownloadedAnswers(answer("i1", "b1", "SUCCESS"))
        dao.insertDownloadedAnswers(answer("i2", "b1", "SUCCESS"))
        dao.insertDownloadedAnswers(answer("i3", "b2", "SUCCESS"))
        dao.markTrackboardInProgress("b1")
        val failed = dao.getDownloadedAnswerData("i2", "b1")!!.apply { refreshStatus = "FAILED" }
        dao.updateDownloadedAnswerStatus(failed)
        assertEquals(listOf("i2"), dao.getTrackboardFailedInsights("b1"))
        // After the marking, i1 in b1 counts 0 while i3 in b2 still counts 1, so only the marked
        // board's rows changed as this check sees them.
        assertEquals(0, dao.checkIfInsightExistsInDownloadedAnswer("i1", "b1"))
        assertEquals(1, dao.checkIfInsightExistsInDownloadedAnswer("i3", "b2"))
    }

    @Test
    fun downloadQueueHandsOutWaitingItemsOnly() {
        dao.insertDownloadQueueItems(DownloadQueueItem(0, "i1", "b1", 0, false))
        dao.insertDownloadQueueItems(DownloadQueueItem(0, "i2", "b1", 0, false))
        dao.setRefreshingStatusInDownloadQueue("i1", "b1")
        // The limit of 10 exceeds the two queued items, so the result reflects the filter, not the
        // limit: i1 is left out because it is marked refreshing.
        assertEquals(listOf("i2"), dao.getNotRefreshingFromDownloadQueue(10)!!.map { it.insightId })
        dao.removeFromDownloadQueue("i1", "b1")
        assertEquals(0, dao.checkIfInsightIsInDownloadQueued("i1", "b1"))
    }
}
