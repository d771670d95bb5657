/*
 * Applies asynchronous results to NudgesMoreInfoFragment; the kind fixed at construction decides
 * how the value is cast. Each branch sets followPermission together with the matching button. That
 * way NudgesClickListener later reads the same state the user sees.
 */
package ai.cuddle.fragments

import ai.cuddle.models.follow.CanFollowResponse
import ai.cuddle.models.follow.FollowPermission
import ai.cuddle.models.user.info.UserConfig
import io.reactivex.functions.Consumer

/**
 * Results for [NudgesMoreInfoFragment]: 0 the user config (fills in the label), 1 unfollowed,
 * 2 the can-follow check, 3 followed.
 */
class NudgesFragmentCallback(private val fragment: NudgesMoreInfoFragment, private val kind: Int) : Consumer<Any> {

    override fun accept(value: Any) {
        // Results that arrive after the fragment is detached are dropped before any view is
        // touched.
        if (!fragment.isAdded) return
        when (kind) {
            0 -> {
                val nudges = (value as UserConfig).nudges ?: return
                val followId = fragment.followingQuery.followId
                // Both the follow and unfollow lists are searched for the entry with the matching
                // followId. With no match, the label and titles stay as they were.
                val query = (nudges.follow.orEmpty() + nudges.unfollow.orEmpty()).firstOrNull { it.followId == followId } ?: return
                fragment.followingQuery.label = query.label
                fragment.binding.nudgeLargeTitle.text = query.label
                fragment.binding.toolbarTitle?.text = query.label
            }
            1 -> {
                fragment.followPermission = FollowPermission.ALLOW_FOLLOW
                fragment.showFollowButton()
            }
            // Any status other than the two handled, null included, greys the button and marks
            // following as denied.
            2 -> when ((value as CanFollowResponse).status) {
                "ALLOW_FOLLOW" -> {
                    fragment.followPermission = FollowPermission.ALLOW_FOLLOW
                    fragment.showFollowButton()
                }
                "FOLLOWING" -> {
                    fragment.followPermission = FollowPermission.FOLLOWING_ALREADY
                    fragment.showUnFollowButton()
                }
                else -> {
                    fragment.followPermission = FollowPermission.DENY_FOLLOW
                    fragment.showGreyedFollowButton()
                }
            }
            else -> {
                // Every kind other than 0, 1 and 2 is treated as a completed follow.
                fragment.followPermission = FollowPermission.FOLLOWING_ALREADY
                fragment.showUnFollowButton()
            }
        }
    }
}
