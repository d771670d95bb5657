/*
 * Carries an event, username, user id, Follow and query for an unfollow action.
 */
package ai.cuddle.models.follow

import ai.cuddle.models.answer.Query
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown keys are skipped and null fields are left out when written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class UnFollowRequest(
    var event: String? = null,
    var username: String? = null,
    var userId: String? = null,
    var follow: Follow? = null
) {
    /**
     * query is declared in the body, so the data class equals, hashCode, toString and copy ignore
     * it.
     */
    var query: Query? = null
}
