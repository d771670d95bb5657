/*
 * Binds a nullable list of FollowingQuery items to rows inflated from item_following_nudge, each
 * showing a 1-based serial number and the item's label. Every row's card and more-options button
 * get a FollowingItemClickListener built from this adapter, the row position and an integer action
 * code. The card's code then depends on modifiedBy, which also decides whether the reason text
 * shows. The items list must be non-null before the RecyclerView asks for its count.
 */
package ai.cuddle.adapters

import ai.cuddle.adapters.holders.FollowingQueryViewHolder
import ai.cuddle.fragments.ManageNudgesFragment
import ai.cuddle.models.user.info.FollowingQuery
import ai.cuddle.salespulse.R
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class FollowingAdapter(
    val items: List<FollowingQuery>?,
    val context: Context,
    val listener: ManageNudgesFragment.OnManageNudgesFragmentInteractionListener?,
    val enabled: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The !! throws a NullPointerException if items is null.
     */
    override fun getItemCount() = items!!.size

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is FollowingQueryViewHolder) {
            // Position is zero-based, so the first row shows "1".
            holder.serialNumber.text = "${(position + 1)}"
            holder.followingLabel.text = items?.get(position)?.label

            // The last argument selects which click action the listener performs
            holder.parentCard.setOnClickListener(FollowingItemClickListener(this, position, 0))
            holder.moreOptions.setOnClickListener(FollowingItemClickListener(this, position, 1))

            // Holders are recycled, so this reset keeps a row from showing the reason left over
            // from an earlier SYSTEM row.
            holder.reasonForChange.visibility = View.GONE

            // On a null or unmatched modifiedBy, both checks are false and the card keeps code 0.
            // A match replaces that listener with code 2 here, or code 3 below.
            if (items?.get(position)?.modifiedBy.equals("USER", ignoreCase = true)) {
                holder.reasonForChange.visibility = View.GONE
                holder.parentCard.setOnClickListener(FollowingItemClickListener(this, position, 2))
            } else if (items?.get(position)?.modifiedBy.equals("SYSTEM", ignoreCase = true)) {
                holder.reasonForChange.visibility = View.VISIBLE
                // A SYSTEM row with no message still hides the reason view.
                if (items?.get(position)?.message != null) {
                    holder.reasonForChange.visibility = View.VISIBLE
                    holder.reasonForChange.text = items[position].message
                } else {
                    holder.reasonForChange.visibility = View.GONE
                }
                holder.parentCard.setOnClickListener(FollowingItemClickListener(this, position, 3))
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing false leaves attaching the view to the RecyclerView.
        val view = LayoutInflater.from(context).inflate(R.layout.item_following_nudge, parent, false)
        return FollowingQueryViewHolder(view)
    }

}
