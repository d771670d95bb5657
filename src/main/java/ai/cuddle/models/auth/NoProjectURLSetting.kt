/*
 * Maps a named, typed setting to and from JSON, leaving out null fields on output and skipping
 * unrecognised incoming fields.
 */
package ai.cuddle.models.auth

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class NoProjectURLSetting(
    var name: String? = null,
    var type: String? = null,
    var value: String? = null,
    var displayName: String? = null
)
