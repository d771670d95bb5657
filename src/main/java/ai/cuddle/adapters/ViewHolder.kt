/*
 * Row holder for the attributes list. It inflates attributes_list_item into parent without
 * attaching it, then looks up a title, a hint and a switch.
 */
package ai.cuddle.adapters

import ai.cuddle.salespulse.R
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.attributes_list_item, parent, false)) {
    /**
     * All three views are looked up once, so they must exist in the layout or construction fails.
     */
    val titleView: TextView = itemView.findViewById(R.id.title_pivot)
    val hintView: TextView = itemView.findViewById(R.id.hint_pivot)
    val switchButton: SwitchCompat = itemView.findViewById(R.id.switchButton)


}
