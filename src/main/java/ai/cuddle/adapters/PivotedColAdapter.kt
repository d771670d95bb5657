/*
 * Lists pivoted column names as switch rows that all start on, numbering each row from 1 in the
 * level view and hiding the hint. Turning a switch off posts a SelectedEvent carrying that row's
 * name on the default EventBus. A null list shows no rows.
 */
package ai.cuddle.adapters

import ai.cuddle.event.wrapper.SelectedEvent
import ai.cuddle.models.tableSettings.TablePivot
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus

/** Pivoted columns in their order; switching one off posts [SelectedEvent]. */
class PivotedColAdapter(
    private val items: List<String>?,
    private val tablePivot: TablePivot?
) : RecyclerView.Adapter<PivotColumnViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PivotColumnViewHolder =
        PivotColumnViewHolder(LayoutInflater.from(parent.context), parent)

    override fun onBindViewHolder(holder: PivotColumnViewHolder, position: Int) {
        val item = items?.get(position)
        holder.titleView.text = item
        holder.levelView.visibility = View.VISIBLE
        holder.levelView.text = "${position + 1}"
        holder.hintView.visibility = View.GONE
        // Clearing the listener before setting isChecked keeps a recycled holder from posting a
        // stale event for its previous row.
        holder.switchButton.setOnCheckedChangeListener(null)
        holder.switchButton.isChecked = true
        holder.switchButton.setOnCheckedChangeListener { _, checked ->
            if (!checked) EventBus.getDefault().post(SelectedEvent(item))
        }
    }

    override fun getItemCount(): Int = items?.size ?: 0
}
