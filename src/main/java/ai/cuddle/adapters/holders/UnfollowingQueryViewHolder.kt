/*
 * Holds one row's views: the display name and reason texts, a more-options icon, a remove icon and
 * the parent card layout. Each is looked up once when the holder is built, so binding reuses them.
 */
package ai.cuddle.adapters.holders

import ai.cuddle.salespulse.R
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class UnfollowingQueryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    var displayName: TextView = itemView.findViewById(R.id.displayName)
    var reason: TextView = itemView.findViewById(R.id.reason)
    var moreOptions: ImageView = itemView.findViewById(R.id.more_options)
    var removeButton: ImageView = itemView.findViewById(R.id.remove)
    var parentCard: RelativeLayout = itemView.findViewById(R.id.unfollowing_query_parent_card)
}
