/*
 * Holds a can-follow status, the Follow object, any error strings and the follow limit.
 */
package ai.cuddle.models.follow

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * error defaults to an empty list, so it is never null by default and is written even when empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class CanFollowResponse(
    var status: String? = null,
    var follow: Follow? = null,
    var error: List<String> = emptyList(),
    var maxNumberOfFollowsAllowed: Int? = null
)
