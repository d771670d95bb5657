/*
 * Shows each failed trackboard name as the text of one row, in list order, inflating
 * item_failed_trackboard from the parent's context.
 */
package ai.cuddle.adapters

import ai.cuddle.adapters.holders.TrackboardFailedViewHolder
import ai.cuddle.salespulse.R
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class FailedTrackboardsAdapter(private val names: List<String>) :
    RecyclerView.Adapter<TrackboardFailedViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackboardFailedViewHolder =
        TrackboardFailedViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_failed_trackboard, parent, false)
        )

    override fun onBindViewHolder(holder: TrackboardFailedViewHolder, position: Int) {
        // Plain text only; rows have no click handling, so recycling needs no reset beyond the
        // name.
        holder.nameText.text = names[position]
    }

    override fun getItemCount(): Int = names.size
}
