/*
 * Inflates one pivot-column row from its layout and looks up its title, hint, level text, switch
 * and row container a single time, so an adapter binding the holder can set them on each reuse
 * without searching the view tree again.
 */
package ai.cuddle.adapters

import ai.cuddle.salespulse.R
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

class PivotColumnViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.pivoted_recycle_item, parent, false)) {
    val titleView: TextView = itemView.findViewById(R.id.title_pivot)
    val pivotItem: LinearLayout = itemView.findViewById(R.id.pivot_item)

    val hintView: TextView = itemView.findViewById(R.id.hint_pivot)

    val levelView: TextView = itemView.findViewById(R.id.level_text)
    val switchButton: SwitchCompat = itemView.findViewById(R.id.switchButton)

}
