/*
 * One follow or unfollow entry by id and follow id, with its label, who last changed it and a
 * message; unknown keys are ignored and nulls left out.
 */
package ai.cuddle.models.user.info

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class FollowingQuery(
    var id: String? = null,
    var followId: String? = null,
    var label: String? = null,
    var modifiedBy: String? = null,
    var message: String? = null
)
