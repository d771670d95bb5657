/*
 * Lists data-discovery attributes in rows inflated from item_attribute_list, showing each
 * attribute's display name and, when present, its description. The first row gets 12 dp of top
 * padding and the last row gets 12 dp of bottom padding. Each row's top layout gets a click
 * listener built from this adapter and the row's holder.
 */
package ai.cuddle.adapters

import ai.cuddle.UndoSnackbarListener
import ai.cuddle.adapters.holders.AttributeViewHolder
import ai.cuddle.models.datadiscovery.Attribute
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class AttributesListAdapter(
    val attributes: List<Attribute>?,
    val context: Context,
    val onItemClick: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // Unlike the other adapters here, a null list throws instead of counting as zero, so
        // attributes must be non-null.
        return attributes?.size!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AttributeViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_attribute_list,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder is AttributeViewHolder) {
            // Extra spacing above the first item and below the last one
            if (position == 0) {
                holder.topMostLinearLayout.setPadding(
                    0,
                    Utility.dpToPxFromSystem(12),
                    0,
                    0
                )
            } else {
                holder.topMostLinearLayout.setPadding(
                    0,
                    0,
                    0,
                    0
                )
            }
            // setPadding replaces all four sides, so this check decides the final padding. In a
            // one-item list, position 0 is also the last, so it ends with only 12 dp at the
            // bottom. The else-if keeps position 0 in a longer list from losing its top padding.
            if (position == attributes!!.size - 1) {
                holder.topMostLinearLayout.setPadding(
                    0,
                    0,
                    0,
                    Utility.dpToPxFromSystem(12)
                )
            } else if (position != 0) {
                holder.topMostLinearLayout.setPadding(
                    0,
                    0,
                    0,
                    0
                )
            }
            holder.columnName.text = attributes!![position].displayName
            // A null or empty description hides the view, so a recycled row does not keep an
            // earlier description.
            if (attributes[position].description != null && !TextUtils.isEmpty(attributes[position].description)) {
                holder.columnDescription.visibility = View.VISIBLE
                holder.columnDescription.text = attributes!![position].description
            } else {
                holder.columnDescription.visibility = View.GONE
            }
            // On every bind the expandable area is shown, and the business-object list and sample
            // values start hidden.
            holder.expandableLayout.visibility = View.VISIBLE
            holder.businessObjectsList.visibility = View.GONE
            holder.sampleValues.visibility = View.GONE
            holder.topMostLinearLayout.setOnClickListener(UndoSnackbarListener(this, holder))
        }
    }
}
