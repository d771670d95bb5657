/*
 * Shows followed queries as cards, binding each label and choosing a card click action based on
 * who last modified the query. Every tap is routed to UnFollowingClickListener with this adapter,
 * the row position and a code.
 */
package ai.cuddle.adapters

import ai.cuddle.adapters.holders.UnfollowingQueryViewHolder
import ai.cuddle.fragments.ManageNudgesFragment
import ai.cuddle.models.user.info.FollowingQuery
import ai.cuddle.salespulse.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class UnFollowingAdapter(
    val followingQueries: List<FollowingQuery>?,
    val context: Context,
    val listener: ManageNudgesFragment.OnManageNudgesFragmentInteractionListener?,
    val enabled: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list must not be null here, because !! throws on null.
     */
    override fun getItemCount(): Int {
        return followingQueries!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is UnfollowingQueryViewHolder -> {

                holder.displayName.text = followingQueries?.get(position)?.label
                // Defaults are reset first because recycled holders keep the previous row's
                // visibility and listener. A row that matches neither branch below keeps no card
                // click action.
                holder.moreOptions.visibility = View.VISIBLE
                holder.removeButton.visibility = View.GONE
                holder.reason.visibility = View.GONE
                holder.parentCard.setOnClickListener(null)
                // Matching ignores case, so "user" counts, and a null modifiedBy gives false. Code
                // 0 marks a user-modified card, 1 a system-modified card with a message, and 2 the
                // more-options button.
                if (followingQueries?.get(position)?.modifiedBy.equals("USER", true)) {
                    holder.reason.visibility = View.GONE
                    holder.parentCard.setOnClickListener(UnFollowingClickListener(this, position, 0))

                } else if (followingQueries?.get(position)?.modifiedBy.equals(
                        "SYSTEM",
                        true
                    ) && followingQueries?.get(position)?.message != null
                ) {
                    holder.reason.visibility = View.VISIBLE
                    holder.reason.text = followingQueries[position].message
                    holder.parentCard.setOnClickListener(UnFollowingClickListener(this, position, 1))
                }
                holder.moreOptions.setOnClickListener(UnFollowingClickListener(this, position, 2))

            }
        }
    }

    /**
     * This adapter creates only one holder type, so the is-check in onBindViewHolder always
     * matches.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return UnfollowingQueryViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_unfollowed_nudge,
                parent,
                false
            )
        )
    }
}
