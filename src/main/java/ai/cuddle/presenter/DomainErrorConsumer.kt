/*
 * For kind 0, applies a can-follow reply to an AnswerDomain; for any other kind, clears the
 * domain's more-pills map.
 */
package ai.cuddle.presenter

import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.follow.CanFollowResponse
import ai.cuddle.models.follow.FollowPermission
import io.reactivex.functions.Consumer

/** 0 = can-follow reply of an answer (sets its follow state), 1 = failure of its more-pills call. */
class DomainErrorConsumer(val domain: AnswerDomain, val kind: Int) : Consumer<Any?> {

    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                // Anything other than a CanFollowResponse, null included, leaves the domain
                // unchanged.
                val response = value as? CanFollowResponse ?: return
                // An unknown status matches no branch and keeps the current permission.
                // DENY_FOLLOW splits on whether the error text contains EXCEEDS_FOLLOW_COUNT.
                when (response.status) {
                    "ALLOW_FOLLOW" -> domain.followPermission = FollowPermission.ALLOW_FOLLOW
                    "FOLLOWING" -> {
                        // followId is copied only in this branch, and it is null if the reply has
                        // no follow.
                        domain.followPermission = FollowPermission.FOLLOWING_ALREADY
                        domain.followId = response.follow?.followId
                    }
                    "DENY_FOLLOW" -> domain.followPermission =
                        if (response.error.contains("EXCEEDS_FOLLOW_COUNT")) FollowPermission.DENY_FOLLOW_MAX_COUNT
                        else FollowPermission.DENY_FOLLOW
                }
            }
            else -> domain.moreMapOfPills = null
        }
    }
}
