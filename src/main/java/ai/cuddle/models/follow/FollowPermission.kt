/*
 * Lists the states of a follow action, from allowed to hidden.
 */
package ai.cuddle.models.follow

enum class FollowPermission {
    ALLOW_FOLLOW,
    FOLLOWING_ALREADY,
    DENY_FOLLOW,
    DENY_FOLLOW_MAX_COUNT,
    HIDE_FOLLOW_BUTTON
}
