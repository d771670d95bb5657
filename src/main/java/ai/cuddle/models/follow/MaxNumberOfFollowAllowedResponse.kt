/*
 * Carries the maximum number of follows allowed.
 */
package ai.cuddle.models.follow

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * A nullable Int, so a missing limit reads as null rather than 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class MaxNumberOfFollowAllowedResponse(var maxNumberOfFollowsAllowed: Int? = null)
