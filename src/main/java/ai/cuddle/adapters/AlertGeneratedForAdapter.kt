/*
 * Shows a nullable list of AlertedGeneratedFor entries in rows inflated from
 * alert_generated_for_item. Each row puts the item's subtitle in titleView and its title in
 * textView. When the title is empty but the subtitle is not, the subtitle moves into textView and
 * titleView is hidden.
 */
package ai.cuddle.adapters

import ai.cuddle.adapters.holders.AlertGeneratedForViewHolder
import ai.cuddle.models.AlertedGeneratedFor
import ai.cuddle.salespulse.R
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class AlertGeneratedForAdapter(var items: List<AlertedGeneratedFor>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as AlertGeneratedForViewHolder
        val item = items!![position]

        // Both views are made visible first, because a recycled holder may still have titleView
        // hidden from an earlier bind.
        viewHolder.titleView.visibility = View.VISIBLE
        viewHolder.textView.visibility = View.VISIBLE

        viewHolder.titleView.text = item.subtitle
        viewHolder.textView.text = item.title
        // Without a title, show the subtitle in the main text view instead
        if (TextUtils.isEmpty(viewHolder.textView.text) && !TextUtils.isEmpty(viewHolder.titleView.text)) {
            viewHolder.titleView.visibility = View.GONE
            viewHolder.textView.text = item.subtitle

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.alert_generated_for_item, parent, false)
        return AlertGeneratedForViewHolder(view)
    }
}
