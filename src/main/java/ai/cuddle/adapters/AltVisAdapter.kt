/*
 * Lists column names as switch rows that all start off, with the level and hint views hidden.
 * Turning a row's switch on posts an UnselectedEvent carrying that row's name on the default
 * EventBus. A null list shows no rows.
 */
package ai.cuddle.adapters

import ai.cuddle.event.wrapper.UnselectedEvent
import ai.cuddle.models.tableSettings.TablePivot
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus

/** Columns of the table that are not pivoted; switching one on posts [UnselectedEvent]. */
class AltVisAdapter(
    private val items: List<String>?,
    private val tablePivot: TablePivot?
) : RecyclerView.Adapter<PivotColumnViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PivotColumnViewHolder =
        PivotColumnViewHolder(LayoutInflater.from(parent.context), parent)

    override fun onBindViewHolder(holder: PivotColumnViewHolder, position: Int) {
        val item = items?.get(position)
        holder.titleView.text = item
        holder.levelView.visibility = View.GONE
        holder.hintView.visibility = View.GONE
        // The old listener is cleared first so that resetting isChecked on a recycled holder
        // cannot fire the previous row's listener and post a stale event.
        holder.switchButton.setOnCheckedChangeListener(null)
        holder.switchButton.isChecked = false
        holder.switchButton.setOnCheckedChangeListener { _, checked ->
            if (checked) EventBus.getDefault().post(UnselectedEvent(item))
        }
    }

    override fun getItemCount(): Int = items?.size ?: 0
}
