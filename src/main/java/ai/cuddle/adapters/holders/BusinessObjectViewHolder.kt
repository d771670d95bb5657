/*
 * Holds the single text view that shows business objects for one row, found once when the holder
 * is built.
 */
package ai.cuddle.adapters.holders

import ai.cuddle.salespulse.R
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class BusinessObjectViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var businessObjects: TextView = view.findViewById(R.id.businessObjects)
}
