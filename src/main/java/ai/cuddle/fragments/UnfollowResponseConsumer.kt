package ai.cuddle.fragments

import ai.cuddle.models.follow.CanFollowResponse
import io.reactivex.functions.Consumer

/** An unfollow from the manage-nudges screen went through: the area moves from "following" to "previously followed". */
class UnfollowResponseConsumer(
    private val position: Int,
    private val fragment: ManageNudgesFragment,
    private val followId: String?
) : Consumer<CanFollowResponse> {

    override fun accept(response: CanFollowResponse) {
        val list = fragment.followingList ?: return
        val index = list.indexOfFirst { it.followId == followId }.takeIf { it >= 0 } ?: position
        if (index !in list.indices) return
        val query = list.removeAt(index)
        fragment.followingAdapter?.notifyItemRemoved(index)
        fragment.allowFollowList?.add(0, query)
        fragment.unFollowingAdapter?.notifyDataSetChanged()
    }
}
