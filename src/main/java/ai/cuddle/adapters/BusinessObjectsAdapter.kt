/*
 * Shows a list of strings, one per row, each bound into BusinessObjectViewHolder's businessObjects
 * text.
 */
package ai.cuddle.adapters

import ai.cuddle.adapters.holders.BusinessObjectViewHolder
import ai.cuddle.salespulse.R
import android.view.LayoutInflater.from
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class BusinessObjectsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null list counts as empty, so getItemCount returns 0.
     */
    private var items : List<String>? = null

    override fun getItemCount() = items?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This is a safe cast, so a holder of another type is skipped instead of throwing.
        val itemHolder = holder as? BusinessObjectViewHolder
        itemHolder?.businessObjects?.text = items?.get(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BusinessObjectViewHolder(
            from(parent.context)
                .inflate(R.layout.item_business_object, parent, false)
        )
    }
}
