/*
 * Shows a nullable list of AdditionalInfo entries in rows inflated from additional_info_items, one
 * AdditionalInfoViewHolder per row. RecyclerView calls onCreateViewHolder to inflate a row and
 * then onBindViewHolder to fill in its glossary and title.
 */
package ai.cuddle.adapters

import ai.cuddle.adapters.holders.AdditionalInfoViewHolder
import ai.cuddle.models.AdditionalInfo
import ai.cuddle.salespulse.R
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class AdditionalInfoAdater(var items: List<AdditionalInfo>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // A null list counts as empty, so RecyclerView asks for no rows.
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as AdditionalInfoViewHolder
        val item = items!![position]
        // Visibility is set on both branches because a recycled holder keeps the state of the row
        // it last showed. An empty or null glossary hides the view.
        if (TextUtils.isEmpty(item.glossary)) {
            viewHolder.textView.visibility = View.GONE
        } else {
            viewHolder.textView.visibility = View.VISIBLE
            viewHolder.textView.text = item.glossary
        }

        if (TextUtils.isEmpty(item.title)) {
            viewHolder.titleView.visibility = View.GONE
        } else {
            viewHolder.titleView.visibility = View.VISIBLE
            viewHolder.titleView.text = item.title
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.additional_info_items, parent, false)
        return AdditionalInfoViewHolder(view)
    }
}
