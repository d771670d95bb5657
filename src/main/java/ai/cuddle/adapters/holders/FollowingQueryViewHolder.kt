/*
 * Holds the views of one followed-query row: a serial-number label, the following label, the
 * parent card, a more-options image and a reason-for-change text. Each view is found once when the
 * holder is created.
 */
package ai.cuddle.adapters.holders

import ai.cuddle.salespulse.R
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class FollowingQueryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    var serialNumber: TextView = view.findViewById(R.id.serial_no)
    var followingLabel: TextView = view.findViewById(R.id.following_label)
    var parentCard: RelativeLayout = view.findViewById(R.id.parent_card)
    var moreOptions:ImageView=view.findViewById(R.id.moreOptions)
    var reasonForChange:TextView=view.findViewById(R.id.reasonForChange)
}
