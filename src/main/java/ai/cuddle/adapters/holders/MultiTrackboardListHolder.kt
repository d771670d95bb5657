/*
 * Holds one row of a multi-trackboard list: the trackboard title, a lock status icon and the card
 * view, each found once when the holder is built.
 */
package ai.cuddle.adapters.holders

import ai.cuddle.salespulse.R
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

class MultiTrackboardListHolder(view: View): RecyclerView.ViewHolder(view) {
    var trackboardTitle: TextView = view.findViewById(R.id.trackboardTitle)
    var lockStatusIcon: ImageView = view.findViewById(R.id.lockStatusIcon)

    init {
        val layout: RelativeLayout = view.findViewById(R.id.background)
    }

    var cardView: CardView = itemView.findViewById(R.id.cardView)
}
