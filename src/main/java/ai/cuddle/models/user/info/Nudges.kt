/*
 * Two lists of FollowingQuery entries, one to follow and one to unfollow; either stays null when
 * the JSON lacks it.
 */
package ai.cuddle.models.user.info

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Nudges(
    var follow: ArrayList<FollowingQuery>? = null,
    var unfollow: ArrayList<FollowingQuery>? = null
)
