/*
 * Tests the Ask screen's data-discovery view: its chips, the see-all list, and the detail sheet
 * that opens for a transaction. The sheet holds two AttributeMeasureListFragment children, one for
 * attributes and one for measures. The second test recreates the activity while the sheet is open.
 * It then checks that both lists hold items again and how many measures requests the test server
 * received.
 */
package ai.cuddle.fragments

import ai.cuddle.AppTestSupport
import ai.cuddle.custom.DataDiscoveryTransactionsView
import ai.cuddle.salespulse.R
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Ask screen's transactions, see all, and a transaction's attributes and measures. */
@RunWith(RobolectricTestRunner::class)
class DataDiscoveryTest : AppTestSupport() {

    @Test
    fun transactionChipsSeeAllAndATransactionsAttributesAndMeasures() {
        val main = askTab()
        val discovery = main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT")!!.requireView()
            .findViewById<DataDiscoveryTransactionsView>(R.id.dataDiscoveryTransactionsView)
        // Both conditions are needed: the view can become visible before its chips are added.
        waitFor("the transaction chips") { discovery.visibility == View.VISIBLE && discovery.binding.dataDiscoveryChips.childCount == 2 }
        assertEquals(listOf("Sales Orders", "Sales Orders: Customer"), shownTexts(discovery.binding.dataDiscoveryChips))

        // See all switches to the recycler list and hides its own button, which the assertion
        // after the list checks.
        discovery.binding.seeAllView.performClick()
        waitFor("all transactions") { discovery.binding.transactionsRecyclerView.childCount == 2 }
        assertEquals(listOf("Sales Orders: Product", "Sales Orders: Store"), shownTexts(discovery.binding.transactionsRecyclerView))
        assertEquals(View.GONE, discovery.binding.seeAllView.visibility)

        // The click goes to the row's cell view, which carries the listener, not to the row
        // container.
        discovery.binding.transactionsRecyclerView.getChildAt(0).findViewById<View>(R.id.cell).performClick()
        // Declared outside waitFor so the fragment found inside the condition stays available for
        // the assertions that follow.
        var sheet: TransactionDetailFragment? = null
        waitFor("the transaction's attributes and measures") {
            sheet = main.supportFragmentManager.findFragmentByTag("TransactionDetailFragment") as? TransactionDetailFragment
            // The wait only passes when both child lists have a view and at least one laid-out
            // row, so the sheet is fully loaded.
            sheet?.binding != null && sheet!!.childFragmentManager.fragments.filterIsInstance<AttributeMeasureListFragment>()
                .count { it.view != null && it.binding.columnRecyclerView.childCount > 0 } == 2
        }
        assertEquals("Sales Orders: Product", sheet!!.binding!!.transactionName.text.toString())
        val lists = sheet!!.childFragmentManager.fragments.filterIsInstance<AttributeMeasureListFragment>().map { shownTexts(it.binding.columnRecyclerView) }
        // Relies on child fragment order: the first list holds attributes and the second measures.
        // The lists are printed as the failure message.
        assertTrue(lists.toString(), lists[0].contains("Product") && lists[1].containsAll(listOf("Sales", "Units Sold")))
        // The measures request is keyed by the clicked transaction's id, here
        // sales_orders.Product.
        assertTrue(server.received().any { it.startsWith("GET /api/data/transactions/sales_orders.Product/measures") })
    }

    @Test
    fun aTransactionsListsLoadAgainOnceTheScreenIsRecreated() {
        val main = askTab()
        val chips = main.supportFragmentManager.findFragmentByTag("ASK_FRAGMENT")!!.requireView()
            .findViewById<DataDiscoveryTransactionsView>(R.id.dataDiscoveryTransactionsView).binding.dataDiscoveryChips
        waitFor("the transaction chips") { chips.childCount == 2 }
        chips.getChildAt(0).findViewById<View>(R.id.cell).performClick()
        // Two child fragments means the sheet has created both lists before the activity is
        // recreated.
        waitFor("the transaction's lists") { main.supportFragmentManager.findFragmentByTag("TransactionDetailFragment")?.childFragmentManager?.fragments?.size == 2 }
        val again = recreated(main)
        var lists: List<AttributeMeasureListFragment> = emptyList()
        waitFor("the lists loaded again") {
            // orEmpty covers the moments when the restored sheet or its child manager is not there
            // yet, so the condition stays false instead of throwing.
            lists = again.supportFragmentManager.findFragmentByTag("TransactionDetailFragment")?.childFragmentManager?.fragments.orEmpty().filterIsInstance<AttributeMeasureListFragment>()
            // Adapter item count is used rather than child count, so restored items count even if
            // rows are not laid out yet.
            lists.size == 2 && lists.all { it.view != null && (it.binding.columnRecyclerView.adapter?.itemCount ?: 0) > 0 }
        }
        // Exactly two measures requests are expected across the first load and the reload after
        // recreation.
        assertEquals(2, server.received().count { it.startsWith("GET /api/data/transactions/") && "/measures" in it })
    }
}
