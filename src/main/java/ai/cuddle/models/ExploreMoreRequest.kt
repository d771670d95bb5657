/*
 * Request body with a user id, an untyped explorable value and a group; null fields are omitted
 * when written to JSON.
 */
package ai.cuddle.models

import ai.cuddle.models.answer.explore.GroupVO
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ExploreMoreRequest(
    var userId: String? = null,
    var explorable: Any? = null,
    var group: GroupVO? = null
) : Serializable
