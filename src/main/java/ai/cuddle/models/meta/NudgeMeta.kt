/*
 * Nudge metadata nested in a Usage record: a nullable type plus a required creation time string.
 */
package ai.cuddle.models.meta

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class NudgeMeta(
    val type: String?,
    val createdTime: String
)
