/*
 * Routes a click on the row at position to the adapter it was built with, chosen by that adapter's
 * runtime type; an adapter of any other type is ignored. Column settings rows become
 * ColumnSearchClickEvent or TableCommandEvent posts on the default EventBus.
 */
package ai.cuddle.adapters

import ai.cuddle.adapters.holders.RecentQuestionAdapter
import ai.cuddle.fragments.TableCommandEvent
import ai.cuddle.fragments.ColumnSearchClickEvent
import android.view.View
import org.greenrobot.eventbus.EventBus

/** Click on a row of one of the small lists; [adapter] tells which. */
class ColumnClickListener(private val adapter: Any, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (adapter) {
            is RecentQuestionAdapter -> adapter.callbacks?.onVoiceMessage(adapter.questions?.get(position))
            is DataDiscoveryAllTransactionsAdapter ->
                adapter.callbacks.onTransactionsClick(mutableListOf(adapter.transactions?.get(position)))
            is PillsAdapterNew -> {
                // Selection is stored before the redraw so every rebound pill sees the new
                // selectedPosition; the listener is told last.
                adapter.selectedPosition = position
                adapter.notifyDataSetChanged()
                adapter.itemSelectedListener?.onPillSelected(adapter.pills[position], position)
            }
            is ColumnSettingsAdapter -> onColumnOption(adapter)
        }
    }

    // Rows of the column settings sheet: 0 search, 1/2 sort ascending/descending, 3 pivot (when offered), last reset
    private fun onColumnOption(adapter: ColumnSettingsAdapter) {
        val settings = adapter.settings
        val last = adapter.itemCount - 1
        when {
            position == 0 -> {
                if (settings.search?.disabled != true) EventBus.getDefault().post(ColumnSearchClickEvent())
                // Returns before the dismiss at the end, so the sheet stays open after a search
                // click.
                return
            }
            // The last row is tested before rows 1 to 3, so in a four-row sheet position 3 posts
            // the reset command 4 rather than a pivot.
            position == last -> EventBus.getDefault().post(TableCommandEvent(4, null))
            position == 1 || position == 2 -> EventBus.getDefault().post(
                TableCommandEvent(position, mapOf("column" to settings.column?.label, "order" to if (position == 1) "ASC" else "DESC"))
            )
            position == 3 -> {
                // A non-empty pivot error text leaves the sheet open and posts nothing.
                if (!settings.pivot?.error?.text.isNullOrEmpty()) return
                EventBus.getDefault().post(TableCommandEvent(3, mapOf("column" to settings.column?.label, "type" to settings.pivot?.type)))
            }
        }
        adapter.bottomSheet.dismiss()
    }
}
