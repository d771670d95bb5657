/*
 * An ItemTouchHelper callback for the manage-nudges following list that turns a swipe into the
 * fragment's unfollow option. The drag flags of zero and an onMove that returns false turn
 * dragging off.
 */
package ai.cuddle.fragments

import ai.cuddle.models.follow.FollowPermission
import ai.cuddle.salespulse.R
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Swiping a followed business area unfollows it; the row stays until the unfollow succeeds. */
class SwipeToUnFollowCallback(private val fragment: ManageNudgesFragment, swipeDirs: Int) :
    ItemTouchHelper.SimpleCallback(0, swipeDirs) {

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        // Rebinding the swiped row slides it back into place. If the position is not in
        // followingList, this is all the swipe does.
        fragment.followingAdapter?.notifyItemChanged(position)
        val query = fragment.followingList?.getOrNull(position) ?: return
        fragment.onOptionsClicked(FollowPermission.FOLLOWING_ALREADY,
            fragment.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW), query.followId, position)
    }
}
