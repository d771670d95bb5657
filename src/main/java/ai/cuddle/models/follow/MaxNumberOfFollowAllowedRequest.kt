/*
 * Request body holding a nullable user ID; Jackson leaves the field out of written JSON when it is
 * null.
 */
package ai.cuddle.models.follow

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class MaxNumberOfFollowAllowedRequest(var userID: String? = null)
