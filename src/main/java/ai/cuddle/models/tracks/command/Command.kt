/*
 * A command name, its user and an untyped payload, which Jackson fills with maps, lists or scalars
 * as the JSON has them.
 */
package ai.cuddle.models.tracks.command

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Command(
    var command: String? = null,
    var userID: String? = null,
    var data: Any? = null
)
