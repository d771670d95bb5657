/*
 * Inflates one alternate-visualisation list row and caches its text, image and error views once,
 * so an adapter can fill them without repeated lookups.
 */
package ai.cuddle.adapters

import ai.cuddle.salespulse.R
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Passing false leaves attaching the row to RecyclerView itself.
 */
class ColumnSettingsViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
    inflater.inflate(
        R.layout.fragment_alternate_vis_list_dialog_item,
        parent,
        false
    )
) {
    val textView: TextView = itemView.findViewById(R.id.text)
    val altVisImage: ImageView = itemView.findViewById(R.id.alt_vis_image)
    val errorView: TextView = itemView.findViewById(R.id.error_mesg)

}
