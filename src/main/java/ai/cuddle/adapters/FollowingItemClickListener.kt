/*
 * Turns a click on one FollowingAdapter row into a call on the adapter's listener, always tagged
 * FollowPermission.FOLLOWING_ALREADY. The row's item, the adapter's enabled flag and the listener
 * are all read from the adapter at click time, not when the listener is built. If the listener is
 * null, the click does nothing. If adapter.items is null, a null item or followId is passed on.
 * The stored position must still fall inside items, or get throws.
 */
package ai.cuddle.adapters

import ai.cuddle.models.follow.FollowPermission
import ai.cuddle.salespulse.R
import ai.cuddle.utils.CustomMenuItem
import androidx.core.content.ContextCompat

/**
 * Click listener for a FollowingAdapter item; [kind] picks the action (1 opens the overflow menu,
 * every other value shows the nudge details).
 */
internal class FollowingItemClickListener(
    val adapter: FollowingAdapter,
    val position: Int,
    val kind: Int
) : android.view.View.OnClickListener {

    override fun onClick(v: android.view.View) {
        when (kind) {
            0 -> {
                val adapter = adapter
                val position = position
                // The third argument is always null here, and enabled reflects the adapter's state
                // at the moment of the click.
                adapter.listener?.onNudgeItemSelected(
                    adapter.items?.get(position),
                    FollowPermission.FOLLOWING_ALREADY,
                    null,
                    adapter.enabled
                )
            }
            1 -> {
                val adapter = adapter
                val position = position
                // The menu holds a single entry whose label and colour are resolved through the
                // adapter's context, so that context must be usable when the click arrives.
                val listPopupMenus = arrayListOf<CustomMenuItem>().apply {
                    add(CustomMenuItem(null, adapter.context.getString(R.string.MORE_DETAILS), ContextCompat.getColor(adapter.context, R.color.transaction_detail_text_color)))
                }
                // The position is passed alongside the followId, so the listener gets both the row
                // index and the item's followId, which may be null.
                adapter.listener?.onOverflowMenuRequested(
                    listPopupMenus,
                    position,
                    FollowPermission.FOLLOWING_ALREADY,
                    adapter.items?.get(position)?.followId
                )
            }
            // Same call as kind 0, with the same arguments.
            2 -> {
                val adapter = adapter
                val position = position
                adapter.listener?.onNudgeItemSelected(
                    adapter.items?.get(position),
                    FollowPermission.FOLLOWING_ALREADY,
                    null,
                    adapter.enabled
                )
            }
            else -> {
                val adapter = adapter
                val position = position
                // Same call as kind 0, with the same arguments.
                adapter.listener?.onNudgeItemSelected(
                    adapter.items?.get(position),
                    FollowPermission.FOLLOWING_ALREADY,
                    null,
                    adapter.enabled
                )
            }
        }
    }
}
