/*
 * Tests the table view of an answer's detail screen: column settings, column search, pivot to
 * compare and the sort warning for large tables. tableOfDetail opens the detail and switches it to
 * the table WebView. Each test then plays the page's side through the JavaScript interface
 * registered as cuddleV2, or by answering an evaluated script's callback. Results are checked
 * through the shadow WebView's last loaded URL or evaluated script, which record the JavaScript
 * calls the app sends back. idle advances the main looper between steps so posted work and dialogs
 * can run.
 */
package ai.cuddle.fragments

import ai.cuddle.AbstractMainActivity
import ai.cuddle.AppTestSupport
import ai.cuddle.dialog.WarningDialog
import ai.cuddle.widget.callbacks.BaseJavascriptCallback
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The table of an answer's detail: column settings, pivot to compare, sorting a too-large table. */
@RunWith(RobolectricTestRunner::class)
class TableSettingsTest : AppTestSupport() {

    /**
     * Each of the ten rounds advances the main looper by 100 ms of virtual time. The 20 ms real
     * sleep lets work on other threads post its results before the next round.
     */
    private fun idle(times: Int = 10) = repeat(times) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }

    /** Main screen -> typed question -> the card's title (the detail) -> the table icon: the table's WebView. */
    private fun tableOfDetail(question: String): Triple<AbstractMainActivity, ShowMoreAskFragment, WebView> {
        val (main, detail) = openDetail(question)
        // The table icon is only tapped once the chart's WebView exists, so there is something to
        // switch.
        waitFor("the chart") { detail.binding.chart.getChildAt(0) is WebView }
        val icons = (0 until detail.binding.visualisationLayout.childCount).map { detail.binding.visualisationLayout.getChildAt(it) }.filterIsInstance<ImageView>()
        icons.last().performClick() // bar | table
        idle()
        // The presenter's selected visualization confirms the switch before the test uses the
        // WebView.
        assertEquals("table", detail.presenter!!.currentDomain!!.selectedVisualization)
        return Triple(main, detail, detail.binding.chart.getChildAt(0) as WebView)
    }

    /**
     * The interface object is fetched from the shadow, so the test can call page callbacks
     * directly, as the page's JavaScript would.
     */
    private fun bridge(table: WebView) = shadowOf(table).getJavascriptInterface("cuddleV2") as BaseJavascriptCallback

    /**
     * Collects TextViews that have click listeners, walking groups depth-first, so options are
     * found by their label whatever their layout.
     */
    private fun clickables(v: View): List<TextView> =
        if (v is TextView && v.hasOnClickListeners()) listOf(v)
        else if (v is ViewGroup) (0 until v.childCount).flatMap { clickables(v.getChildAt(it)) } else emptyList()

    @Test
    fun columnSettingsSortTheTable() {
        val (main, _, table) = tableOfDetail("sales by region this year")
        // The payload describes the Sales column, a ROW pivot and a search list of Region and
        // Sales. The sheet builds its options from it.
        bridge(table).showColumnSettings("{\"column\":{\"label\":\"Sales\"},\"pivot\":{\"type\":\"ROW\"},\"search\":{\"list\":[{\"label\":\"Region\"},{\"label\":\"Sales\"}]}}")
        idle()
        val sheet = main.supportFragmentManager.findFragmentByTag("COLUMN_SETTINGS") as ColumnSettingsBottomSheet
        waitFor("the column options") { sheet.view != null }
        val rows = sheet.binding.b
        // The options are added after the sheet's view exists, so the test waits again for the
        // sort entry itself.
        waitFor("the sort option laid out") { clickables(rows).any { it.text.toString() == "Sort descending" } }
        assertEquals("Sales", sheet.binding.i.text.toString())
        clickables(rows).first { it.text.toString() == "Sort descending" }.performClick()
        idle()
        // The exact string is compared, spacing included, so any change to how the sort call is
        // formatted fails this test.
        assertEquals("javascript:sortTableByColumn({\"column\":\"Sales\",\"order\":\"DESC\"} )", shadowOf(table).lastLoadedUrl)
    }

    @Test
    fun searchingAColumnShowsItsMatchesAndSearchesTheTable() {
        val (main, _, table) = tableOfDetail("sales by region this year")
        bridge(table).showColumnSettings("{\"column\":{\"label\":\"Sales\"},\"pivot\":{\"type\":\"ROW\"},\"search\":{\"list\":[{\"label\":\"Region\"},{\"label\":\"Sales\"}]}}")
        idle()
        val sheet = main.supportFragmentManager.findFragmentByTag("COLUMN_SETTINGS") as ColumnSettingsBottomSheet
        waitFor("the search option laid out") { sheet.view != null && clickables(sheet.binding.b).any { it.text.toString() == "Search for Sales" } }
        clickables(sheet.binding.b).first { it.text.toString() == "Search for Sales" }.performClick()
        idle()
        // Typing Reg matches only one search-list label, Region, which is why the suggestions list
        // is expected to hold one item.
        sheet.binding.h.setText("Reg")
        idle()
        assertEquals(View.VISIBLE, sheet.binding.e.visibility)
        assertEquals(1, sheet.binding.e.adapter!!.itemCount)
        // Firing the search action sends the typed text to the page; the check only requires the
        // searchOnColumn call to contain "text":"Reg".
        sheet.binding.h.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle()
        val url = shadowOf(table).lastLoadedUrl!!
        assertTrue(url, url.startsWith("javascript:searchOnColumn(") && url.contains("\"text\":\"Reg\""))
    }

    @Test
    fun pivotToCompareAppliesTheChosenColumns() {
        val (main, detail, table) = tableOfDetail("sales by region this year")
        val settings = (0 until detail.binding.visualisationLayout.childCount).map { detail.binding.visualisationLayout.getChildAt(it) }.filterIsInstance<TextView>()
        settings.first { it.text.toString() == detail.getString(ai.cuddle.salespulse.R.string.VIZ_SETTINGS_CTA) }.performClick()
        // Robolectric's WebView runs no JavaScript, so the test answers the evaluated script
        // itself by calling its callback with a pivot state.
        assertEquals("javascript:getVizSettings();", shadowOf(table).lastEvaluatedJavascript)
        // the chart page answers with the table's pivot state
        shadowOf(table).lastEvaluatedJavascriptCallback.onReceiveValue(
            "{\"tablePivot\":{\"original\":{\"selected\":[\"Region\"],\"unselected\":[]},\"modified\":{\"selected\":[\"Region\"],\"unselected\":[]}}}")
        idle()
        val sheet = main.supportFragmentManager.findFragmentByTag("PIVOT_TO_COMPARE_0") as PivotToCompareBottomSheet
        waitFor("the pivot sheet") { sheet.view != null }
        sheet.binding.btnApply.performClick()
        idle()
        // Nothing is toggled before Apply, so the pivot call carries the original and modified
        // state exactly as received.
        assertEquals("javascript:pivotTable({\"original\":{\"selected\":[\"Region\"],\"unselected\":[]},\"modified\":{\"selected\":[\"Region\"],\"unselected\":[]}})", shadowOf(table).lastLoadedUrl)
    }

    @Test
    fun sortingATooLargeTableAsksFirst() {
        val (main, _, table) = tableOfDetail("sales by region this year")
        bridge(table).sortConfirmation("{\"column\":\"Sales\",\"order\":\"ASC\"}")
        idle()
        val dialog = main.supportFragmentManager.findFragmentByTag("SORT_WARNING_SHOW_MORE_ASK_FRAGMENT") as WarningDialog
        waitFor("the warning") { dialog.view != null }
        // With this answer's three rows, the warning text reads 3 of 3.
        assertEquals("Only 3 of 3 rows are sorted.", dialog.requireView().findViewById<TextView>(ai.cuddle.salespulse.R.id.cuddle_message_dialog)!!.text.toString())
        // The sort must wait for confirmation. `!= true` also passes when no URL has been loaded
        // yet.
        assertTrue(shadowOf(table).lastLoadedUrl?.contains("sortTableByColumn") != true)
        dialog.requireView().findViewById<View>(ai.cuddle.salespulse.R.id.positive_button_cuddle_dialog)!!.performClick()
        idle()
        // Only the positive button sends the sort, with the column and order from the confirmation
        // payload.
        assertEquals("javascript:sortTableByColumn({\"column\":\"Sales\",\"order\":\"ASC\"})", shadowOf(table).lastLoadedUrl)
    }

    @Test
    fun theSortWarningClosesWhenTheScreenIsRecreated() {
        val (main, _, table) = tableOfDetail("sales by region this year")
        bridge(table).sortConfirmation("{\"column\":\"Sales\",\"order\":\"ASC\"}")
        waitFor("the warning") { main.supportFragmentManager.findFragmentByTag("SORT_WARNING_SHOW_MORE_ASK_FRAGMENT")?.view != null }
        val again = recreated(main)
        // Recreation must remove the warning, and the detail fragment must come back resumed
        // underneath it.
        waitFor("the warning closed") { again.supportFragmentManager.findFragmentByTag("SORT_WARNING_SHOW_MORE_ASK_FRAGMENT") == null }
        assertTrue(again.supportFragmentManager.findFragmentByTag("SHOW_MORE_ASK_FRAGMENT")!!.isResumed)
    }
}
