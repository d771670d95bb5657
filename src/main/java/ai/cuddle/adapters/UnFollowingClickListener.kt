/*
 * Sends a click on the adapter's item at a fixed position to the adapter's listener. The `from`
 * code chosen at construction decides the action: 0 and 1 report the query as a selected nudge,
 * and any other value requests an overflow menu for it.
 */
package ai.cuddle.adapters

import ai.cuddle.models.follow.FollowPermission
import ai.cuddle.salespulse.R
import ai.cuddle.utils.CustomMenuItem
import androidx.core.content.ContextCompat
import android.view.View

class UnFollowingClickListener(val adapter: UnFollowingAdapter, val position: Int, val from: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (from) {
            // A null query list passes a null query to the listener instead of failing.
            0 -> adapter.listener?.onNudgeItemSelected(adapter.followingQueries?.get(position), FollowPermission.HIDE_FOLLOW_BUTTON, null, adapter.enabled)
            // This path needs a non-null query list, because `!!` throws when the list is null.
            1 -> adapter.listener?.onNudgeItemSelected(adapter.followingQueries!![position], FollowPermission.HIDE_FOLLOW_BUTTON, null, adapter.enabled)
            else -> {
                // any other source opens the overflow menu of the query
                var unFollowingQueries: ArrayList<CustomMenuItem> = ArrayList<CustomMenuItem>()
                // The menu lists remove-interest first and more details second, both in the same
                // text color.
                unFollowingQueries.add(CustomMenuItem(null, adapter.context.getString(R.string.MANAGE_NUDGES_SCREEN_BOTTOM_SHEET_REMOVE_INTEREST), ContextCompat.getColor(adapter.context, R.color.transaction_detail_text_color)))
                unFollowingQueries.add(CustomMenuItem(null, adapter.context.getString(R.string.MORE_DETAILS), ContextCompat.getColor(adapter.context, R.color.transaction_detail_text_color)))

                // The follow id is null when the list or the item at this position is null.
                adapter.listener?.onOverflowMenuRequested(unFollowingQueries, position, FollowPermission.HIDE_FOLLOW_BUTTON, adapter.followingQueries?.get(position)?.followId)

            }
        }
    }
}
