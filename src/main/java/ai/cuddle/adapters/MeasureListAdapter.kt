/*
 * Shows a nullable list of Measure entries as rows from item_column_meta, each with its display
 * name, an optional description and an always-visible expandable layout. The first row gets top
 * padding and the last row bottom padding, both from Utility.dpToPxFromSystem(12), while middle
 * rows get none. A click on a row's top layout goes to an UndoSnackbarListener built from this
 * adapter and the holder. The measures list must be non-null whenever the list is counted or
 * bound.
 */
package ai.cuddle.adapters

import ai.cuddle.UndoSnackbarListener
import ai.cuddle.adapters.holders.MeasureViewHolder
import ai.cuddle.models.datadiscovery.Measure
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class MeasureListAdapter(
    val measures: List<Measure>?,
    val context: Context,
    val onMeasureClick: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MeasureViewHolder) {
            // Each setPadding call replaces all four sides. In a one-item list the bottom-padding
            // call below runs second and clears this top padding.
            if (position == 0) {
                holder.topMostLinearLayout.setPadding(0, Utility.dpToPxFromSystem(12), 0, 0)
            } else {
                // Resets padding that a recycled holder may still carry from an end row.
                holder.topMostLinearLayout.setPadding(0, 0, 0, 0)
            }

            if (position == measures!!.size - 1) {
                holder.topMostLinearLayout.setPadding(0, 0, 0, Utility.dpToPxFromSystem(12))
            } else {
                // This guard keeps the first row's top padding from being cleared when it is not
                // also the last row.
                if (position != 0) {
                    holder.topMostLinearLayout.setPadding(0, 0, 0, 0)
                }
            }

            holder.columnName.text = measures!![position].displayName

            // Set description visibility and text for measures
            if (measures[position].description != null && !TextUtils.isEmpty(measures[position].description)) {
                holder.columnDescription.visibility = View.VISIBLE
                holder.columnDescription.text = measures[position].description
            } else {
                // Null and empty descriptions both collapse the view, so the name row has no blank
                // gap.
                holder.columnDescription.visibility = View.GONE
            }

            // Always show the expandable layout
            holder.expandableLayout.visibility = View.VISIBLE

            // Each bind sets a new listener, replacing the one the recycled holder had.
            holder.topMostLinearLayout.setOnClickListener(UndoSnackbarListener(this, holder))
        }
    }

    override fun getItemCount() = measures!!.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_column_meta, parent, false)
        return MeasureViewHolder(view)
    }

}
