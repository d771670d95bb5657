/*
 * Handles taps on the nudge more-info screen; the kind fixed at construction picks the action.
 * Kinds 0 and 1 go back, and any other kind either toggles following or reports why following is
 * denied.
 */
package ai.cuddle.fragments

import ai.cuddle.models.follow.FollowPermission
import ai.cuddle.utils.Utility
import android.view.View

/** Clicks of the nudge "more info" screen: 0 and 1 the back arrows, 2 and 3 the follow toggles. */
class NudgesClickListener(private val fragment: NudgesMoreInfoFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0, 1 -> fragment.activity?.onBackPressed()
            else -> {
                // Both denial states go to onFollowDenied along with the saved max follow count as
                // text; the count is 0 when it was never saved.
                if (fragment.followPermission == FollowPermission.DENY_FOLLOW || fragment.followPermission == FollowPermission.DENY_FOLLOW_MAX_COUNT) {
                    fragment.interactionListener?.onFollowDenied(fragment.followPermission,
                        Utility.getIntPreference(fragment.context, "MAX_FOLLOW_COUNT", 0).toString())
                } else {
                    fragment.toggleFollow()
                }
            }
        }
    }
}
