/*
 * Rows are split by item class: an AlertTick becomes the load-more row and anything else a nudge
 * row, and binding fills a nudge row only when the item is an AlertMinifiedResponse. A nudge row
 * puts the trimmed text in both a read and an unread text view, and the status picks which of them
 * shows, along with the icon and background. Both row kinds hand their clicks to
 * UndoSnackbarListener with this adapter.
 */
package ai.cuddle.adapters

import ai.cuddle.UndoSnackbarListener
import ai.cuddle.activities.LayoutInflaterUtil
import ai.cuddle.adapters.holders.DiagnosticLoadMoreViewHolder
import ai.cuddle.adapters.holders.DiagnosticViewHolder
import ai.cuddle.fragments.NudgesMoreInfoFragment
import ai.cuddle.models.alert.AlertMinifiedResponse
import ai.cuddle.models.alert.AlertTick
import ai.cuddle.presenter.NudgesMoreInfoPresenter
import ai.cuddle.salespulse.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The nudges of one followed item (nudge "more info" screen), with a "load more" row; [sectionKey] is the follow id. */
class DiagnosticAdapterMoreInfo(
    var items: List<Any>?,
    val listener: NudgesMoreInfoFragment.OnNudgesMoreInteractionListener?,
    val presenter: NudgesMoreInfoPresenter?,
    val canFollow: Boolean?,
    val sectionKey: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * A null list or a position out of range yields the nudge row type rather than a crash.
     */
    override fun getItemViewType(position: Int): Int =
        if (items?.getOrNull(position) is AlertTick) DiagnosticAdapter.DIAGNOSTIC_LOAD_MORE else DiagnosticAdapter.DIAGNOSTIC_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == DiagnosticAdapter.DIAGNOSTIC_LOAD_MORE)
            DiagnosticLoadMoreViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.diagnostics_load_more_item, parent, false))
        else
            DiagnosticViewHolder(LayoutInflaterUtil.inflateLayout(parent, R.layout.diagnostic_list_item, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A missing or null item leaves the recycled row showing its previous content.
        val item = items?.getOrNull(position) ?: return
        if (holder is DiagnosticViewHolder && item is AlertMinifiedResponse) {
            val text = item.notificationText?.trim()
            holder.notificationText.text = text
            holder.unreadNotificationText.text = text
            if (item.label != null) {
                holder.typeLayout.visibility = View.VISIBLE
                // Upper-cased with the device locale; for example, "trend" shows as "TREND".
                holder.typeText.text = item.label!!.uppercase(Locale.getDefault())
            } else {
                holder.typeLayout.visibility = View.GONE
            }
            // Epoch milliseconds formatted as 12-hour time with AM/PM, so 14:05 shows as 02:05 PM;
            // a null time keeps the text the recycled row already had.
            item.createdTime?.let { holder.dateText.text = SimpleDateFormat("hh:mm a", Locale.getDefault()).format(Date(it)) }
            // Only a case-insensitive "read" counts as read; a null or any other status is treated
            // as unread.
            val isRead = item.status.equals("read", ignoreCase = true)
            holder.imageView.setImageResource(if (isRead) R.drawable.read_alert else R.drawable.unread_alert)
            holder.notificationText.visibility = if (isRead) View.VISIBLE else View.GONE
            holder.unreadNotificationText.visibility = if (isRead) View.GONE else View.VISIBLE
            holder.rootLayout.setBackgroundColor(
                ContextCompat.getColor(holder.itemView.context, if (isRead) R.color.white else R.color.ui_01)
            )
            holder.itemView.setOnClickListener(UndoSnackbarListener(item, this))
        } else if (holder is DiagnosticLoadMoreViewHolder) {
            // Resets the load-more row to idle on each bind, with the button shown and the loader
            // hidden.
            holder.loadMoreButton.visibility = View.VISIBLE
            holder.loaderView.visibility = View.GONE
            holder.loadMoreButton.setOnClickListener(UndoSnackbarListener(holder, this))
        }
    }
}
