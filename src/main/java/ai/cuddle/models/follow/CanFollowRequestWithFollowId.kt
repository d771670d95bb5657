/*
 * Carries an event, username, uuid and DataForCanFollow payload for a can-follow check.
 */
package ai.cuddle.models.follow

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Each field is nullable, so callers fill only what they need.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class CanFollowRequestWithFollowId(
    var event: String? = null,
    var username: String? = null,
    var uuid: String? = null,
    var data: DataForCanFollow? = null
)
