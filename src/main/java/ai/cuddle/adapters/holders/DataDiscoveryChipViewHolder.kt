/*
 * Holds the card and the display-name text view of one data discovery chip, both looked up once
 * when the holder is created from its layout.
 */
package ai.cuddle.adapters.holders

import ai.cuddle.salespulse.R
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

class DataDiscoveryChipViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var cellView:CardView = view.findViewById(R.id.cell)
    var displayName:TextView = view.findViewById(R.id.displayName)

    init {
        val displayNameView: TextView = view.findViewById(R.id.displayName)
    }
}
