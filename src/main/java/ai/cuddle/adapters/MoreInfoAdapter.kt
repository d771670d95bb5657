/*
 * Shows AdditionalInfo entries as rows of title and glossary text, inflated from
 * additional_info_items. A null infoItems counts as zero rows.
 */
package ai.cuddle.adapters

import ai.cuddle.adapters.holders.AdditionalInfoViewHolder
import ai.cuddle.models.AdditionalInfo
import ai.cuddle.salespulse.R
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class MoreInfoAdapter(
    var infoItems: List<AdditionalInfo>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return infoItems?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast throws if another holder type arrives. Only AdditionalInfoViewHolder is created
        // below.
        val viewHolder = holder as AdditionalInfoViewHolder
        // The !! throws if infoItems is null when a row is bound.
        infoItems!!.let { statuses ->
            viewHolder.titleView.text = statuses[position].title
            viewHolder.textView.text = statuses[position].glossary
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Uses the parent's context because this adapter is given none.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.additional_info_items, parent, false)
        return AdditionalInfoViewHolder(view)
    }
}
